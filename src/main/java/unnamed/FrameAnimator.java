/*
 * Draws two random cards that are never identical, taken from four 13-frame sheets held by the
 * game state. One is drawn upright in the lower half and one rotated 180 degrees above it, each
 * only while the game state allows that player's card. createSprites must run after the sheets are
 * loaded and before paint; shuffleFrames or resetFrames picks the cards.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import moving.AppConfig;
import moving.GameCanvas;

public final class FrameAnimator
{
	private Sprite[] sprites;
	private int screenWidth;
	private int screenHeight;

	
	private GameCanvas gameState;
	/**
	 * Frames run from 0 to 12 and sprite indexes from 0 to 3, matching the 13 frames per sheet and
	 * the four sheets.
	 */
	int topFrame;
	int bottomFrame;
	int topSpriteIndex;
	int bottomSpriteIndex;
	public FrameAnimator(GameCanvas gameState)
	{
		this.sprites = new Sprite[4];
		this.screenWidth = AppConfig.screenWidth;
		this.screenHeight = AppConfig.screenHeight;
		this.gameState = gameState;
	}

	public final void createSprites()
	{
		for (int i = 0; i <= 3 ;i++)
	    {
	        if (i == 0)
	        {
	            // Each sheet is cut into 13 equal columns of full height; a 520-pixel-wide sheet
	            // gives 40-pixel frames.
	            this.sprites[0] = new Sprite(this.gameState.cardsSheet4,this.gameState.cardsSheet4.getWidth()/13, this.gameState.cardsSheet4.getHeight());
	        }
	        else
	        {
	            if (i == 1)
	            {
	                this.sprites[1] = new Sprite(this.gameState.cardsSheet3,this.gameState.cardsSheet3.getWidth()/13, this.gameState.cardsSheet3.getHeight());
	            }
	            else
	            {
	                if (i == 2)
	                {
	                    this.sprites[2] = new Sprite(this.gameState.cardsSheet1,this.gameState.cardsSheet1.getWidth()/13, this.gameState.cardsSheet1.getHeight());
	                }
	                else
	                {
	                    this.sprites[3] = new Sprite(this.gameState.cardsSheet2,this.gameState.cardsSheet2.getWidth()/13, this.gameState.cardsSheet2.getHeight());
	                }
	            }
	        }
	    }
	}

	public final void shuffleFrames()
	{
		 this.topSpriteIndex = randomIndex(0,4);
		 this.topFrame = randomIndex(0,13);
		 this.bottomSpriteIndex = randomIndex(0,4);
		 this.bottomFrame = randomIndex(0,13);
	}

	public final void resetFrames()
	{
		 this.topSpriteIndex = randomIndex(0,4);
		 this.topFrame = randomIndex(0,13);
		 this.bottomSpriteIndex = randomIndex(0,4);
		 this.bottomFrame = randomIndex(0,13);
	}

	public final void paint(Graphics g)
	{
		if (gameState.canDrawPlayer1 && gameState.firstCards.player1Visible )
		{
		    // reshuffle when both cards came out identical
		    if (this.topSpriteIndex == this.bottomSpriteIndex && this.topFrame == this.bottomFrame )
		    {
				shuffleFrames();
		    }
		    else
		    {
		        sprites[topSpriteIndex].setTransform(Sprite.TRANS_NONE);
		        sprites[topSpriteIndex].setFrame(this.topFrame);
                // The top-left corner goes at mid-width and 19/32 of the height: (120, 190) on 240
                // by 320.
                sprites[topSpriteIndex].setPosition(this.screenWidth/2,(19*this.screenHeight)/32);
                sprites[topSpriteIndex].paint(g);
		    }
		}
		if (gameState.canDrawPlayer2 && gameState.firstCards.player2Visible )
		{
		    if (this.topSpriteIndex == this.bottomSpriteIndex && this.topFrame == this.bottomFrame)
		    {
		    	shuffleFrames();
		    }
		    else
		    {
                sprites[bottomSpriteIndex].setFrame(this.bottomFrame);
                sprites[bottomSpriteIndex].setTransform(Sprite.TRANS_ROT180);
                // 11/32 of the height puts the rotated card at y 110 on a 320-pixel screen.
                sprites[bottomSpriteIndex].setPosition(this.screenWidth/2,(11*this.screenHeight)/32);
                sprites[bottomSpriteIndex].paint(g);
		    }
		}
	}

	/** One generator for every call, so that calls within one millisecond differ too. */
	private static final Random random = new Random();

	private static  int randomIndex(int rangeStart, int rangeSize)
    {
        // The remainder lies between -(rangeSize-1) and rangeSize-1, and its absolute value
        // between 0 and rangeSize-1: -27 % 13 is -1, giving 1.
        return rangeStart + Math.abs(random.nextInt() % rangeSize);
    }
}
