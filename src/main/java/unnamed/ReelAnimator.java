/*
 * Draws two random cards that are never identical, taken from four 13-frame sheets held by the
 * game state and shifted right of centre by one and a half card widths. One is drawn upright in
 * the lower half and one rotated 180 degrees above it, each only while the game state allows that
 * player's card. createSprites must run after the sheets load and before paint. A static reader
 * also returns the first enumerated record of a named record store.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import moving.AppConfig;
import moving.GameCanvas;

public class ReelAnimator
{
	private Sprite[] sprites;
	private int screenWidth;
	private int screenHeight;


	
	private GameCanvas gameState;
	int topFrame;
	int bottomFrame;
	int topSpriteIndex;
	int bottomSpriteIndex;

	public  ReelAnimator(GameCanvas gameState)
	{
		this.sprites = new Sprite[4];
		this.screenWidth = AppConfig.screenWidth;
		this.screenHeight = AppConfig.screenHeight;
		this.gameState = gameState;
	}

	public final void createSprites()
	{
		for (int i = 0; i < 4 ;i++)
	    {
	        if (i == 0 )
	        {
	            // Each sheet is split into 13 equal-width frames of full height.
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
		 // An index from 0 to 3 picks the sheet, and one from 0 to 12 picks the frame.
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
                // With 40-pixel cards on 240 by 320 the top-left corner is at (180, 190).
                sprites[topSpriteIndex].setPosition(this.screenWidth/2 + ((3*sprites[topSpriteIndex].getWidth())/2),(19*this.screenHeight)/32);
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
                // Same column; 11/32 of the height gives y 110 on a 320-pixel screen.
                sprites[bottomSpriteIndex].setPosition(this.screenWidth/2 + ((3*sprites[bottomSpriteIndex].getWidth())/2),(11*this.screenHeight)/32);
                sprites[bottomSpriteIndex].paint(g);
		    }
		}
	}

	/** One generator for every call, so that calls within one millisecond differ too. */
	private static final Random random = new Random();

	private static  int randomIndex(int rangeStart, int rangeSize)
    {
        // Math.abs of the remainder is never negative, Integer.MIN_VALUE included.
        return rangeStart + Math.abs(random.nextInt() % rangeSize);
    }

	/**
	 * Opens the store, creating it if absent, and returns the first record the enumeration yields,
	 * or null when the store is empty or a RecordStoreException occurs. Without a comparator the
	 * enumeration order is unspecified, so with several records the one returned is not fixed.
	 */
	public static byte [] readRecord( String stName ){
		byte data[] = null;
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore( stName, true );
			if ( rs.getNumRecords() > 0 ){
				RecordEnumeration re = rs.enumerateRecords(null, null, false);
				try {
					if ( re.hasNextElement() ){
						data = re.nextRecord();
					}
				} finally {
					// The enumeration is released even if reading the record throws.
					re.destroy();
				}
			}

		} catch (RecordStoreException ex) {
		} finally {
			// rs is null only if opening failed; a failure to close is ignored.
			if ( rs != null ) {
				try {
					rs.closeRecordStore();
				} catch (RecordStoreException ex2) {
				}
			}
		}
		return data;
   }

	/**
	 * Leaves the sprite array and game state unset, so createSprites and paint need the other
	 * constructor.
	 */
	public ReelAnimator()
	{
	}
}
