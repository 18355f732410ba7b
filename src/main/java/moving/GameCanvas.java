/*
 * Runs a two-player card betting game on a fixed-size full-screen MIDP canvas, sending drawing and
 * input to one of four screens chosen by the static currentScreen. The constructor scales every
 * image to the screen's short and long sides, builds the helper views and card animators, and
 * reads the coin balance from SettingsStore. resetGame restores bet and round state and schedules
 * a RepaintTask every 10 ms if no timer is running. Touch and key handlers mostly set flags such
 * as optionChosen, rightKeyInLoop and doneKeyInLoop; update turns those flags into stake, pot and
 * round changes; paint draws the result, settles show and fold outcomes and writes the coin count
 * back. Ad banners arrive through the AdListener callbacks and are kept in AdStore.
 */
package moving;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AdListener;
import unnamed.CardSelector;
import unnamed.FrameAnimator;
import unnamed.ReelAnimator;
import unnamed.ShopScreen;
import unnamed.ThrowAnimator;

/**
 * Implements AdListener so the two callbacks at the end can replace the banner images that
 * drawBanners draws.
 */
public final class GameCanvas extends Canvas implements AdListener
{
	static
	{
		Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
	}

	/**
	 * Layout uses the configured size rather than getWidth/getHeight; sizeChanged accepts only
	 * that exact size, so the two agree whenever the table is drawn.
	 */
	public int width = AppConfig.screenWidth;

	public int height = AppConfig.screenHeight;

	/**
	 * Static, so these images are shared by every instance and are replaced each time a GameCanvas
	 * is constructed.
	 */
	private static Image tableImage;

	private static Image firstHelpImage;

	private static Image secondHelpImage;

	private Image playerImage;

	private Image opponentImage;

	private Image turnImage;

	private Image lowBalanceBg;

	private Image opponentbetbg;

	public Image cardImage;

	public Midlet midlet;

	private String maxScore = "";

	public Image backgroundImage;

	/**
	 * False while the canvas size differs from the configured size; paint then draws only a
	 * notice, and every input handler returns at once.
	 */
	private boolean orientationOk = true;

	/**
	 * Set when the player confirms the current option. Its effect depends on optionIndex: 0 opens
	 * the bet selector, 1 shows the cards, 2 folds.
	 */
	private boolean optionChosen = false;

	/**
	 * Held-state flags. Presses set them and releases clear them; update also clears several of
	 * them itself after one step, so a single press moves the selector at most once.
	 */
	private boolean rightKeyInLoop = false;

	private boolean leftKeyInLoop = false;

	private boolean doneKeyInLoop = false;

	/**
	 * While true, update switches currentScreen to the shop.
	 */
	public boolean openShop = false;

	/**
	 * Becomes true once show or fold is chosen or two rounds have passed; paint then draws and
	 * settles the outcome.
	 */
	public static boolean start = false;

	/**
	 * While true and not paused, paint overlays the ready image on the game screen.
	 */
	public static boolean startGame = true;

	private static boolean paused = false;

	/**
	 * paint draws the three card animators only while this is true.
	 */
	public static boolean cardsShown = false;

	public boolean canDrawPlayer2 = true;

	public boolean canDrawPlayer1 = true;

	public static boolean selectMode = false;

	/**
	 * Shorter and longer screen sides. Every image is scaled as a fraction of these, so on a
	 * 240x320 screen minSize is 240 and maxSize is 320.
	 */
	private int minSize = 0;

	private int maxSize = 0;

	private Image smiley;

	/**
	 * Frame 0 is drawn for a win, frame 1 for a loss or fold.
	 */
	private Sprite smileySprite;

	/**
	 * Each sheet holds 13 card frames side by side.
	 */
	public Image cardsSheet4;
	public Image cardsSheet2;
	public Image cardsSheet1;
	public Image cardsSheet3;

	private Image betOption;

	private Image optionSection;

	private Image cashIcon;

	//arrow buttons
	private Image larrow;
	private Image larrow2;
	private Image darrow;
	private Image darrow2;

	private Image coinImage;

	private Image potImage;

	private Image stakeImage;

	public Image balanceImage;

	public Image buyImage;

	private Timer timer;

	/**
	 * betOptionX starts at the right edge, leaving two thirds of the selector image visible.
	 * update slides it left 3 px per call; at width 240 with a 73 px image it stops after 33 calls
	 * at x 141.
	 */
	private int betOptionY = height / 2;

	private int betOptionX = width;

	/**
	 * Persisted under the key no_of_coins; 90 when no value is stored yet.
	 */
	public int no_of_coins;

	private int pot = 10;

	/**
	 * 0 while the player may bet; 1 after the player's DONE, until opponentDone is seen.
	 */
	public int turnCount = 0;

	/**
	 * The three amounts offered in the selector, always 10 apart. update shifts all three
	 * together, and baseBet follows lowBet.
	 */
	private int baseBet = 10;

	private int lowBet = 10;

	private int midBet = 20;

	private int highBet = 30;

	/**
	 * Pixel offset of the highlight box inside the betOption image, always 0 or one or two thirds
	 * of its width.
	 */
	private int selectorOffset = 0;

	/**
	 * Counts how far the amounts or highlight have been moved; update uses it to choose between
	 * moving the highlight and shifting the amounts.
	 */
	private int betSteps = 0;

	// 0 = bet, 1 = show, 2 = fold
	private int optionIndex = 0;

	private int stake = 10;

	/**
	 * Set when the amounts shift so that the tail of the same update call moves baseBet and stake
	 * by 10 as well.
	 */
	private boolean increaseNeeded = false;

	private boolean decreaseNeeded = false;

	private static Image readyImage;

	private static Image pauseImage;

	/**
	 * Public flags for the opponent's turn; update reads opponentDone to end the turn, and paint
	 * reads opponentBetShown to choose the overlay.
	 */
	public boolean opponentDone = false;

	public boolean opponentBetShown = false;

	private int roundCount = 0;

	public int roundLimit = 6;

	/**
	 * paint bumps these on every frame while a result is shown. Only the first frame, when a count
	 * is 1, changes the coins, so a result pays or charges once.
	 */
	private int winCount = 0;

