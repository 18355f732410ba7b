package unnamed;

/**
 * Value class for a product.
 */
public final class ProductInfo {

	private String sku;
	private int coins;
	private String price;

	/**
	 * Constructs object.
	 * 
	 * @param sku
	 *            sku
	 * @param coins
	 *            coins
	 * @param price
	 *            price
	 */
	public ProductInfo(String name, String sku, int coins, String price, String description) {

		// The name and description arguments are accepted but never stored.
		this.sku = sku;
		this.price = price;
		this.coins = coins;
	}

	/**
	 * Getter.
	 * 
	 * @return sku
	 */
	public final String getSku() {
		return sku;
	}

	/**
	 * Getter.
	 * 
	 * @return coins
	 */
	public final int getCoins() {
		return coins;
	}

	/**
	 * Getter.
	 * 
	 * @return price
	 */
	public final String getPrice() {
		return price;
	}
}
