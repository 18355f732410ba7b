package unnamed;

/**
 * Builds the product data for the given ids and hands it to the response listener.
 */
final class ProductDataTask implements Runnable {
    private final PaymentManager manager;
    private final String[] ids;

    ProductDataTask(PaymentManager manager, String[] ids) {
        this.manager = manager;
        this.ids = ids;
    }

    /**
     * With no ids yet (an MCC answer before any request) there is nothing to hand on.
     */
    public final void run() {
        // Recorded even when null.
        PaymentManager.setLastArgs(ids);
        if (ids == null) {
            return;
        }
        ProductInfo[] items = new ProductInfo[ids.length];
        for (int i = 0; i < ids.length; i++) {
            String pricepoint = PaymentManager.getPricepoint(manager, ids[i]);
            // Each product starts with count 0 and the price and currency of its pricepoint.
            items[i] = new ProductInfo(pricepoint, ids[i], 0, PaymentManager.getPriceAt(manager, pricepoint),
                    PaymentManager.getCurrency(manager));
        }
        // The flag stays set only while the listener runs, and is cleared even if the listener
        // throws.
        PaymentManager.setProductCallbackActive(manager, true);
        try {
            PaymentManager.getResponseListener(manager).registerProducts(items);
        } finally {
            PaymentManager.setProductCallbackActive(manager, false);
        }
    }
}