	private int lossCount = 0;

	/**
	 * Bumped each frame while a fold is shown. Only a value of 0 at the first fold frame charges
	 * coins.
	 */
	int foldCount = 0;

	GameSave homeView;
	public CardSelector firstCards;
	public FrameAnimator secondCards;
	public ReelAnimator thirdCards;
	ThrowAnimator dealAnimator;
	private ShopScreen shopView;
	private TableScreen tableView;
	/**
	 * 15 on screens 320 px tall or less, else 0. It moves the ad bands' inner edges from 50 px to
	 * 35 px from each edge.
	 */
	public static int topHeight = 0;
	/**
	 * Focus among the top ad band (0), the game (centerOption) and the bottom ad band
	 * (centerOption + 1).
	 */
	int selectedOption = 1;
	private int centerOption = 1;
	public static int gameScreen = 1;
	public static int tableScreen = 2;
	public static int homeScreen = 3;
	public static int shopScreen = 4;
	public static int currentScreen = gameScreen;
	/**
	 * Index 0 enables the banner above y 50 and index 1 the one below height - 50; the constructor
	 * uses them to set the focus range minOption..maxOption.
	 */
	private static boolean option[] = { true, true };
	private int minOption;
	private int maxOption;
	/**
	 * Counts taps and selects. At 0 and 1 the game screen shows the two help pages; above 1 a tap
	 * can unpause.
	 */
	private int tapCount;

	/**
	 * Touch and key input and drawing all check orientationOk, so any size other than the configured one
	 * freezes the game until the size returns.
	 */
	protected final void sizeChanged(int w, int h)
	{
		if (w == AppConfig.screenWidth && h == AppConfig.screenHeight)
		{
			orientationOk = true;
		} else
		{
			orientationOk = false;
		}
	}

	/**
	 * Each image load has its own try, so a missing resource leaves only that field null while the
	 * rest still load.
	 */
	public GameCanvas(Midlet midlet)
	{
		Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		tapCount = 0;
		setFullScreenMode(true);
		this.midlet = midlet;

		// For example, a 320 px tall screen gets topHeight 15.
		if (height <= 320)
		{
			topHeight = 15;
		} else
		{
			topHeight = 0;
		}
		// Sorting the sides makes the scaling work in either orientation. At 240x320 the banner
		// images become 194x33 (240*0.8083 and 240*0.1406, truncated).
		if (width < height)
		{
			minSize = width;
			maxSize = height;
		} else
		{
			minSize = height;
			maxSize = width;
		}
		homeView = new GameSave(midlet);
		tableView = new TableScreen(this, midlet);
		firstCards = new CardSelector(this);
		firstCards.randomizeFrames();
		dealAnimator = new ThrowAnimator(this);
		dealAnimator.allocatePositions();
		secondCards = new FrameAnimator(this);
		secondCards.shuffleFrames();
		thirdCards = new ReelAnimator(this);
		shopView = new ShopScreen(this);
		thirdCards.shuffleFrames();
		try
		{
			// Full-screen backgrounds are scaled to the whole minSize by maxSize area.
			tableImage = SplashCanvas.scaleImage(Image.createImage("/res/item/background/bg.png"), minSize, maxSize);
			balanceImage = SplashCanvas.scaleImage(Image.createImage("/res/item/background/balance.png"),
					(int) (minSize * 0.8083333333333333), (int) (minSize * 0.140625));
			turnImage = SplashCanvas.scaleImage(Image.createImage("/res/item/background/turn.png"),
					(int) (minSize * 0.8083333333333333), (int) (minSize * 0.140625));
			lowBalanceBg = SplashCanvas.scaleImage(Image.createImage("/res/item/background/lowbalance.png"),
					(int) (minSize * 0.8083333333333333), (int) (minSize * 0.140625));
			opponentbetbg = SplashCanvas.scaleImage(Image.createImage("/res/item/background/opponentbet.png"),
					(int) (minSize * 0.8083333333333333), (int) (minSize * 0.140625));
			backgroundImage = SplashCanvas.scaleImage(Image.createImage("/res/background.png"), minSize, maxSize);
		} catch (IOException e)
		{
		}

		try
		{
			// At 240x320 the player and opponent images are 80x75.
			playerImage = SplashCanvas.scaleImage(Image.createImage("/res/item/gameObject/player.png"),
					(int) (minSize * 0.3333333333333333), (int) (maxSize * 0.234375));
		} catch (IOException e)
		{
		}

		try
		{
			potImage = SplashCanvas.scaleImage(Image.createImage("/res/item/gameObject/pot.png"),
					(int) (minSize * 0.375), (int) (maxSize * 0.109375));
		} catch (IOException e)
		{
		}
		try
		{
			stakeImage = SplashCanvas.scaleImage(Image.createImage("/res/item/gameObject/stake.png"),
					(int) (minSize * 0.4041666666666666), (int) (maxSize * 0.10625));
		} catch (IOException e)
		{
		}

		try
		{
			// At 240x320 the card image is 16x22. pointerPressed also uses its size to locate the
			// two card areas it ignores.
			cardImage = SplashCanvas.scaleImage(Image.createImage("/res/item/gameObject/taash.png"),
					(int) (minSize * 0.06666666666666667), (int) (maxSize * 0.06875));
		} catch (IOException e)
		{
		}

		try
		{
			coinImage = SplashCanvas.scaleImage(Image.createImage("/res/item/gameObject/coin.png"),
					(int) (minSize * 0.3375), (int) (maxSize * 0.11875));
		} catch (IOException e)
		{
		}
		try
		{
			betOption = SplashCanvas.scaleImage(Image.createImage("/res/item/gameObject/betoption.png"),
					(int) (minSize * 0.30416666666666664), (int) (maxSize * 0.053125));
		} catch (IOException e)
		{
		}

		try
		{
			cashIcon = SplashCanvas.scaleImage(Image.createImage("/res/item/gameObject/CashMoneyicon.png"),
					(int) (minSize * 0.10416666666666669), (int) (maxSize * 0.05625));
		} catch (IOException e)
		{
		}
		try
		{
			larrow = SplashCanvas.scaleImage(Image.createImage("/res/item/gameObject/larrow.png"),
					(int) (minSize * 0.09166666666666666), (int) (maxSize * 0.034375));
		} catch (IOException e)
		{
		}
		try
		{
			larrow2 = SplashCanvas.scaleImage(Image.createImage("/res/item/gameObject/larrow2.png"),
					(int) (minSize * 0.09166666666666666), (int) (maxSize * 0.034375));
		} catch (IOException e)
		{
		}
		try
		{
			darrow = SplashCanvas.scaleImage(Image.createImage("/res/item/gameObject/darrow.png"),
					(int) (minSize * 0.09166666666666666), (int) (maxSize * 0.034375));
		} catch (IOException e)
		{
		}
		try
		{
			darrow2 = SplashCanvas.scaleImage(Image.createImage("/res/item/gameObject/darrow2.png"),
					(int) (minSize * 0.09166666666666666), (int) (maxSize * 0.034375));
		} catch (IOException e)
		{
		}
		try
		{
			optionSection = SplashCanvas.scaleImage(Image.createImage("/res/item/gameObject/optionsection.png"),
					(int) (minSize * 0.20833333333333337), (int) (maxSize * 0.203125));
		} catch (IOException e)
		{
		}
		try
		{
			opponentImage = SplashCanvas.scaleImage(Image.createImage("/res/item/gameObject/opponent.png"),
					(int) (minSize * 0.3333333333333333), (int) (maxSize * 0.234375));
		} catch (IOException e)
		{
		}

		try
		{
			firstHelpImage = SplashCanvas.scaleImage(Image.createImage("/res/item/background/help1.png"), minSize,
					maxSize);
		} catch (IOException e)
		{
		}

		try
		{
			secondHelpImage = SplashCanvas.scaleImage(Image.createImage("/res/item/background/help.png"), minSize,
					maxSize);
		} catch (IOException e)
		{
		}
		try
		{
			readyImage = SplashCanvas.scaleImage(Image.createImage("/res/item/gameOver/ready.png"),
					(int) (minSize * 0.8333333333333334), (int) (maxSize * 0.3125));
		} catch (IOException e)
		{
		}
		try
		{
			pauseImage = SplashCanvas.scaleImage(Image.createImage("/res/item/gameOver/pause.png"),
					(int) (minSize * 0.8333333333333334), (int) (maxSize * 0.3125));
		} catch (IOException e)
		{
		}
		try
		{
			buyImage = SplashCanvas.scaleImage(Image.createImage("/res/item/win/buy.png"), (int) (minSize * 0.5),
					(int) (maxSize * 0.09375));
		} catch (IOException e)
		{
		}
		try
		{
			SplashCanvas.scaleImage(Image.createImage("/res/item/win/left.png"), (int) (minSize * 0.125),
					(int) (maxSize * 0.09375));
		} catch (IOException e)
		{
		}
		try
		{
			SplashCanvas.scaleImage(Image.createImage("/res/item/win/right.png"), (int) (minSize * 0.125),
					(int) (maxSize * 0.09375));
		} catch (IOException e)
		{
		}
		// The sheets and smiley must load before the smileySprite and animator sprites are made
		// below.
		loadCards4();
		loadCards3();
		loadCards1();
		loadCards2();
		loadSmiley();
		homeView.setSize(minSize, maxSize);
		// smiley sheet holds three frames side by side
		smileySprite = new Sprite(smiley, smiley.getWidth() / 3, smiley.getHeight());
		// Animator sprites are built only after the card sheets are scaled, because these calls
		// follow loadCards1..4.
		firstCards.loadSprites();
		secondCards.createSprites();
		thirdCards.createSprites();
		dealAnimator.createSprite();
		orientationOk = true;
		// With both banners enabled, minOption is 0 and maxOption 2, so focus cycles through top
		// band, game and bottom band.
		if (option[0])
		{
			minOption = 0;
		} else
		{
			minOption = 1;
		}
		if (option[1])
		{
			maxOption = centerOption + 1;
		} else
		{
			maxOption = centerOption;
		}
		String str1 = SettingsStore.get("no_of_coins");
		System.out.println("str1" + str1.length());
		// An empty stored value means a first run and gives 90 coins. Otherwise the parsed value
		// is written straight back.
		if (str1.length() == 0)
		{
			no_of_coins = 90;
		} else
		{
			no_of_coins = Integer.parseInt(str1);
			SettingsStore.set("no_of_coins", "" + no_of_coins);
		}
	}

