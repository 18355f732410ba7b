package unnamed;

/**
 * Receives the payment midlet's answers from PaymentManager.
 */
public interface IapResponseListener {
    /**
     * The result of a purchase; the state is in getCoins(): 0 or 2 delivered, 1 failed.
     */
    void onPurchaseResult(ProductInfo productInfo);

    /**
     * The products that were asked for with handleProductData.
     */
    void registerProducts(ProductInfo[] items);
}
