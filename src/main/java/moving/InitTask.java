package moving;

final class InitTask
implements Runnable {
    private final PurchaseCanvas controller;

    InitTask(PurchaseCanvas controller) {
        this.controller = controller;
    }

    /**
     * Marks the controller ready first, so a pending purchase handled here sees it as ready.
     */
    public final void run() {
        PurchaseCanvas.markReady(this.controller, true);
        if (PurchaseCanvas.getPendingPurchase(this.controller) != null) {
            PurchaseCanvas.handlePurchase(this.controller, PurchaseCanvas.getPendingPurchase(this.controller));
        }
    }
}
