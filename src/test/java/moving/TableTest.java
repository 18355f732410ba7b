/*
 * Plays hands on GameCanvas by keys and checks the coins. table starts play from the menu with a
 * chosen coin count and passes the two help pages with two -5 presses. fold then folds a hand and
 * waits for GameCanvas.start. The canvas's screen and start flags are static and shared by the
 * tests in this JVM, so each test sets up its own table.
 */
package moving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class TableTest {
    /** The table from the menu's play item, past the two help pages, with the given coins. */
    static GameCanvas table(int coins) throws Exception {
        Midlet midlet = Emulator.menu();
        // With no saved game, StartGameScreen goes to the table and not to the home screen.
        GameSave.savedGame = null;
        midlet.StartGameScreen();
        GameCanvas game = midlet.gameScreen;
        game.no_of_coins = coins;
        game.keyPressed(-5);
        game.keyPressed(-5);
        return game;
    }

    private static void press(GameCanvas game, int key) {
        // A key stroke is a press and a release, since some keys act on the press while held.
        game.keyPressed(key);
        game.keyReleased(key);
    }

    /**
     * Keys 2, 2 and 5 fold the hand. The paint after start is set lets the hand's result, here the
     * fold's cost of 10, reach the coins.
     */
    static void fold(GameCanvas game) throws Exception {
        press(game, Canvas.KEY_NUM2);
        press(game, Canvas.KEY_NUM2);
        press(game, Canvas.KEY_NUM5);
        Emulator.waitFor(() -> GameCanvas.start);
        game.paint(Emulator.g());
    }

    @Test
    public void handByKeysPaysThePotToTheWinner() throws Exception {
        GameCanvas game = table(100);
        Emulator.waitFor(() -> GameCanvas.cardsShown);
        // bet: choose BET, slide the selector in and raise once (stake 20), then done
        game.keyPressed(Canvas.KEY_NUM5);
        game.keyPressed(Canvas.KEY_NUM2);
        Thread.sleep(1000);
        game.keyReleased(Canvas.KEY_NUM2);
        game.keyPressed(Canvas.KEY_NUM1);
        Emulator.waitFor(() -> game.turnCount == 1);
        game.keyReleased(Canvas.KEY_NUM1);
        // The stake of 20 is taken when it is placed: 100 - 20 = 80.
        assertEquals(80, game.no_of_coins);
        // the opponent answers with the same stake: pot 10 + 20 + 20
        Emulator.waitFor(() -> game.opponentBetShown);
        Emulator.waitFor(() -> game.turnCount == 0);
        // show
        press(game, Canvas.KEY_NUM2);
        press(game, Canvas.KEY_NUM5);
        Emulator.waitFor(() -> GameCanvas.start);
        game.paint(Emulator.g());
        // The pot is 50, so a win gives 80 + 50 = 130 and a loss leaves 80.
        assertEquals(game.firstCards.player1Wins ? 130 : 80, game.no_of_coins);
    }

    @Test
    public void midBetIsDoneOnAWiderScreen() throws Exception {
        Emulator.menu();
        // The wider size holds only while the canvas is built and is restored before any other
        // test needs 240x320. update is then called by hand after each key so the selector moves.
        AppConfig.screenWidth = 360;
        AppConfig.screenHeight = 480;
        GameCanvas game;
        try {
            game = new GameCanvas(Midlet.instance);
        } finally {
            AppConfig.screenWidth = 240;
            AppConfig.screenHeight = 320;
        }
        GameCanvas.currentScreen = GameCanvas.gameScreen;
        game.no_of_coins = 25;
        // choose BET and step the selector to the middle bet, 20
        game.keyPressed(Canvas.KEY_NUM5);
        game.keyPressed(Canvas.KEY_NUM2);
        game.update();
        game.keyPressed(Canvas.KEY_NUM1);
        game.update();
        // The middle bet of 20 out of 25 coins leaves 5.
        assertEquals(5, game.no_of_coins);
    }

    @Test
    public void foldCostsTen() throws Exception {
        GameCanvas game = table(50);
        fold(game);
        game.paint(Emulator.g());
        assertEquals(40, game.no_of_coins);
    }

    @Test
    public void resultsScreenFollowsAHandAndLeadsToTheNext() throws Exception {
        GameCanvas game = table(50);
        fold(game);
        // After a fold the results table comes up, and select starts the next hand on the game
        // screen with start cleared.
        Emulator.waitFor(() -> GameCanvas.currentScreen == GameCanvas.tableScreen);
        game.paint(Emulator.g());
        game.keyPressed(-5);
        assertEquals(GameCanvas.gameScreen, GameCanvas.currentScreen);
        assertFalse(GameCanvas.start);
    }

    @Test
    public void coinsOutliveTheGame() throws Exception {
        GameCanvas game = table(123);
        game.paint(Emulator.g());
        // A fresh canvas starts with the 123 coins, so the count is kept outside the canvas.
        assertEquals(123, new GameCanvas(Midlet.instance).no_of_coins);
    }

    @Test
    public void savedGameShowsTheHomeScreenThenTheTable() throws Exception {
        Midlet midlet = Emulator.menu();
        // The 77 saved here are read back by the new canvas, whose own count is zeroed first.
        // StartGameScreen then shows the home screen, and select leads on to the table.
        midlet.gameScreen.no_of_coins = 77;
        midlet.gameScreen.saveCoins();
        // a new run reads the saved game
        midlet.gameScreen = new GameCanvas(midlet);
        midlet.gameScreen.no_of_coins = 0;
        midlet.StartGameScreen();
        Emulator.settle();
        assertSame(midlet.gameScreen, Emulator.current());
        assertEquals(GameCanvas.homeScreen, GameCanvas.currentScreen);
        assertEquals(77, midlet.gameScreen.no_of_coins);
        midlet.gameScreen.paint(Emulator.g());
        midlet.gameScreen.keyPressed(-5);
        assertEquals(GameCanvas.gameScreen, GameCanvas.currentScreen);
    }
}
