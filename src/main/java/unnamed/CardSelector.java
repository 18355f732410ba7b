/*
 * Draws one card for each of two players and works out from them, and from the card pairs held by
 * game.secondCards and game.thirdCards, which player wins. loadSprites cuts four card sheets into
 * 13-frame sprites and must run before paint, because paint dereferences sprites and indicator.
 * randomizeFrames picks a sheet and a frame for each player. paint draws the indicator, then the
 * lower card upright and the upper card turned 180 degrees, re-rolling when both cards are the
 * same, and then sets player1Wins and player2Wins from a chain of comparisons. Top values on the
 * other card objects pair with player 1 and bottom values with player 2.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import moving.AppConfig;
import moving.GameCanvas;

/**
 * Each card is kept as a sheet index plus a frame number, and paint evaluates the outcome as well
 * as drawing, so callers read the win flags only after a paint.
 */
public final class CardSelector {

	/**
	 * Index 0 uses cardsSheet4, 1 uses cardsSheet3, 2 uses cardsSheet1 and 3 uses cardsSheet2, so
	 * the spriteIndex values in 0 to 3 select the sheet.
	 */
	private Sprite sprites[] = new Sprite[4];

	private GameCanvas game;
	/**
	 * A two-frame sprite cut from game.buyImage, of which paint only ever shows frame 0.
	 */
	public Sprite indicator;

	private int screenWidth, screenHeight;

	/**
	 * Frame numbers range over 0 to 12, one per equal-width slice of a sheet, and the larger frame
	 * counts as the higher card in every comparison in paint.
	 */
	public int frame1;
	public int spriteIndex1;
	public int frame2;
	public int spriteIndex2;

	/**
	 * Only cards whose flag is set are drawn, and the matching game.canDrawPlayer flag must also
	 * be set; the win evaluation runs whatever these flags say.
	 */
	public boolean player1Visible;
	public boolean player2Visible ;
	public boolean player1Wins ;
	public  boolean player2Wins ;

	/**
	 * Both cards start at sheet 0, frame 0, which paint treats as a duplicate and re-rolls on its
	 * first call if player 1's card is drawable.
	 */
	public CardSelector(GameCanvas game) {

		frame1 = frame2 = spriteIndex1 = spriteIndex2 = 0;
		player1Visible = true;
		player2Visible = false;
		player1Wins = player2Wins = false;
		screenWidth = AppConfig.screenWidth;
		screenHeight = AppConfig.screenHeight;
		this.game = game;
	}

	public final void loadSprites() {

		// Each sheet is assumed to hold 13 frames side by side, so a 260-pixel-wide sheet gives
		// 20-pixel frames at the full sheet height.
		for (int i = 0; i < 4; ++i) {
			if (i == 0)
				sprites[0] = new Sprite(game.cardsSheet4,
						game.cardsSheet4.getWidth() / 13,
						game.cardsSheet4.getHeight());
			else if (i == 1)
				sprites[1] = new Sprite(game.cardsSheet3,
						game.cardsSheet3.getWidth() / 13,
						game.cardsSheet3.getHeight());
			else if (i == 2)
				sprites[2] = new Sprite(game.cardsSheet1,
						game.cardsSheet1.getWidth() / 13,
						game.cardsSheet1.getHeight());
			else
				sprites[3] = new Sprite(game.cardsSheet2,
						game.cardsSheet2.getWidth() / 13,
						game.cardsSheet2.getHeight());

		}

		// Halving the width makes two frames, so buyImage must hold two images side by side.
		indicator = new Sprite(game.buyImage, game.buyImage.getWidth() / 2,
				game.buyImage.getHeight());
	}


	/**
	 * randomInt ignores its first argument, so the sheet is 0 to 3 and the frame 0 to 12, as the
	 * sprites array and the 13-frame sheets need; both players may still draw the same card, which
	 * paint catches.
	 */
	public final void randomizeFrames() {
		spriteIndex1 = randomInt(0, 4);
		frame1 = randomInt(0, 13);
		spriteIndex2 = randomInt(0, 4);
		frame2 = randomInt(0, 13);
	}

	/** One generator for every call, so that calls within one millisecond differ too. */
	private static final Random random = new Random();

	/**
	 * start is ignored and the range is [0, end).
	 */
	public static int randomInt(int start, int end) {
		//start is not added to the result
		return Math.abs(random.nextInt() % end);
	}

