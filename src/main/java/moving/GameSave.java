package moving;

import javax.microedition.lcdui.Graphics;

/**
 * The home screen, shown by Midlet.StartGameScreen when a game has been saved, and the saved game:
 * the coin balance that GameCanvas keeps in SettingsStore.
 */
public final class GameSave {
    /** The saved coin balance; null when no game has been saved. */
    public static String savedGame = null;

    private final Midlet midlet;
    private int minSize;
    private int maxSize;

    public GameSave(Midlet midlet) {
        this.midlet = midlet;
        String coins = SettingsStore.get("no_of_coins");
        // SettingsStore gives "" for a key never set, so no save reads as null.
        savedGame = coins.length() == 0 ? null : coins;
    }

    /**
     * Reads the saved game back into the game screen.
     */
    public static void load() {
        savedGame = SettingsStore.get("no_of_coins");
        // Precondition: a balance has been saved and the game screen exists; parseInt throws
        // NumberFormatException for anything that is not a number.
        Midlet.instance.gameScreen.no_of_coins = Integer.parseInt(savedGame);
    }

    /**
     * Drawing and hit tests use minSize as the width and maxSize as the height.
     */
    final void setSize(int minSize, int maxSize) {
        this.minSize = minSize;
        this.maxSize = maxSize;
    }

    final void drawFrame(Graphics g) {
        GameCanvas game = midlet.gameScreen;
        g.drawImage(game.backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.setColor(255, 255, 255);
        g.drawString("Saved game", minSize / 2, maxSize / 3, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Coins: " + game.no_of_coins, minSize / 2, maxSize / 2, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Select: play", minSize / 2, 2 * maxSize / 3, Graphics.TOP | Graphics.HCENTER);
        // Drawn in the bottom-right corner; pointerPressed tests the same rectangle.
        g.drawImage(SplashCanvas.backImage, minSize - SplashCanvas.backImage.getWidth(),
                maxSize - SplashCanvas.backImage.getHeight(), Graphics.LEFT | Graphics.TOP);
    }

    final void keyPressed(int keyCode) {
        if (keyCode == -5) {
            // Resumes the game screen as it stands; the saved balance is not read again.
            GameCanvas.currentScreen = GameCanvas.gameScreen;
        } else if (keyCode == -7) {
            midlet.gameScreen.handleRightSoftKey();
        }
    }

    final void pointerPressed(int x, int y) {
        // The comparisons are strict, so the corner's first row and column count as a play tap.
        if (x > minSize - SplashCanvas.backImage.getWidth() && y > maxSize - SplashCanvas.backImage.getHeight()) {
            midlet.gameScreen.handleRightSoftKey();
        } else {
            GameCanvas.currentScreen = GameCanvas.gameScreen;
        }
    }
}
