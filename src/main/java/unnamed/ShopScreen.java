package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import moving.AppConfig;
import moving.GameCanvas;
import moving.SplashCanvas;

/**
 * Shop menu of three coin packs; the selected index is 1-based and matches skuForIndex and
 * indexForSku.
 */
public final class ShopScreen {
	// ===================================================================
	// Constants
	// ===================================================================

	// Item flags
	private static final boolean[] ITEM_FLAGS = { true, true };

	// ===================================================================
	// Instance vars
	// ===================================================================

	// The canvas that owns this screen
	private GameCanvas game;

	// Position
	private int firstItem;
	private int lastItem;
	private int selected = 1;
	/**
	 * Static and read once when the class loads, so later changes to AppConfig are not seen.
	 */
	private static int screenWidth = AppConfig.screenWidth, screenHeight = AppConfig.screenHeight;

	private int itemCount = 3;

	// Base images for normal and selected items
	private Image normalImage, selectedImage;

	// Images to display for each item
	private Image[] normalImages = new Image[itemCount];
	/**
	 * Every slot holds the same shared image, so all rows look alike apart from the selection.
	 */
	private Image[] selectedImages = new Image[itemCount];

	// Height of items
	private int itemHeight = 30;

	// Gap in between items
	private int itemGap = 10;

