/*
 * Loads the text image into a static field and builds a sprite from it with 6 by 8 frames, without
 * keeping the sprite.
 */
package moving;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TextImageLoader {
    private static Image textImage;
    public TextImageLoader()
    {
        try{
               textImage = Image.createImage( "/res/Text.png" );
        }catch (Exception e){
             System.out.println("Image is not loading ");
        }
    
         new Sprite(textImage,6,8);
    }
    
}