	/**
	 * Returns bet, pot, round, win and loss state to its starting values and leaves the game
	 * paused, carrying over only the coin balance. It also re-randomizes firstCards' two sprite
	 * and frame indices and resets the other animators.
	 */
	public final void resetGame()
	{
		start = false;
		paused = true;
		selectMode = false;
		betOptionX = this.width;
		selectorOffset = 0;
		betSteps = 0;
		pot = 10;
		stake = 10;
		roundCount = 0;
		optionChosen = false;
		cardsShown = false;
		openShop = false;
		dealAnimator.reset();
		firstCards.player1Wins = false;
		firstCards.player2Visible = false;
		firstCards.spriteIndex1 = CardSelector.randomInt(0, 4);
		firstCards.frame1 = CardSelector.randomInt(0, 13);
		firstCards.spriteIndex2 = CardSelector.randomInt(0, 4);
		firstCards.frame2 = CardSelector.randomInt(0, 13);
		secondCards.resetFrames();
		thirdCards.resetFrames();
		winCount = 0;
		lossCount = 0;
		foldCount = 0;
		baseBet = 10;
		lowBet = 10;
		midBet = 20;
		highBet = 30;
		selectorOffset = 0;
		optionIndex = 0;
		pot = 10;
		turnCount = 0;
		cardsShown = false;
		startGame = true;
		selectedOption = centerOption;
		maxScore = SettingsStore.get("MAXscore");
		if (maxScore.length() != 0)
		{
			try
			{
				Integer.parseInt(maxScore);
			} catch (Exception e)
			{
			}
		}

		betOptionX = this.width;
		tapCount = 0;
		// The timer is created only when none exists, so repeated resets don't stack repaint
		// tasks; stopTimer clears it so the next reset can start a new one.
		if (timer == null)
		{
			timer = new Timer();
			timer.schedule(new RepaintTask(this), 10L, 10L);
		}
	}