	// Font of items
	private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
			Font.SIZE_MEDIUM);

	// Labels of the items
	private String[][] labels = { { "Buy : 50 coins ", "Buy : 100 coins", "Buy : 250 coins" } };

	// Center point horizontally
	private int centerX = screenWidth / 2;

	// Starting y of the items
	private int startY = (screenHeight / 2)
			- ((itemHeight * itemCount + itemGap * (itemCount - 1)) / 2);

	// ===================================================================
	// Constructors
	// ===================================================================

	/**
	 * Constructs the shop screen.
	 * 
	 * @param game
	 *            the owning canvas
	 */
	public ShopScreen(GameCanvas game) {
		this.game = game;

		loadImages();

		// Initialize user options and compute layout related sizes
		firstItem = 1;
		lastItem = 3;
		// Item height comes from the loaded image, replacing the default of 30; if loading failed
		// the array slot is null and this throws.
		itemHeight = normalImages[0].getHeight();
		centerX = screenWidth / 2;

		// Centres the whole block vertically; for example with height 600, item height 75 and gap
		// 10, startY = 300 - (225 + 20) / 2 = 178.
		startY = (screenHeight / 2)
				- ((itemHeight * itemCount + itemGap * (itemCount - 1)) / 2);

		// Highlight the first selection
		selected = 1;
	}

	/**
	 * Loads all images.
	 */

	private void loadImages() {
		try {

			// Both base images are scaled to three quarters of the screen width and one eighth of
			// its height.
			normalImage = SplashCanvas.scaleImage(Image.createImage("/res/menu/2.png"),
					(int) (0.75 * screenWidth), (int) (0.125 * screenHeight));
			selectedImage = SplashCanvas.scaleImage(Image.createImage("/res/menu/2s.png"),
					(int) (0.75 * screenWidth), (int) (0.125 * screenHeight));
			for (int i = 0; i < itemCount; i++) {
				System.out.println("Loading " + i);
				normalImages[i] = normalImage;

				selectedImages[i] = selectedImage;

			}
		} catch (IOException ex) {
			// On failure the image arrays stay null and the constructor's height lookup fails.
			ex.printStackTrace();
		}
	}

	// ===================================================================
	// Public methods
	// ===================================================================

	/**
	 * Paints the menu.
	 * 
	 * @param g
	 *            graphics context
	 */
	public final void paint(Graphics g) {

		// Paint items
		int y = startY;

		// Labels are drawn in green and centred on the image's height, not on itemHeight.
		for (int k = 0; k < itemCount; k++) {
			{
				// Highlight selection
				if (selected == k + 1) {
					g
							.drawImage(selectedImages[k], screenWidth / 2, y,
									Graphics.TOP | Graphics.HCENTER);
				} else {
					g
							.drawImage(normalImages[k], screenWidth / 2, y,
									Graphics.TOP | Graphics.HCENTER);
				}
				g.setFont(font);
				g.setColor(0, 255, 0);
				g
						.drawString(labels[0][k], screenWidth / 2, y
								+ normalImages[0].getHeight() / 2
								- font.getHeight() / 2, Graphics.TOP
								| Graphics.HCENTER);

				// Shift the y position to the next item
				y += itemGap + itemHeight;

			}
		}
	}

	// ===================================================================
	// Constants
	// ===================================================================

	private static final String ID_COINS_7 = "1278306";
	private static final String ID_COINS_17 = "1278307";
	private static final String ID_COINS_40 = "1278308";

	/**
	 * Maps a menu index to its product id.
	 * 
	 * @param index
	 *            menu index, starting at 1
	 * @return product id, or null for an unknown index
	 */
	private static String skuForIndex(int index) {
		switch (index) {
		case 1:
			return ID_COINS_7;
		case 2:
			return ID_COINS_17;
		case 3:
			return ID_COINS_40;
		}
		return null;
	}

	/**
	 * Find index for sku.
	 * 
	 * @param sku
	 *            SKU
	 * @return index
	 */
	public static int indexForSku(String sku) {
		if (ID_COINS_7.equals(sku)) {
			return 1;
		}
		if (ID_COINS_17.equals(sku)) {
			return 2;
		}
		if (ID_COINS_40.equals(sku)) {
			return 3;
		}
		// Zero means the sku is not one of the three known ids.
		return 0;
	}

	/**
	 * Handles pointer events.
	 * 
	 * @param x
	 *            x coordinate
	 * @param y
	 *            y coordinate
	 */
	public final void handlePointer(int x, int y) {

		// Back button in the bottom right corner
		if (x > game.width - SplashCanvas.backImage.getWidth()
				&& y > game.height - SplashCanvas.backImage.getHeight()) {
			// The back corner is checked before the menu so it takes priority where they overlap.
			game.handleRightSoftKey();
			return;

		}

		// Check if the coordinates don't match the menu
		if (x <= centerX - normalImage.getWidth() / 2 || x >= centerX + normalImage.getWidth() / 2
				|| y <= startY || y >= startY + itemCount * (itemGap + itemHeight)) {
			return;
		}

		// Select the appropriate item
		selected = (y - startY) / (itemHeight + itemGap) + 1;

		try {
			// Initialises the payment service again on every purchase, then buys the tapped item
			// right away.
			game.midlet.inapp.initPurchases();
			// String concatenation turns a null sku into the text "null" rather than passing null.
			game.midlet.inapp.purchase("" + skuForIndex(selected));
		} catch (Exception e) {
			System.out.println("Exception in Initialization In app Payment -- - - -" + e);
		}
	}

	// ===================================================================
	// Methods
	// ===================================================================

	/**
	 * Handles key events.
	 * 
	 * @param keyCode
	 *            the key code
	 */
	public final void handleKey(int keyCode) {
		// Do something with specific key

		switch (keyCode) {

		case -7:
			game.handleRightSoftKey();
			break;

		case -5: {
			// Only indices 1 to 3 have a product id; anything else would send the text "null" as
			// the sku.
			if (selected < 1 || selected > 3) {
				return;
			}
			try {
				game.midlet.inapp.initPurchases();
				game.midlet.inapp.purchase("" + skuForIndex(selected));
			} catch (Exception e) {
				System.out.println("Exception in Initialization In app Payment -- - - -" + e);
			}
			return;
		}

		// Up moves the selection back, wrapping from the first item to the last.
		case -1:
			selected--;
			if (selected < firstItem) {
				selected = lastItem;
			}
			return;

		// Down moves the selection forward, wrapping from the last item to the first.
		case -2:
			selected++;
			if (selected > lastItem) {
				selected = firstItem;
			}
			return;

		default:
			break;
		}
	}
}