	/**
	 * Must not run before loadSprites. Card positions are fixed fractions of the screen size taken
	 * in the constructor.
	 */
	public final void paint(Graphics g) {

		indicator.setFrame(0);
		// The indicator sits at the right edge, 50 pixels above the bottom; on a 240 by 320 screen
		// with a 40 by 30 frame it lands at (200, 240).
		indicator.setPosition(screenWidth - indicator.getWidth(), screenHeight
				- 50 - indicator.getHeight());
		indicator.paint(g);
		if (game.canDrawPlayer1 && player1Visible) {

			// When both players hold the same sheet and frame, this paint draws no card and
			// re-rolls, so the corrected cards show on the next paint.
			if (spriteIndex1 == spriteIndex2 && frame1 == frame2) {
				randomizeFrames();
			} else {
				// When both players use the same sheet they share one Sprite object, and player 2
				// leaves it rotated, so the transform is reset before each use.
				sprites[spriteIndex1].setTransform(Sprite.TRANS_NONE);
				sprites[spriteIndex1].setFrame(frame1);
				// Centring uses one and a half card widths, so with a 240-pixel screen and
				// 20-pixel cards x is 120 minus 30, that is 90; y is 19/32 of the height, 190 on a
				// 320-pixel screen.
				sprites[spriteIndex1].setPosition(screenWidth / 2 - 3
						* sprites[spriteIndex1].getWidth() / 2,
						19 * screenHeight / 32);
				sprites[spriteIndex1].paint(g);
			}
		}

		if (game.canDrawPlayer2 && player2Visible) {

			if (spriteIndex1 == spriteIndex2 && frame1 == frame2) {
				randomizeFrames();
			} else {
				sprites[spriteIndex2].setFrame(frame2);
				// Player 2's card is turned 180 degrees and placed at 11/32 of the height, 110 on
				// a 320-pixel screen, above player 1's card.
				sprites[spriteIndex2].setTransform(Sprite.TRANS_ROT180);
				sprites[spriteIndex2].setPosition(screenWidth / 2 - 3
						* sprites[spriteIndex2].getWidth() / 2,
						11 * screenHeight / 32);
				sprites[spriteIndex2].paint(g);
			}
		}

		// This branch is taken when each of the three pairs, one card per player, comes from
		// matching sheets; the else branch covers the rest.
		if ((spriteIndex1 == spriteIndex2 && game.secondCards.topSpriteIndex == game.secondCards.bottomSpriteIndex && game.thirdCards.topSpriteIndex == game.thirdCards.bottomSpriteIndex)) {
			// Every pair has equal frames here, so neither flag is changed and the previous result
			// stands.
			if (frame1 == frame2 && game.secondCards.topFrame == game.secondCards.bottomFrame && game.thirdCards.topFrame == game.thirdCards.bottomFrame ) {
				//all values equal: the result is left unchanged
			} else if (frame1 == frame2 && game.secondCards.topFrame == game.secondCards.bottomFrame) {
				// The first two pairs tie, so the third pair decides, and a tie on it goes to
				// player 2.
				if (game.thirdCards.topFrame > game.thirdCards.bottomFrame) {
					player1Wins = true;
					player2Wins = false;
				} else {
					player2Wins = true;
					player1Wins = false;
				}
				return;
			} else if (game.secondCards.topFrame == game.secondCards.bottomFrame && game.thirdCards.topFrame == game.thirdCards.bottomFrame) {
				//highest valued card wins
				if (frame1 > frame2) {
					// Player 1's frame and player 2's frame cannot be equal here, since that case
					// matched the first test, so the strict comparison decides outright.
					player1Wins = true;
					player2Wins = false;
				} else {
					player2Wins = true;
					player1Wins = false;
				}
				return;
			} else if (frame1 == frame2 && game.thirdCards.topFrame == game.thirdCards.bottomFrame) {
				// The first and third pairs tie, so the second pair decides, and a tie goes to
				// player 2.
				if (game.secondCards.topFrame > game.secondCards.bottomFrame) {
					player1Wins = true;
					player2Wins = false;
				} else {
					player2Wins = true;
					player1Wins = false;
				}
			} else {
				//rule where all cards attached together are summed
				
				int playerOneSum = (game.secondCards.topFrame + game.thirdCards.topFrame + frame1);
				// For example, player 1 with frames 3, 5 and 7 sums to 15 and beats player 2 with
				// 4, 4 and 6 summing to 14; equal sums go to player 2.
				int playerTwoSum = (game.secondCards.bottomFrame + game.thirdCards.bottomFrame + frame2);
				
				 if (playerOneSum > playerTwoSum) {
				 	player1Wins = true;
				 	player2Wins = false;
				 } else {
					player2Wins = true;
					player1Wins = false;
				 }
				

				return;
			}
		} else {
			// Here player 1's card and the second pair share a sheet match, but not all three
			// pairs do.
			if (spriteIndex1 == spriteIndex2 && game.secondCards.topSpriteIndex == game.secondCards.bottomSpriteIndex) {
				// Both of the first two pairs tie on frame, so the third pair decides, and a tie
				// goes to player 2.
				if (frame1 == frame2 && game.secondCards.topFrame == game.secondCards.bottomFrame) {
					if (game.thirdCards.topFrame > game.thirdCards.bottomFrame) {
						player1Wins = true;
						player2Wins = false;
					} else {
						player2Wins = true;
						player1Wins = false;
					}
					return;
				} else if ((frame1==game.secondCards.topFrame+1 || frame1+1==game.secondCards.topFrame) && (frame2==game.secondCards.bottomFrame+1 || frame2+1==game.secondCards.bottomFrame)) {
					if (frame1+game.secondCards.topFrame + game.thirdCards.topFrame>frame2+game.secondCards.bottomFrame + game.thirdCards.bottomFrame) {
						player1Wins = true;
						player2Wins = false;
					} else {
						player2Wins = true;
						player1Wins = false;
					}
					return;
				} else if ((frame1 == game.secondCards.topFrame+1 && frame1+1 == game.secondCards.topFrame) || ((frame2 == game.secondCards.bottomFrame+1 || frame2+1 == game.secondCards.bottomFrame) == false)) {
					// If player 1's first two frames are not one apart either, sums decide;
					// otherwise player 1 holds the only adjacent pair and wins outright.
					if ((frame1 != game.secondCards.topFrame+1 && frame1+1 != game.secondCards.topFrame) || (frame2 == game.secondCards.bottomFrame+1 && frame2+1 == game.secondCards.bottomFrame)) {
						if (game.thirdCards.topFrame + frame1+game.secondCards.topFrame > game.secondCards.bottomFrame + game.thirdCards.bottomFrame+frame2) {
							player1Wins = true;
							player2Wins = false;
						} else {
							player2Wins = true;
							player1Wins = false;
						}
					} else {
						player1Wins = true;
						player2Wins = false;
					}
					return;
				} else {
					// Reached when only player 2 has adjacent first and second frames; the message
					// is printed and control falls through to the player 2 assignment at the end.
					System.out.println("player two won game!");
				}
				
			} else if (game.secondCards.topSpriteIndex == game.secondCards.bottomSpriteIndex && game.thirdCards.topSpriteIndex == game.thirdCards.bottomSpriteIndex) {
				// With both the second and third pairs tied, the players' own cards decide, and a
				// tie goes to player 2.
				if (game.secondCards.topFrame == game.secondCards.bottomFrame && game.thirdCards.topFrame == game.thirdCards.bottomFrame) {
					if (frame1 > frame2) {
						System.out.println("player one won game!");
						player1Wins = true;
						player2Wins = false;
					} else {
						player2Wins = true;
						player1Wins = false;
					}
					return;
				} else if ((game.secondCards.topFrame==game.thirdCards.topFrame+1 || game.secondCards.topFrame+1 == game.thirdCards.topFrame) && (game.secondCards.bottomFrame==game.thirdCards.bottomFrame+1 || game.secondCards.bottomFrame+1 == game.thirdCards.bottomFrame)) {
					if (game.secondCards.topFrame+game.thirdCards.topFrame+frame1>game.secondCards.bottomFrame + game.thirdCards.bottomFrame+frame2) {
						player1Wins = true;
						player2Wins = false;
					} else {
						player2Wins = true;
						player1Wins = false;
					}
					return;
				} else if ((game.secondCards.topFrame == game.thirdCards.topFrame+1 && game.secondCards.topFrame+1 == game.thirdCards.topFrame) || ((game.secondCards.bottomFrame==game.thirdCards.bottomFrame+1 || game.secondCards.bottomFrame+1 == game.thirdCards.bottomFrame) == false)) {
					if ((game.secondCards.topFrame != game.thirdCards.topFrame+1 && game.secondCards.topFrame+1 != game.thirdCards.topFrame) || (game.secondCards.bottomFrame == game.thirdCards.bottomFrame+1 && game.secondCards.bottomFrame+1 == game.thirdCards.bottomFrame)) {
						if (game.thirdCards.topFrame + frame1+game.secondCards.topFrame > game.secondCards.bottomFrame + game.thirdCards.bottomFrame+frame2) {
							player1Wins = true;
							player2Wins = false;
						} else {
							player2Wins = true;
							player1Wins = false;
						}
					} else {
						player1Wins = true;
						player2Wins = false;
					}
					return;
				} else {
					// Only player 2 has adjacent second and third frames, so player 2 wins.
					player2Wins = true;
					player1Wins = false;
					return;
				}
			} else if (spriteIndex1 == spriteIndex2 && game.thirdCards.topSpriteIndex == game.thirdCards.bottomSpriteIndex) {
				// The first and third pairs tie, so the second pair decides, and a tie goes to
				// player 2.
				if (frame1 == frame2 && game.thirdCards.topFrame == game.thirdCards.bottomFrame) {
					if (game.secondCards.topFrame > game.secondCards.bottomFrame) {
						player1Wins = true;
						player2Wins = false;
					} else {
						player2Wins = true;
						player1Wins = false;
						System.out.println("player two won game!");
					}
					return;
				} else if ((frame1==game.thirdCards.topFrame+1 || frame1+1 == game.thirdCards.topFrame) && (frame2==game.thirdCards.bottomFrame+1 || frame2+1 == game.thirdCards.bottomFrame)) {
					if (game.secondCards.topFrame+game.thirdCards.topFrame+frame1 > game.secondCards.bottomFrame + game.thirdCards.bottomFrame+frame2) {
						player1Wins = true;
						player2Wins = false;
					} else {
						player2Wins = true;
						player1Wins = false;
						System.out.println("player two won game!");
					}
					return;
				} else if ((frame1 == game.thirdCards.topFrame+1 && frame1+1 == game.thirdCards.topFrame) || ((frame2 == game.thirdCards.bottomFrame+1 || frame2+1 == game.thirdCards.bottomFrame) == false)) {
					if ((frame1 != game.thirdCards.topFrame+1 && frame1+1 != game.thirdCards.topFrame) || (frame2 == game.thirdCards.bottomFrame+1 && frame2+1 == game.thirdCards.bottomFrame)) {
						if (game.thirdCards.topFrame + frame1+game.secondCards.topFrame > game.secondCards.bottomFrame + game.thirdCards.bottomFrame+frame2) {
							player1Wins = true;
							player2Wins = false;
						} else {
							player2Wins = true;
							player1Wins = false;
						}
					} else {
						player1Wins = true;
						player2Wins = false;
					}
					return;
				} else {
					// Only player 2 has an adjacent pair, and the fall-through below makes player
					// 2 the winner.
					System.out.println("player two won game!");
				}
			} else {
				// When each player's three frames are all equal, the sums compare three times each
				// frame; 7, 7, 7 gives 21 and beats 5, 5, 5 giving 15.
				if (frame1 == game.secondCards.topFrame && game.secondCards.topFrame == game.thirdCards.topFrame && frame2 == game.secondCards.bottomFrame && game.secondCards.bottomFrame == game.thirdCards.bottomFrame) {
					if (game.thirdCards.topFrame + frame1+game.secondCards.topFrame > game.secondCards.bottomFrame + game.thirdCards.bottomFrame+frame2) {
						player1Wins = true;
						player2Wins = false;
					} else {
						player2Wins = true;
						player1Wins = false;
					}
					return;
				} else if ((frame1 == game.secondCards.topFrame || game.secondCards.topFrame != game.thirdCards.topFrame || frame2 != game.secondCards.bottomFrame || game.secondCards.bottomFrame != game.thirdCards.bottomFrame) &&
						(frame1 != game.secondCards.topFrame || game.secondCards.topFrame == game.thirdCards.topFrame || frame2 != game.secondCards.bottomFrame || game.secondCards.bottomFrame != game.thirdCards.bottomFrame) &&
						(frame1 != game.secondCards.topFrame || game.secondCards.topFrame != game.thirdCards.topFrame || frame2 == game.secondCards.bottomFrame || game.secondCards.bottomFrame != game.thirdCards.bottomFrame)) {
					// Player 1 holding three equal frames against player 2's equal first two only
					// wins outright.
					if (frame1 == game.secondCards.topFrame && game.secondCards.topFrame == game.thirdCards.topFrame && frame2 == game.secondCards.bottomFrame && game.secondCards.bottomFrame != game.thirdCards.bottomFrame) {
						player1Wins = true;
						player2Wins = false;
						return;
					}
					if (game.thirdCards.topFrame + frame1+game.secondCards.topFrame > game.secondCards.bottomFrame + game.thirdCards.bottomFrame+frame2) {
						player1Wins = true;
						player2Wins = false;
						return;
					}
				}
			}
			// Every path in this else branch that has not returned ends here, so ties and
			// unmatched cases go to player 2.
			player2Wins = true;
			player1Wins = false;
		}
	}
}
