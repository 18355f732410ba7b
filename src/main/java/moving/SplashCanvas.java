/*
 * Shows a full-screen splash and hands over to the menu. The constructor records the real screen
 * size in AppConfig and loads images scaled to the smaller screen side. It then schedules a
 * repeating timer task. Each paint advances a frame counter up to 16. Pointer or select-key input
 * pushes it past 16, and the next paint cancels the timer and opens the menu screen. A size change
 * away from the recorded size makes paint show an orientation message instead.
 */
package moving;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {
    
  private Timer timer;  
 private Image beakerImage;
  private static Image mainImage;
  /**
   * These start from AppConfig but are replaced in the constructor by the canvas's own size.
   */
  private int  height=AppConfig.screenHeight;
  private int width=AppConfig.screenWidth;
  public static Image backImage;
  private Midlet midlet;
  
  
    private int size;
    private int frame=0;
  /**
   * Only an exact match of both sides with the recorded size counts as the right orientation.
   */
  protected final void sizeChanged(int w, int h) {
        if ((w==AppConfig.screenWidth) && (h==AppConfig.screenHeight)){
            orientationOk = true;
        }
        else {
            orientationOk = false;
        }
    }
  private boolean orientationOk = true;
    
   
    public SplashCanvas(Midlet _midlet) {
        setFullScreenMode(true);
        // The size is read after switching to full screen, so the recorded size covers the whole
        // display.
        height = this.getHeight();width = this.getWidth();
        	AppConfig.screenWidth=width;
		AppConfig.screenHeight=height;
                // size is the smaller side. On 240x320 it is 240, so the beaker becomes 50x50, the
                // back image 50x30 and the press prompt 240x30.
                if(width<height)
                       size=width;
                else
                       size=height;

        new TextImageLoader();
        midlet=_midlet;
         try {
                System.out.println("before loading");
                beakerImage = SplashCanvas.scaleImage(Image.createImage("/res/beaker.png"),(int)(size*0.20833333333333337), (int)(size*0.20833333333333337));
                System.out.println("before loading2");
                mainImage = Image.createImage("/res/main.png");
                backImage = SplashCanvas.scaleImage(Image.createImage("/res/back.png"), (int)(size*0.20833333333333337),(int) (size*.125));
               pressImage = SplashCanvas.scaleImage(Image.createImage("/res/press.png"), width,(int) (height*.09375));
                
               
        } catch (Exception e) {
        }
        if (this.timer == null) {
            this.timer = new Timer();
            // Starts after 10 ms and repeats every 300 ms; it is cancelled when frame passes 16.
            this.timer.schedule(new RepaintTask2(this), 10, 300);
        }
    
    }
    // bilinear scaling in 4-bit fixed point, weighting colors by alpha
    public static Image scaleImage(Image source, int target_width, int target_height) {
        int[] rgbData = new int[source.getHeight() * source.getWidth()];
        source.getRGB(rgbData, 0, source.getWidth(), 0, 0, 
                source.getWidth(), source.getHeight());

        int[] temp = new int[target_width * target_height];
        int a1, a2, rB, gB, bB, ag, rb;
        int srcWidth, srcHeight;
        int x1, y1;
        int v1;

        // Positions are held in sixteenths of a source pixel. round is half a pixel, which is 8.
        final int precision = 4;

        final int round = 1 << (precision - 1);

        int[] x0_tab, y0_tab;
        int x0, y0;


        srcWidth = source.getWidth();
        srcHeight = source.getHeight();


        x0_tab = new int[target_width];

        for (int i = 0; i < target_width; i++) {
            // Maps the centre of target column i into source sixteenths and takes half a pixel
            // off. Scaling 100 wide to 50, i=0 gives 800/50-8 = 8, so source column 0 with
            // fraction 8/16.
            x1 = (((i << 1) + 1) * srcWidth) << (precision - 1);
            x0 = x1 / target_width - round;
            if (x0 < 0) {
                x0 = 0;
            } else {
                // The clamp keeps the last sample on the final source column with a zero fraction,
                // so index +1 never reads past the row.
                if (x0 > (srcWidth - 1) << precision) {
                    x0 = (srcWidth - 1) << precision;
                }
            }
            x0_tab[i] = x0;
        }

        y0_tab = new int[target_height];
        for (int i = 0; i < target_height; i++) {
            y1 = (((i << 1) + 1) * srcHeight) << (precision - 1);
            y0 = y1 / target_height - round;
            if (y0 < 0) {
                y0 = 0;
            } else {
                if (y0 > (srcHeight - 1) << precision) {
                    y0 = (srcHeight - 1) << precision;
                }
            }
            y0_tab[i] = y0;
        }

        final int[] xs = new int[2], ys = new int[2], xw = new int[2], yw = new int[2];


        for (int i = 0; i < target_height; i++) {

            ys[0] = y0_tab[i] >>> precision;

            yw[1] = y0_tab[i] & ((1 << precision) - 1);
            yw[0] = (1 << precision) - yw[1];

            // A zero fraction reuses the same row, and its zero weight skips it in the loop.
            ys[1] = (yw[1] == 0) ? ys[0] : ys[0] + 1;

            for (int j = 0; j < target_width; j++) {
                xs[0] = x0_tab[j] >>> precision;

                xw[1] = x0_tab[j] & ((1 << precision) - 1);
                xw[0] = (1 << precision) - xw[1];

                xs[1] = (xw[1] == 0) ? xs[0] : xs[0] + 1;

                a1 = 0;
                rB = 0;
                gB = 0;
                bB = 0;
                ag = 0;
                rb = 0;

                for (int dynI = 0; dynI < 2; dynI++) {
                    for (int dynJ = 0; dynJ < 2; dynJ++) {
                        if ((yw[dynI] == 0) || (xw[dynJ] == 0)) {
                            continue;
                        }
                        v1 = xw[dynJ] * yw[dynI];

                        // a1 sums the weights that are used. Each axis's weights add to 16, so a1
                        // is always 256.
                        a1 += v1;

                        int color = rgbData[xs[dynJ] + ys[dynI] * source.getWidth()];
                        a2 = color >>> 24;
                        // fully transparent pixels add no color
                        if (a2 == 0) {
                            continue;
                        }
                        // Weight times alpha is at most 65280. Times a channel of 255, over four
                        // samples, that stays near 66 million, well inside int range.
                        a2 *= v1;
                        ag += a2;
                        rb = (color >>> 16 & 0xFF);
                        rB += a2 * rb;
                        rb = (color >>> 8 & 0xFF);
                        gB += a2 * rb;
                        rb = (color & 0xFF);
                        bB += a2 * rb;
                    }
                }

                if (ag > 0) {
                    // The alpha is the weighted mean. Colours are divided by the alpha-weighted
                    // total, so transparent neighbours don't darken edges. If every sample is
                    // transparent, the pixel is fully transparent.
                    a1 = ag / a1;
                    rB /= ag;
                    gB /= ag;
                    bB /= ag;
                } else {
                    a1 = 0;
                    rB = 0;
                    gB = 0;
                    bB = 0;
                }

                rb = (a1 << 24) | (rB << 16) | (gB << 8) | bB;
                temp[j + i * target_width] = rb;
            }
        }
         return Image.createRGBImage(temp, target_width, target_height, true);


    }


  
    
    private Image   pressImage;
    public static boolean  pointerUsed = false;
    public final void paint(Graphics g) {
        // Frames 0 to 10 show only the red background and the beaker.
        if (orientationOk) {
            g.setColor(255, 0,0);
                g.fillRect(0, 0, width, height);
                g.drawImage(beakerImage, width/2, height/2, Graphics.HCENTER | Graphics.VCENTER);
                // Frames 11 to 16 show the main image and frame 16 adds the press prompt. Only
                // input moves frame past 16, which opens the menu.
                if((frame>10)&&(frame<=15)){ 
                    g.drawImage(SplashCanvas.scaleImage(mainImage, width, height), width/2, height/2, Graphics.HCENTER | Graphics.VCENTER);
            }else if(frame==16){
                    g.drawImage(SplashCanvas.scaleImage(mainImage, width, height), width/2, height/2, Graphics.HCENTER | Graphics.VCENTER);
                    g.drawImage(pressImage, 0, height-pressImage.getHeight(), Graphics.TOP | Graphics.LEFT);

            }
            else if(frame>16){
                // The timer is nulled so later paints don't cancel it again.
                if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
            midlet.StartMenuScreen();
            }
           // Paint alone never passes 16, so the splash waits at the press prompt until input
           // arrives.
           if(frame<16){
                frame++;
                }
        } 
        else {
        // The current size is used here because it no longer matches the stored width and height.
        int w = this.getWidth();
        int h = this.getHeight();

        g.setColor(25,25,25);
        g.fillRect(0, 0, w, h);

        g.setColor(255,255,255);
        g.drawString("screen orientation change", w/2, 55, Graphics.TOP|Graphics.HCENTER);
        g.drawString("is not supported", w/2, 75, Graphics.TOP|Graphics.HCENTER);
        g.drawString("Please switch back to", w/2, 95, Graphics.TOP|Graphics.HCENTER);
        g.drawString("previous screen orientation", w/2, 115, Graphics.TOP|Graphics.HCENTER);
        }

    }

    protected final void pointerPressed(int x, int y) {
    // quit when both dimensions differ from the recorded screen size
    if ((this.getWidth()!=AppConfig.screenWidth) && (this.getHeight()!=AppConfig.screenHeight)){
                midlet.notifyDestroyed();
	    }else{
				// A tap at frame 16 gives 17, so the next paint opens the menu. Taps made earlier
				// skip splash frames.
				frame++;
                        pointerUsed = true;
            }
  
        }

     protected final void keyPressed(int keyCode) {
       // quit when both dimensions differ from the recorded screen size
       if ((this.getWidth()!=AppConfig.screenWidth) && (this.getHeight()!=AppConfig.screenHeight)) {
                midlet.notifyDestroyed();
       }else{
       // Only key code -5 advances the splash. It also records that the key, not touch, was used.
       switch(keyCode){
        case -5:
        frame++;
            pointerUsed=false; break;
       }
       }
       }

    
    

}
