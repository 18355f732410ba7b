package moving;

/**
 * A product that the shop offers, kept in PurchaseStore under its sku.
 */
public final class PurchaseRecord {
    /**
     * The key of this product's count in PurchaseStore.purchaseCounts.
     */
    public String sku;
}
