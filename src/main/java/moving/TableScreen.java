package moving;

import javax.microedition.lcdui.Graphics;

/**
 * The results screen after a hand: its result and the coin balance. Select or a tap starts the
 * next hand; the right soft key or the back corner goes to the menu.
 */
public final class TableScreen {
    private final GameCanvas game;
    private final Midlet midlet;

    public TableScreen(GameCanvas game, Midlet midlet) {
        this.game = game;
        this.midlet = midlet;
    }

    final void drawFrame(Graphics g) {
        String result;
        // A fold is checked first and wins over player1Wins.
        if (game.foldCount > 0) {
            result = "You folded";
        } else if (game.firstCards.player1Wins) {
            result = "You won the pot";
        } else {
            result = "You lost the hand";
        }
        g.setColor(255, 255, 255);
        g.drawString(result, game.width / 2, game.height / 3, Graphics.TOP | Graphics.HCENTER);
        // The image is centred on mid-height and the balance's baseline sits on that line, so the
        // black text falls in the image's upper half.
        g.drawImage(game.balanceImage, game.width / 2, game.height / 2, Graphics.VCENTER | Graphics.HCENTER);
        g.setColor(0, 0, 0);
        g.drawString("Coins: " + game.no_of_coins, game.width / 2, game.height / 2,
                Graphics.BASELINE | Graphics.HCENTER);
        g.setColor(255, 255, 255);
        g.drawString("Select: next hand", game.width / 2, 2 * game.height / 3, Graphics.TOP | Graphics.HCENTER);
    }

    private void nextHand() {
        // The hand is reset before the switch, so the first game tick sees the new hand.
        game.resetGame();
        GameCanvas.currentScreen = GameCanvas.gameScreen;
    }

    final void keyPressed(int keyCode) {
        if (keyCode == -5) {
            nextHand();
        } else if (keyCode == -7) {
            game.handleRightSoftKey();
        }
    }

    /**
     * GameCanvas also hands on the shop screen's presses: they are not for this screen.
     */
    final void pointerPressed(int x, int y) {
        if (GameCanvas.currentScreen != GameCanvas.tableScreen) {
            return;
        }
        // The bottom-right corner, the size of the back image.
        if (x > game.width - SplashCanvas.backImage.getWidth() && y > game.height - SplashCanvas.backImage.getHeight()) {
            game.handleRightSoftKey();
        } else {
            nextHand();
        }
    }
}
