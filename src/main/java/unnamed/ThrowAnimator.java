/*
 * Animates dealing six cards from a deck on the left into two rows of three. Each call to animate
 * moves the flying copies one step right and down (even stages, lower row) or right and up (odd
 * stages, upper row). When a copy passes the stage's finish x, that slot is marked done, the stage
 * advances and all copies return to the deck. paint draws the deck, the flying copies and every
 * finished slot; createSprite, and allocatePositions or reset, must run before paint and animate.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import moving.AppConfig;
import moving.GameCanvas;

public final class ThrowAnimator
{
	private Sprite sprite;
	
	private int screenWidth;
	private int screenHeight;
	private int[] xPositions;
	private int[] yPositions;
	/**
	 * The amount the finish x shrinks by; it grows after each upper-row landing.
	 */
	private int stageOffset;
    private boolean bottomLeftDone;
    private boolean bottomCenterDone;
    private boolean bottomRightDone;
    private boolean topLeftDone;
    private boolean topCenterDone;
    private boolean topRightDone;
	private int landedCount;
	/**
	 * Stages 0 to 5 select the slot being dealt; at 6 all six have landed and animate moves
	 * nothing more.
	 */
	private int stage;
	private GameCanvas gameState;
	public ThrowAnimator(GameCanvas gameState)
	{
		this.screenWidth = AppConfig.screenWidth;
		this.screenHeight = AppConfig.screenHeight;
		this.stage = 0;
		this.stageOffset = 0;
		this.bottomLeftDone = false;
        this.bottomCenterDone = false;
        this.bottomRightDone = false;
        this.topLeftDone = false;
        this.topCenterDone = false;
        this.topRightDone = false;
        this.landedCount = 0;
		this.gameState = gameState;
	}

	public final void createSprite()
	{
		// The frame size equals the whole image, so the sprite has a single frame 0.
		this.sprite = new Sprite(this.gameState.cardImage, this.gameState.cardImage.getWidth(), this.gameState.cardImage.getHeight());
	}

	public final void allocatePositions()
	{
		this.xPositions = new int[6];
		this.yPositions = new int[6];
		for (int i = 0; i < this.gameState.roundLimit; i++)
		{
			this.xPositions[i] = this.screenWidth/7;
			// Every flying copy starts at the deck: (34, 145) on a 240 by 320 screen.
			this.yPositions[i] = (145*this.screenHeight)/320;
		}	
	}
	
	public final void reset()
	{
		this.stage = 0;
		this.bottomLeftDone = false;
        this.bottomCenterDone = false;
        this.bottomRightDone = false;
        this.topLeftDone = false;
        this.topCenterDone = false;
        this.topRightDone = false;
        this.stageOffset = 0;
        this.landedCount = 0;
		this.xPositions = new int[6];
		this.yPositions = new int[6];
		for (int i = 0; i < this.gameState.roundLimit; i++)
		{
			this.xPositions[i] = this.screenWidth/7;
			this.yPositions[i] = (145*this.screenHeight)/320;
		}
	}

	public final void paint(Graphics g)
	{
		int i;
		// The deck stays drawn at the start spot while copies fly off it.
		g.drawImage(this.gameState.cardImage, this.screenWidth/7, (145*this.screenHeight)/320, Graphics.TOP | Graphics.LEFT);
		for (i = 0; i < this.gameState.roundLimit; i++)
		{
			sprite.setFrame(0);
			sprite.setPosition(xPositions[i],yPositions[i]);
			sprite.paint(g);
		}
		if (bottomLeftDone)
		{
			sprite.setFrame(0);
			// Slot columns on a 240 width with 40-pixel cards are at x 60, 120 and 180; the lower
			// row is at y 190 and the upper row (11/28 of 320) at y 125.
			sprite.setPosition(this.screenWidth/2 - ((3*sprite.getWidth())/2),(19*this.screenHeight)/32);
			sprite.paint(g);
		}
		if (bottomCenterDone)
		{
			sprite.setFrame(0);
			sprite.setPosition(this.screenWidth/2,(19*this.screenHeight)/32);
			sprite.paint(g);
		}
		if (bottomRightDone)
		{
			sprite.setFrame(0);
			sprite.setPosition(this.screenWidth/2 + ((3*sprite.getWidth())/2),(19*this.screenHeight)/32);
			sprite.paint(g);
		}
		if (topLeftDone)
		{
			sprite.setFrame(0);
			sprite.setPosition(this.screenWidth/2 - ((3*sprite.getWidth())/2),(11*this.screenHeight)/28);
			sprite.paint(g);
		}
		if (topCenterDone)
		{
			sprite.setFrame(0);
			sprite.setPosition(this.screenWidth/2,(11*this.screenHeight)/28);
			sprite.paint(g);
		}
		if (topRightDone)
		{
			sprite.setFrame(0);
			sprite.setPosition(this.screenWidth/2 + ((3*sprite.getWidth())/2),(11*this.screenHeight)/28);
			sprite.paint(g);
		}
	}

	private void resetPositions()
	{
		int i;
		for (i = 0; i < this.gameState.roundLimit; i++)
		{
			this.xPositions[i] = this.screenWidth/7;
			this.yPositions[i] = (145*this.screenHeight)/320;
		}
	}

	public final void animate()
	{
		for (int i = 0; i < this.gameState.roundLimit; i++)
	    {
	        // even stages move toward the lower row, odd stages toward the upper row
	        if (this.stage == 0 || this.stage == 2 || this.stage == 4)
	        {
	            xPositions[i] += 6;
	            this.yPositions[i] += 2;
	            // The finish x is 7/12 of the width less the offset: 140 for the first two stages
	            // on a 240 width, so a copy starting at 34 lands on its 18th step at x 142, y 181.
	            if (xPositions[i] > (7*this.screenWidth)/12 - this.stageOffset)
	            {
	                this.landedCount++;
	                if (this.stage == 0)
	                {
	                    this.bottomLeftDone = true;
	                }
	                else
	                {
	                    if (this.stage == 2)
	                    {
	                        this.bottomCenterDone = true;
	                    }
	                    else
	                    {
	                        if (this.stage == 4)
	                        {
	                            this.bottomRightDone = true;
	                        }
	                    }
	                }
	                this.stage++;
	                // The first copy to cross advances the stage and sends all copies back, so
	                // later copies in the same call already move under the new stage.
	                resetPositions();
	            }
	        }
	        else
	        {
	            if (this.stage == 1 || this.stage == 3 || this.stage == 5)
	            {
	            	xPositions[i] += 6;
	            	this.yPositions[i] -= 2;
	                if (xPositions[i] > (7*this.screenWidth)/12 - this.stageOffset)
	                {
	                    this.landedCount++;
	                    if (this.stage == 1)
	                    {
	                    	this.topLeftDone = true;
	                    }
	                    else
	                    {
	                        if (this.stage == 3)
	                        {
	                        	this.topCenterDone = true;
	                        }
	                        else
	                        {
	                            if (this.stage == 5)
	                            {
	                            	this.topRightDone = true;
	                            }
	                        }
	                    }
	                    this.stage++;
	                    resetPositions();
	                    // On a 240 width the offset steps to 20, 40 and then 60, giving finish
	                    // lines of 120 and 100 for the later pairs; 60 equals 240/4 after the
	                    // top-right landing.
	                    this.stageOffset += this.screenWidth/12;
	                    if (this.stageOffset == this.screenWidth/4)
	                    {
	                        this.stage = 6;
	                    }
	                }
	            }
	        }
	    }
    }
}
