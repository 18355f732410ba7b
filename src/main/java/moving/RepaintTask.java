package moving;

import java.util.TimerTask;

/**
 * The table's tick, every 10 ms: runs the game's update, ends the ready image, deals, shows the
 * dealt cards, plays the opponent's answer to a bet, opens the results screen a while after a
 * hand's result, and repaints.
 */
final class RepaintTask extends TimerTask {
    /**
     * Each tick is 10 ms, so these are 1 s, 1.5 s, 0.8 s, 1.6 s and 2 s.
     */
    private static final int READY_TICKS = 100;
    private static final int DEAL_TICKS = 150;
    private static final int OPPONENT_BET_TICKS = 80;
    private static final int OPPONENT_DONE_TICKS = 160;
    private static final int RESULT_TICKS = 200;

    private GameCanvas canvas;
    private int readyTicks = 0;
    private int dealTicks = 0;
    private int turnTicks = 0;
    private int resultTicks = 0;

    public RepaintTask(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        if (GameCanvas.currentScreen == GameCanvas.gameScreen) {
            canvas.update();
            // The count restarts whenever startGame is false, so the ready image lasts just over
            // 100 ticks from when it is set.
            readyTicks = GameCanvas.startGame ? readyTicks + 1 : 0;
            if (readyTicks > READY_TICKS) {
                GameCanvas.startGame = false;
            }
            // the deal follows the ready image; the dealt cards show once it is done
            if (GameCanvas.cardsShown) {
                // Reset so that the next deal animates for its full length.
                dealTicks = 0;
            } else if (!GameCanvas.startGame) {
                canvas.dealAnimator.animate();
                if (++dealTicks > DEAL_TICKS) {
                    GameCanvas.cardsShown = true;
                }
            }
            // The equality tests fire once each as the count passes them. Leaving turn 1 starts
            // the count again.
            turnTicks = canvas.turnCount == 1 ? turnTicks + 1 : 0;
            if (turnTicks == OPPONENT_BET_TICKS) {
                canvas.opponentBetShown = true;
            } else if (turnTicks == OPPONENT_DONE_TICKS) {
                canvas.opponentDone = true;
            }
            resultTicks = GameCanvas.start ? resultTicks + 1 : 0;
            if (resultTicks > RESULT_TICKS) {
                // Reset before the switch, so a start that stays true waits another 2 s.
                resultTicks = 0;
                GameCanvas.showTableScreen();
            }
        }
        // Repaints on every tick, on every screen.
        canvas.repaint();
    }
}
