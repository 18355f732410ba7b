/*
 * Thread that hands its URL to the purchase manager's failPurchase, printing any exception so it
 * does not escape run.
 */
package moving;

final class LoaderThread
extends Thread {
    private final PurchaseCanvas controller;
    private final String url;

    LoaderThread(PurchaseCanvas controller, String url) {
        this.controller = controller;
        this.url = url;
    }

    public final void run() {
        try {
            PurchaseCanvas.getPurchaseManager(this.controller).failPurchase(this.url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
