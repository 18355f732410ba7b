package unnamed;

/**
 * Thread that hands a joined price list to a PriceClient.
 */
final class PriceSubmitter extends Thread {
	private final String[] parts;

	/**
	 * Constructs object.
	 * 
	 * @param parts
	 *            id followed by at least two price parts
	 */
	PriceSubmitter(String[] parts) {
		this.parts = parts;
	}

	/**
	 * Executes when a thread is started.
	 */
	public final void run() {
		StringBuffer content = new StringBuffer();
		StringBuffer key = new StringBuffer();

		// Needs an id and at least two price parts; shorter input is dropped without storing
		// anything.
		if (parts.length < 3) {
			return;
		}

		key.append("Prices-");
		key.append(parts[0]);
		content.append(parts[1]);

		// Joins the parts with colons, for example {"7","a","b"} gives key "Prices-7" and content
		// "a:b".
		for (int i = 2; i < parts.length; i++) {
			content.append(":");
			content.append(parts[i]);
		}

		PriceClient pc = null;

		try {
			pc = new PriceClient();
			pc.store(key.toString(), content.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// If the constructor threw, there is nothing to close.
		if (pc == null) {
			return;
		}

		try {
			pc.close();
		} catch (Exception ex) {
			// Do nothing
		}
	}
}
