/*
 * Runnable whose run tells the purchase controller that the store is initialized.
 */
package moving;

final class InitTask
implements Runnable {
    private final PurchaseCanvas controller;

    InitTask(PurchaseCanvas controller) {
        this.controller = controller;
    }

    public final void run() {
        this.controller.storeInitialized();
    }
}
