package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import moving.Emulator;
import moving.GameCanvas;
import moving.Midlet;

/**
 * The winner rules. Each player has three cards: CardSelector's, FrameAnimator's and
 * ReelAnimator's; a pair of cards is on one sheet when their sprite indexes are equal.
 */
public class CardSelectorTest {
    /**
     * One GameCanvas is shared by every test in this class; winner() resets the card fields each
     * time.
     */
    private static GameCanvas game;

    @BeforeClass
    public static void table() throws Exception {
        game = new GameCanvas(Emulator.start());
        // decide without drawing, so that no pair is dealt anew
        game.canDrawPlayer1 = false;
        game.canDrawPlayer2 = false;
    }

    /**
     * Sheets and frames in the order: player one's and player two's first card, then their
     * second and their third. Returns the winner, or 0 when the flags stay unset.
     */
    private static int winner(int[] sheets, int[] frames) {
        CardSelector cards = game.firstCards;
        // Cleared so that the previous case's result cannot carry over.
        cards.player1Wins = cards.player2Wins = false;
        cards.spriteIndex1 = sheets[0];
        cards.spriteIndex2 = sheets[1];
        cards.frame1 = frames[0];
        cards.frame2 = frames[1];
        game.secondCards.topSpriteIndex = sheets[2];
        game.secondCards.bottomSpriteIndex = sheets[3];
        game.secondCards.topFrame = frames[2];
        game.secondCards.bottomFrame = frames[3];
        game.thirdCards.topSpriteIndex = sheets[4];
        game.thirdCards.bottomSpriteIndex = sheets[5];
        game.thirdCards.topFrame = frames[4];
        game.thirdCards.bottomFrame = frames[5];
        // Painting is what sets the winner flags here.
        cards.paint(Emulator.g());
        return cards.player1Wins ? 1 : cards.player2Wins ? 2 : 0;
    }

    @Test
    public void everyPairOnOneSheet() {
        // all equal: no winner
        assertEquals(0, winner(new int[] { 0, 0, 1, 1, 2, 2 }, new int[] { 6, 6, 5, 5, 9, 9 }));
        // two equal pairs: the third decides
        assertEquals(1, winner(new int[] { 0, 0, 1, 1, 2, 2 }, new int[] { 6, 6, 5, 5, 9, 2 }));
        assertEquals(2, winner(new int[] { 0, 0, 1, 1, 2, 2 }, new int[] { 3, 8, 5, 5, 9, 9 }));
        // otherwise the sums: 4 + 5 + 3 against 2 + 10 + 1, player two's second card counted
        assertEquals(2, winner(new int[] { 0, 0, 1, 1, 2, 2 }, new int[] { 4, 2, 5, 10, 3, 1 }));
    }

    @Test
    public void firstAndSecondPairOnOneSheet() {
        // the third pair is on two sheets, so this is not the all-on-one-sheet case
        assertEquals(2, winner(new int[] { 0, 0, 1, 1, 2, 3 }, new int[] { 5, 5, 7, 7, 3, 3 }));
        // cards in a run: the sums decide
        assertEquals(2, winner(new int[] { 0, 0, 1, 1, 2, 3 }, new int[] { 4, 8, 5, 9, 1, 1 }));
    }

    @Test
    public void secondAndThirdPairOnOneSheet() {
        // Pairs two and three are level, so player one's 9 against 3 decides.
        assertEquals(1, winner(new int[] { 0, 1, 2, 2, 3, 3 }, new int[] { 9, 3, 4, 4, 6, 6 }));
        // sums, with player two's second card counted: 1 + 3 + 6 against 2 + 10 + 0
        assertEquals(2, winner(new int[] { 0, 1, 2, 2, 3, 3 }, new int[] { 1, 2, 3, 10, 6, 0 }));
    }

    @Test
    public void firstAndThirdPairOnOneSheet() {
        // With the first and third pairs level, swapping the second pair's frames (8 and 2) swaps
        // the winner.
        assertEquals(1, winner(new int[] { 0, 0, 1, 2, 3, 3 }, new int[] { 5, 5, 8, 2, 4, 4 }));
        assertEquals(2, winner(new int[] { 0, 0, 1, 2, 3, 3 }, new int[] { 5, 5, 2, 8, 4, 4 }));
    }

    @Test
    public void noPairOnOneSheet() {
        // These cases agree with the sums: 3 + 4 + 5 = 12 against 2 + 1 + 0 = 3.
        assertEquals(1, winner(new int[] { 0, 1, 2, 3, 1, 0 }, new int[] { 3, 2, 4, 1, 5, 0 }));
        // 0 + 1 + 1 = 2 against 1 + 9 + 2 = 12.
        assertEquals(2, winner(new int[] { 0, 1, 2, 3, 1, 0 }, new int[] { 0, 1, 1, 9, 1, 2 }));
    }
}