	/**
	 * Stores the balance as a decimal string; paint calls this every time the table is drawn.
	 */
	public final void saveCoins()
	{
		SettingsStore.set("no_of_coins", "" + no_of_coins);
	}

	/**
	 * The sheet is scaled to 13 card widths; at 240x320 that is 208x22. On failure cardsSheet4
	 * stays null and the trace is printed.
	 */
	private void loadCards4()
	{
		try
		{
			int itemW, itemH;
			itemW = (int) ((minSize * 0.06666666666666667));
			itemH = (int) ((maxSize * 0.06875));
			cardsSheet4 = SplashCanvas.scaleImage(Image.createImage("/res/item/gameObject/cards_4.png"), itemW * 13, itemH);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Three frames side by side, each 150x150 at 240x320 (240*0.625 and 320*0.46875), so the sheet
	 * is 450x150.
	 */
	private void loadSmiley()
	{
		try
		{
			int itemW, itemH;
			itemW = (int) ((minSize * 0.625));
			itemH = (int) ((maxSize * 0.46875));
			smiley = SplashCanvas.scaleImage(Image.createImage("/res/item/gameObject/smiley.png"), itemW * 3, itemH);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private void loadCards3()
	{
		try
		{
			int itemW, itemH;
			itemW = (int) ((minSize * 0.06666666666666667));
			itemH = (int) ((maxSize * 0.06875));
			cardsSheet3 = SplashCanvas.scaleImage(Image.createImage("/res/item/gameObject/cards_3.png"), itemW * 13, itemH);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private void loadCards1()
	{
		try
		{
			int itemW, itemH;
			itemW = (int) ((minSize * 0.06666666666666667));
			itemH = (int) ((maxSize * 0.06875));
			cardsSheet1 = SplashCanvas.scaleImage(Image.createImage("/res/item/gameObject/cards_1.png"), itemW * 13, itemH);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private void loadCards2()
	{
		try
		{
			int itemW, itemH;
			itemW = (int) ((minSize * 0.06666666666666667));
			itemH = (int) ((maxSize * 0.06875));
			cardsSheet2 = SplashCanvas.scaleImage(Image.createImage("/res/item/gameObject/cards_2.png"), itemW * 13, itemH);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Draws the active screen chosen by currentScreen. In the game screen, tapCount 0 and 1 show the two
	 * help pages before the table is drawn.
	 */
	protected final void paint(Graphics g)
	{
		// orientationOk is false whenever the canvas size differs from the configured size; only this notice
		// is drawn then, and input handlers return early.
		if (orientationOk == false)
		{
			selectMode = false;

			g.setColor(25, 25, 25);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(255, 255, 255);
			g.drawString("screen orientation change", getWidth() / 2, 55,
					Graphics.TOP | Graphics.HCENTER);
			g.drawString("is not supported", getWidth() / 2, 75,
					Graphics.TOP | Graphics.HCENTER);
			g.drawString("Please switch back to", getWidth() / 2, 95,
					Graphics.TOP | Graphics.HCENTER);
			g.drawString("previous screen orientation", getWidth() / 2, 115,
					Graphics.TOP | Graphics.HCENTER);
			return;
		}
		// Clears and clips to the configured size, not to the canvas size.
		g.setColor(25, 25, 25);
		g.fillRect(0, 0, width, height);
		g.setClip(0, 0, this.width, this.height);
		g.setColor(255, 255, 255);
		if (currentScreen == shopScreen)
		{
			shopView.paint(g);
			drawRightSoftKey(g);
		} else if (currentScreen == gameScreen)
		{
			if (tapCount == 0)
				g.drawImage(firstHelpImage, 0, 0, Graphics.LEFT | Graphics.TOP);
			else if (tapCount == 1)
				g.drawImage(secondHelpImage, 0, 0, Graphics.LEFT | Graphics.TOP);
			else
			{
				g.drawImage(tableImage, 0, 0, Graphics.LEFT | Graphics.TOP);
				g.drawImage(opponentImage, width / 3, height / 6, Graphics.LEFT | Graphics.TOP);
				// On a 320 px tall screen the player image sits at y 208.
				g.drawImage(playerImage, width / 3, 208 * height / 320, Graphics.LEFT | Graphics.TOP);
				g.drawImage(optionSection, this.width - optionSection.getWidth(),
						height / 2 - optionSection.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
				g.drawImage(cashIcon, width / 4 + 5, 13 * height / 32, Graphics.LEFT | Graphics.TOP);
				// Stake and pot images sit just below the top ad band, moving up with topHeight on
				// short screens.
				g.drawImage(stakeImage, 0, 50 - topHeight, Graphics.LEFT | Graphics.TOP);
				g.drawImage(potImage, this.width - potImage.getWidth(), 50 - topHeight,
						Graphics.LEFT | Graphics.TOP);//pot
				g.setColor(231, 198, 151);
				g.drawString("  " + stake, stakeImage.getWidth() / 3, 50 - topHeight + stakeImage.getHeight() / 2,
						Graphics.LEFT | Graphics.TOP);
				g.drawString("       " + pot, this.width - potImage.getWidth(),
						50 - topHeight + potImage.getHeight() / 3, Graphics.LEFT | Graphics.TOP);
				g.drawImage(coinImage, 0, height / 2 + coinImage.getHeight() / 3, Graphics.LEFT | Graphics.TOP);//coins
				g.drawString("    " + no_of_coins, this.width / 5, height / 2 + coinImage.getHeight(),
						Graphics.BOTTOM | Graphics.HCENTER);//coins

				// The deal animation is always drawn; the dealt cards only once cardsShown is set.
				dealAnimator.paint(g);
				if (cardsShown)
				{
					firstCards.paint(g);
					secondCards.paint(g);
					thirdCards.paint(g);
				}

				//Card Deck and buttons
				g.drawImage(betOption, betOptionX - 2 * betOption.getWidth() / 3, betOptionY - optionSection.getHeight() / 6,
						Graphics.LEFT | Graphics.TOP);
				// In the bet option, the label BET shows while the selector is mostly off-screen
				// (betOptionX >= 5/6 of the width, 200 at 240 px); once it slides in, the three
				// amounts show.
				if (optionIndex == 0)
				{
					if (betOptionX >= 5 * this.width / 6)
					{
						g.setColor(0, 0, 0);
						g.drawString("BET", betOptionX - width / 5, betOptionY - optionSection.getHeight() / 6,
								Graphics.LEFT | Graphics.TOP);
					} else
					{
						// Each amount is drawn only when the coins exceed 20, 10 or 0, so a low
						// balance hides the higher slots.
						if (no_of_coins > 20)
						{
							g.setColor(0, 0, 0);
							g.drawString(" " + highBet, betOptionX - this.width / 10 + betOption.getWidth() / 3,
									betOptionY - optionSection.getHeight() / 7, Graphics.LEFT | Graphics.TOP);
						}
						if (no_of_coins > 10)
						{
							g.setColor(0, 0, 0);
							g.drawString(" " + midBet, betOptionX - 5 * this.width / 24 + betOption.getWidth() / 3,
									betOptionY - optionSection.getHeight() / 7, Graphics.LEFT | Graphics.TOP);
						}
						if (no_of_coins > 0)
						{
							g.setColor(0, 0, 0);
							g.drawString(" " + lowBet, betOptionX - 7 * this.width / 23 + betOption.getWidth() / 3,
									betOptionY - optionSection.getHeight() / 7, Graphics.LEFT | Graphics.TOP);
						}
						g.setColor(204, 255, 41);
						g.drawRect(betOptionX - 2 * betOption.getWidth() / 3 + selectorOffset, betOptionY - 8,
								betOption.getWidth() / 3, 15);
						if (turnCount == 0)
						{
							// selectorOffsets 0, one and two thirds of the betOption width (24 and
							// 48 at 240 px) are the low, mid and high slots; DONE
							// is offered only when the coins exceed 0, 10 or 20 for that slot.
							if (selectorOffset == 0 && no_of_coins > 0)
								g.drawString("DONE", 0, height - 60, Graphics.LEFT | Graphics.BOTTOM);
							else if (selectorOffset == betOption.getWidth() / 3 && no_of_coins > 10)
								g.drawString("DONE", 0, height - 60, Graphics.LEFT | Graphics.BOTTOM);
							else if (selectorOffset == 2 * (betOption.getWidth() / 3) && no_of_coins > 20)
								g.drawString("DONE", 0, height - 60, Graphics.LEFT | Graphics.BOTTOM);
							else
							{
								// Clearing the flag here stops update from confirming a slot the
								// balance can't cover, and the low-balance banner is shown.
								doneKeyInLoop = false;
								g.drawImage(lowBalanceBg, width / 8, height / 2 - height / 16,
										Graphics.LEFT | Graphics.TOP);
							}
						}
					}
				}

				else if (optionIndex == 1)
				{
					g.setColor(35, 35, 35);
					g.drawString("Show", betOptionX - width / 5, betOptionY - optionSection.getHeight() / 6,
							Graphics.LEFT | Graphics.TOP);//Show
				} else
				{
					g.setColor(35, 35, 35);
					g.drawString("Fold", betOptionX - width / 5, betOptionY - optionSection.getHeight() / 6,
							Graphics.LEFT | Graphics.TOP);//Fold
				}
				// Each arrow shows its pressed image while its hold flag is set.
				if (rightKeyInLoop)
				{
					g.drawImage(larrow, width - 3 * larrow.getWidth() / 2, height / 2 - 5 * larrow.getHeight() / 2,
							Graphics.LEFT | Graphics.TOP);
				} else
				{
					g.drawImage(darrow, width - 3 * darrow.getWidth() / 2, height / 2 - 5 * darrow.getHeight() / 2,
							Graphics.LEFT | Graphics.TOP);//arrow up
				}
				if (leftKeyInLoop)
				{
					g.drawImage(larrow2, width - 3 * larrow2.getWidth() / 2, height / 2 + 3 * larrow2.getHeight() / 2,
							Graphics.LEFT | Graphics.TOP);//arrow Down
				} else
				{
					g.drawImage(darrow2, width - 3 * darrow2.getWidth() / 2, height / 2 + 3 * darrow2.getHeight() / 2,
							Graphics.LEFT | Graphics.TOP);
				}

				// During the opponent's turn the turn banner shows until opponentBetShown, then
				// the opponent's bet, drawn as the current stake.
				if (turnCount == 1 && opponentBetShown == false)
				{
					g.drawImage(turnImage, width / 8, height / 2 - height / 16, Graphics.LEFT | Graphics.TOP);
				}
				if (turnCount == 1 && opponentBetShown == true)
				{
					g.setColor(0, 0, 0);
					g.drawImage(opponentbetbg, width / 8, height / 2 - height / 16, Graphics.LEFT | Graphics.TOP);
					g.drawString("                " + stake, width / 2, height / 2 - height / 23,
							Graphics.LEFT | Graphics.TOP);
				}

				saveCoins();
			}
			// Overlays: ready while startGame and not paused, pause when nothing is active,
			// otherwise the result of show or fold once start is set.
			if (startGame && !paused)
			{
				g.drawImage(readyImage, width / 2, height / 2 - readyImage.getHeight() / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			} else if (!startGame && !selectMode && !start && !paused)
			{
				g.drawImage(pauseImage, width / 2, height / 2 - pauseImage.getHeight() / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			} else if (start)
			{///Playing
				// Show result. On a win the first frame adds the pot to the coins. On a loss the
				// first frame takes 10 coins, only if the pot is under 20.
				if (optionIndex == 1 && optionChosen)
				{
					if (firstCards.player1Wins)
					{
						smileySprite.setFrame(0);
						smileySprite.setPosition(width / 4, height / 4);
						smileySprite.paint(g);

						winCount++;
						if (winCount == 1)
						{
							no_of_coins = pot + no_of_coins;
						}
					} else if (firstCards.player2Wins)
					{
						lossCount++;
						if (pot < 20 && lossCount == 1)
						{
							no_of_coins -= 10;
						}
						smileySprite.setFrame(1);
						smileySprite.setPosition(width / 4, height / 4);
						smileySprite.paint(g);
					}

				} else if (optionIndex == 1 && optionChosen && foldCount == 0)
				{
					if (firstCards.player1Wins)
					{
						smileySprite.setFrame(0);
						smileySprite.setPosition(width / 4, height / 4);
						smileySprite.paint(g);
						winCount++;
						if (winCount == 1)
							no_of_coins = pot + no_of_coins;
					} else if (firstCards.player2Wins)
					{
						lossCount++;
						if (pot < 20 && lossCount == 1)
						{
							no_of_coins -= 20;
						}
						smileySprite.setFrame(1);
						smileySprite.setPosition(width / 4, height / 4);
						smileySprite.paint(g);
					}
				}
				// Fold always shows the loss face. The first fold frame in round 0 takes 10 coins
				// and bumps foldCount to 2, so later frames charge nothing.
				if (optionIndex == 2 && optionChosen)
				{
					smileySprite.setFrame(1);
					smileySprite.setPosition(width / 4, height / 4);
					smileySprite.paint(g);

					if (roundCount == 0 && foldCount == 0)
					{
						no_of_coins -= 10;
						foldCount++;
					}
					foldCount++;
				}
			}

			g.setColor(255, 255, 255);
			drawBanners(g);
			drawRightSoftKey(g);

		} else if (currentScreen == tableScreen)
		{
			tableView.drawFrame(g);
			drawBanners(g);
			drawRightSoftKey(g);
		} else if (currentScreen == homeScreen)
		{
			homeView.drawFrame(g);
		}
	}

	/**
	 * Draws a yellow bar at the focused ad band, then the enabled banners. Any exception, such as
	 * from an AdStore image that is still null, is caught so the frame still completes.
	 */
	private void drawBanners(Graphics g)
	{
		try
		{
			if (selectedOption == 0)
			{
				g.setColor(246, 234, 46);
				g.fillRect(0, 50 - AdStore.offset, AdStore.topAdImage.getWidth(), 2);
			}
			if (selectedOption == centerOption + 1)
			{
				g.setColor(246, 234, 46);
				g.fillRect(0, height - 50 - 2 + AdStore.offset,
						AdStore.bottomAdImage.getWidth(), AdStore.bottomAdImage.getHeight());
			}
			if (option[0])
			{
				// The banner for index 0 is anchored by its bottom edge at 50 - offset, filling
				// the top band; index 1 hangs from height - 50 + offset.
				g.drawImage(AdStore.bottomAdImage, 0, 50 - AdStore.offset, Graphics.BOTTOM
						| Graphics.LEFT);
			}
			if (option[1])
			{
				g.drawImage(AdStore.topAdImage, 0, height - 50 + AdStore.offset, Graphics.LEFT | Graphics.TOP);
			}
		} catch (Exception ex)
		{
		}
	}

	/**
	 * Bottom-right back image; pointerPressed hit-tests the same rectangle to call
	 * handleRightSoftKey.
	 */
	private void drawRightSoftKey(Graphics g)
	{
		g.drawImage(SplashCanvas.backImage, width
				- SplashCanvas.backImage.getWidth(), height
				- SplashCanvas.backImage.getHeight(), Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * Leaving the screen drops selectMode, so focus on the game is lost until a later select or
	 * tap.
	 */
	protected final void hideNotify()
	{
		super.hideNotify();
		selectMode = false;
	}

	protected final void pointerPressed(int x, int y)
	{
		if (orientationOk == false)
		{
			return;
		}
		if (currentScreen == gameScreen)
		{
			if (x < width)
			{
				// Any tap between the two ad bands counts toward tapCount, so the first two taps
				// page through the help images.
				if (y > (50 - topHeight) && y < (height - 50 + topHeight))
				{
					tapCount++;
				}
			}
			// Checks run in order: back key, bottom band, top band, unpause, then game controls.
			// Only the first match acts.
			if (x > this.width - SplashCanvas.backImage.getWidth() &&
					y > this.height - SplashCanvas.backImage.getHeight())
			{
				handleRightSoftKey();
			} else if (y >= (height - 50 + topHeight))
			{
				System.out.println("Bottum ADS");
				selectedOption = centerOption + 1;
				selectOption();
			} else if (y < (50 - topHeight))
			{
				System.out.println("top ADS");
				selectedOption = 0;
				selectOption();
			} else if (tapCount > 1 && paused)
			{
				paused = false;
			} else if (start == false)
			{
				selectedOption = centerOption;
				selectMode = true;
				if (startGame == false)
				{
					// Arrow hit zones at 240x320 with an 11 px arrow: x above 191; the up zone is
					// y 116..138 and the down zone y 171..204.
					if (x > (3 * this.width / 4) + (larrow.getWidth() / 2) && x < this.width)
					{
						if ((y < (this.height / 2) - (2 * larrow.getHeight())) && y > (this.height / 2) -
								(8 * larrow.getHeight()) / 2)
						{
							rightKeyInLoop = true;
							if (optionIndex < 2 && rightKeyInLoop && !optionChosen)
							{
								optionIndex++;
							}
						}
						if ((y > (this.height / 2) + (larrow.getHeight())) && y < (this.height / 2) +
								(4 * larrow.getHeight()))
						{
							leftKeyInLoop = true;
							if (optionIndex > 0 && leftKeyInLoop && !optionChosen)
							{
								optionIndex--;
							}
						}
					}

					// taps on the two card areas are ignored
					if ((x <= (this.width / 2) - cardImage.getWidth() ||
							x >= (this.width / 2) + (2 * cardImage.getWidth()) ||
							y <= (this.height / 2) + cardImage.getHeight() ||
							y >= (this.height / 2) + (2 * cardImage.getHeight()))
							&& (x <= (this.width / 2) - cardImage.getWidth() ||
							x >= (this.width / 2) + (2 * cardImage.getWidth()) ||
							y <= (this.height / 4) + cardImage.getHeight() ||
							y >= (this.height / 2) - (2 * cardImage.getHeight())))
					{
						// At 240x320 the option section is 50x65 px and a confirm tap must fall at
						// y 139..160, the upper half of it.
						if (x > this.width - optionSection.getWidth() && x < this.width
								&& y > (height / 2) - optionSection.getHeight() / 3
								&& y < (height / 2))
						{
							optionChosen = true;
						} else if ((x > 0 && x < this.width / 2) &&
								(y > (3 * this.height / 4) - height / 32 && y < (this.height - topHeight - 30))
								&& betOptionX < this.width)
						{
							if (selectorOffset == betOption.getWidth() / 3 && no_of_coins > 10
									|| selectorOffset == 2 * (betOption.getWidth() / 3) && no_of_coins > 20
									|| selectorOffset == 0 && no_of_coins > 0)
							{
								doneKeyInLoop = true;
							}
						} else if (x >= width - firstCards.indicator.getWidth() && x <= this.width &&
								y >= this.height - 50 - firstCards.indicator.getHeight() &&
								y <= this.height - 50)
						{
							openShop = true;
						}
					}
				}
			}
			// Forces a synchronous repaint so the flags just set show at once.
			refresh();
		} else if (currentScreen == homeScreen)
		{
			homeView.pointerPressed(x, y);
		} else
		{
			tableView.pointerPressed(x, y);
		}
	}

	/**
	 * Release in the game screen clears the held flags only while selectMode is set; the shop gets
	 * its own release handling.
	 */
	protected final void pointerReleased(int x, int y)
	{
		if (orientationOk == false)
		{
			return;
		}
		if (currentScreen == shopScreen)
		{
			shopView.handlePointer(x, y);
		} else if (selectMode)
		{
			leftKeyInLoop = false;
			rightKeyInLoop = false;
			doneKeyInLoop = false;
		}
	}

	protected final void pointerDragged(int x, int y)
	{
	}

	/**
	 * serviceRepaints blocks until the pending paint has finished.
	 */
	public final void refresh()
	{
		repaint();
		serviceRepaints();
	}

	public final void stopTimer()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	static void showTableScreen()
	{
		currentScreen = tableScreen;
	}

	/**
	 * On the game screen, -7 returns to the midlet's menu, -5 acts like a select, and -2/-1 move
	 * focus with wraparound; number keys mirror the touch controls. Other screens get the raw key
	 * code.
	 */
	protected final void keyPressed(int keyCode)
	{
		if (orientationOk == false)
		{
			return;
		}

		if (currentScreen == gameScreen)
		{
			switch (keyCode)
			{
			case -7:
				midlet.StartMenuScreen();
				break;
			case -5:
				selectOption();
				break;
			case -2:
				// For example, from maxOption 2 this gives 3, which wraps to minOption 0, the top
				// band.
				selectedOption++;
				if (selectedOption != centerOption)
				{
					selectMode = false;
				}
				if (selectedOption == centerOption)
				{
					selectMode = true;
				}
				if (selectedOption > maxOption)
				{
					selectedOption = minOption;
				}
				break;
			case -1:
				selectedOption--;
				if (selectedOption != centerOption)
				{
					selectMode = false;
				}
				if (selectedOption == centerOption)
				{
					selectMode = true;
				}
				if (selectedOption < minOption)
				{
					selectedOption = maxOption;
				}
				break;
			// Confirms the bet like a DONE tap, using the same per-slot coin test.
			case KEY_NUM1:
				if (selectorOffset == betOption.getWidth() / 3 && no_of_coins > 10
						|| selectorOffset == 2 * (betOption.getWidth() / 3) && no_of_coins > 20
						|| selectorOffset == 0 && no_of_coins > 0 && betOptionX < this.width)
				{
					doneKeyInLoop = true;
				}
				break;
			case KEY_NUM2: // yes
				rightKeyInLoop = true;
				if (optionIndex < 2 && rightKeyInLoop && !optionChosen)
				{
					optionIndex++;
				}
				break;
			case KEY_NUM3:
				openShop = true;
				break;
			case KEY_NUM5: //show
				optionChosen = true;
				break;
			case Canvas.KEY_NUM8:
				//no
				leftKeyInLoop = true;
				if (optionIndex > 0 && leftKeyInLoop && !optionChosen)
				{
					optionIndex--;
				}
				break;
			default:
				break;
			}
		} else if (currentScreen == tableScreen)
		{
			tableView.keyPressed(keyCode);
		} else if (currentScreen == shopScreen)
		{
			shopView.handleKey(keyCode);
		} else
		{
			homeView.keyPressed(keyCode);
		}
		// repaint only queues a paint here, unlike refresh.
		repaint();
	}

	protected final void keyReleased(int keyCode)
	{
		if (orientationOk == false)
		{
			return;
		}
		// The switch is followed by clearing all four flags unconditionally, so releasing any key
		// ends every hold and closes any shop request.
		switch (keyCode)
		{
		case Canvas.KEY_NUM1:
			doneKeyInLoop = false;
			break;
		case KEY_NUM2: // yes
			rightKeyInLoop = false;
			break;
		case KEY_NUM3:
			openShop = false;
			break;
		case KEY_NUM8: // no
			leftKeyInLoop = false;
			break;
		default:
			break;
		}

		leftKeyInLoop = false;
		rightKeyInLoop = false;
		doneKeyInLoop = false;
		openShop = false;
	}

	/**
	 * Turns the input flags into game changes. Order matters: selector movement, reveal, DONE,
	 * low-balance movement, opponent turn end, then screen and round checks.
	 */
	public final void update()
	{
		if (optionIndex == 0 && optionChosen)
		{
			if (rightKeyInLoop || leftKeyInLoop)
			{
				// slide the bet selector in first
				if (betOptionX >= this.width - 4 * betOption.getWidth() / 3)
				{
					betOptionX -= 3;
				} else if (betSteps > 0 && betSteps < 3)
				{
					if (rightKeyInLoop && no_of_coins > 30)
					{
						// With a 73 px image, w/2 is 36 and w/3 is 24, so the highlight moves from
						// offsets 0 and 24 but stops at 48.
						if (selectorOffset <= betOption.getWidth() / 2)
						{
							selectorOffset += betOption.getWidth() / 3;
						}
						betSteps++;
						stake += 10;
						rightKeyInLoop = false;
					}
					if (leftKeyInLoop && no_of_coins > 30)
					{
						betSteps--;
						if (stake > 20)
						{
							stake -= 10;
						} else
						{
							stake = 10;
						}
						if (selectorOffset > 0)
						{
							selectorOffset -= betOption.getWidth() / 3;
						}
						leftKeyInLoop = false;
					}
				} else
				{
					// Shifting up stops once highBet would reach the balance.
					if (baseBet == lowBet && rightKeyInLoop && highBet < no_of_coins)
					{
						lowBet += 10;
						midBet += 10;
						highBet += 10;
						betSteps++;
						increaseNeeded = true;
					}
					if (baseBet == lowBet && leftKeyInLoop && lowBet > 10)
					{
						lowBet -= 10;
						midBet -= 10;
						highBet -= 10;
						betSteps--;
						decreaseNeeded = true;
					}
				}
			}
			if (increaseNeeded)
			{
				rightKeyInLoop = false;
				baseBet += 10;
				stake += 10;
				increaseNeeded = false;
			}
			// A pending decrease is applied only while stake exceeds 10; otherwise decreaseNeeded
			// stays set for a later call.
			if (decreaseNeeded && stake > 10)
			{
				leftKeyInLoop = false;
				baseBet -= 10;
				stake -= 10;
				decreaseNeeded = false;
			}
		}
		// Choosing show with at least 20 coins reveals the opponent's card.
		if (optionIndex == 1 && optionChosen && no_of_coins >= 20)
		{
			firstCards.player2Visible = true;
		}
		//Done
		if (doneKeyInLoop && turnCount == 0)
		{
			pot += stake;
			turnCount++;
			lowBet = 10;
			midBet = 20;
			highBet = 30;
			selectorOffset = 0;
			if (turnCount == 1)
			{
				no_of_coins -= stake;
			}
			baseBet = 10;
			lowBet = 10;
			midBet = 20;
			highBet = 30;
			selectorOffset = 0;
			optionIndex = 0;
			betOptionX = this.width;
			betSteps = 0;
			optionChosen = false;
			doneKeyInLoop = false;
		}
		// With 1..30 coins the selector only moves its highlight, 10 per slot, without shifting
		// the amounts.
		if (no_of_coins > 0 && no_of_coins <= 30 && optionIndex == 0 && optionChosen)
		{
			if (rightKeyInLoop)
			{
				if (selectorOffset <= betOption.getWidth() / 2)
				{
					selectorOffset += betOption.getWidth() / 3;
					stake += 10;
				}
				rightKeyInLoop = false;
			}
			if (leftKeyInLoop)
			{
				if (selectorOffset > 0)
				{
					selectorOffset -= betOption.getWidth() / 3;
					stake -= 10;
				}
				leftKeyInLoop = false;
			}
		}
		// The opponent's turn adds the same stake to the pot again, then resets stake to 10 and
		// counts a finished round.
		if (turnCount == 1 && opponentDone)
		{
			pot += stake;
			stake = 10;
			turnCount = 0;
			roundCount++;
			opponentBetShown = false;
			opponentDone = false;
		}
		// Show or fold starts the result display in paint.
		if (optionIndex == 1 && optionChosen || optionIndex == 2 && optionChosen)
		{
			start = true;
		}
		if (openShop)
		{
			currentScreen = shopScreen;
		}
		// after two rounds the cards are shown
		if (roundCount == 2)
		{
			optionIndex = 1;
			optionChosen = true;
			firstCards.player2Visible = true;
			start = true;
		}
	}

	/**
	 * Focus on either ad band opens its link. Otherwise it counts a tap, and once past the help
	 * pages a select while startGame is false resumes play.
	 */
	private void selectOption()
	{
		if (selectedOption == 0)
		{
			selectMode = false;
			openAdUrl();
			return;
		}
		if (selectedOption == centerOption + 1)
		{
			selectMode = false;
			openAdUrl();
			return;
		}
		tapCount++;

		if (tapCount > 1 && !startGame)
		{
			paused = false;
			startGame = true;
			return;
		}
		selectMode = true;
	}

	/**
	 * From the shop this returns to the game. Elsewhere it goes to the menu and clears startGame,
	 * so the pause overlay can show on return.
	 */
	public final void handleRightSoftKey()
	{
		System.out.println("alden ......................." + currentScreen);
		if (currentScreen == shopScreen)
		{
			System.out.println("in handle right soft key d............................");
			currentScreen = gameScreen;
			selectMode = true;
			startGame = true;
			openShop = false;
			return;
		}
		System.out.println("corwin............................");
		selectMode = false;
		startGame = false;
		midlet.StartMenuScreen();
	}

	/**
	 * Both ad bands open bottomAdUrl; adsReceived gives the two bands the same link anyway.
	 * Platform errors are ignored.
	 */
	private void openAdUrl()
	{
		try
		{
			midlet.platformRequest(AdStore.bottomAdUrl);
		} catch (Exception ex)
		{
		}
	}

	/**
	 * Expects element 0 to be the banner image and element 1 its link, and uses them for both
	 * bands. A null image falls back to the default image and a fixed site link.
	 */
	public final void adsReceived(Vector a)
	{
		AdStore.topAdImage = (Image) (a.elementAt(0));
		AdStore.topAdUrl = (String) a.elementAt(1);
		AdStore.bottomAdImage = (Image) (a.elementAt(0));
		AdStore.bottomAdUrl = (String) a.elementAt(1);
		if (AdStore.topAdImage == null)
		{
			AdStore.topAdImage = AdStore.defaultAdImage;
			AdStore.topAdUrl = "http://www.games.example/";
		}
		if (AdStore.bottomAdImage == null)
		{
			AdStore.bottomAdImage = AdStore.defaultAdImage;
			AdStore.bottomAdUrl = "http://www.games.example/";
		}
		repaint();
	}

	/**
	 * On a failed ad fetch both bands fall back to the default image and the fixed site link.
	 */
	public final void adsReceivedError(int retryAfter)
	{
		try
		{
			AdStore.bottomAdImage = AdStore.topAdImage = AdStore.defaultAdImage;
			AdStore.topAdUrl = "http://www.games.example/";
			AdStore.bottomAdUrl = "http://www.games.example/";
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
