/*
 * Draws a fixed disclaimer wrapped to the screen width, yellow dividers beside the ad bars and a
 * back image in the bottom-right corner. Keys and touches either leave the screen or open the
 * bottom ad's link. It reads and writes shared static state in AdStore (screen state, ad images,
 * offset, link) and GameCanvas (current screen, top height). Sizes are cached from the owning
 * canvas and refreshed on every paint, and handlePointer uses those cached values.
 */
package moving;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class DisclaimerCanvas {
    private int scrollOffset;
    int screenHeight;
    private int screenWidth;
    private AdStore mainCanvas;
    private Font font;
    private int textY;
    private int lineIndex;
    private String disclaimerText = "This app is for fun and entertainment purpose only. The results are for entertainment purposes only, and as such, they come with no guarantee of accuracy or usability of the information and advice contained within.";
    private String[] wrappedLines;

    public DisclaimerCanvas(AdStore mainCanvas) {
        this.scrollOffset = 0;
        this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.mainCanvas = mainCanvas;
        this.screenHeight = mainCanvas.getHeight();
        this.screenWidth = mainCanvas.getWidth();
        this.scrollOffset = AdStore.offset;
    }

    final void paint(Graphics graphics) {
        this.screenHeight = this.mainCanvas.getHeight();
        this.screenWidth = this.mainCanvas.getWidth();
        graphics.setColor(255, 255, 255);
        // Rewrapped on every paint so the lines follow the current width.
        this.wrappedLines = TextWrapper.wrap(this.disclaimerText, this.font, this.screenWidth);
        // Short screens clip the text so it cannot draw above its first line; taller screens draw
        // it unclipped.
        if (this.screenHeight < 240) {
            this.textY = 50 - GameCanvas.topHeight;
            graphics.setFont(this.font);
            // The clip covers the rest of the screen: on a 200-pixel screen with topHeight 10 it
            // runs from y 40 for 160 pixels.
            graphics.setClip(0, 50 - GameCanvas.topHeight, this.screenWidth, this.screenHeight - 50 + GameCanvas.topHeight);
            for (this.lineIndex = 0; this.lineIndex < this.wrappedLines.length; ++this.lineIndex) {
                graphics.drawString(this.wrappedLines[this.lineIndex], 2, this.textY, 0);
                this.textY += this.font.getHeight();
            }
            // Each paint where the text runs past the bottom ad bar pushes the scroll on by 5
            // pixels. No ad image yet counts as a bar of height 0.
            int adHeight = AdStore.topAdImage == null ? 0 : AdStore.topAdImage.getHeight();
            if (this.textY + this.font.getHeight() > this.screenHeight - adHeight) {
                this.scrollOffset += 5;
            }
            if (this.textY + this.font.getHeight() < this.screenHeight - adHeight) {
                // When the text ends above the bar the offset is reset: a screen of 200 and an ad
                // height of 30 give -200 + 70 = -130. Text ending exactly at the bar changes
                // nothing.
                this.scrollOffset = -this.screenHeight + 2 * (adHeight + 5);
            }
            // The full clip is restored so the dividers and back image below are not cut off.
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        } else {
            this.textY = 50 - GameCanvas.topHeight;
            graphics.setFont(this.font);
            for (this.lineIndex = 0; this.lineIndex < this.wrappedLines.length; ++this.lineIndex) {
                graphics.drawString(this.wrappedLines[this.lineIndex], 2, this.textY, 0);
                this.textY += this.font.getHeight();
            }
        }
        try {
            if (AdStore.topAdImage != null) {
                graphics.setColor(246, 234, 46);
                // Dividers are 2 pixels tall, 50 pixels in from the top and bottom, shifted by the
                // shared offset; with offset 0 on a 320 screen the bottom one sits at y 270.
                graphics.fillRect(0, 50 - AdStore.offset, this.screenWidth, 2);
            }
            if (AdStore.bottomAdImage != null) {
                graphics.setColor(246, 234, 46);
                graphics.fillRect(0, this.screenHeight - 50 + AdStore.offset, this.screenWidth, 2);
            }
        } catch (Exception exception) {
        }
        // The offsets place the image in the bottom-right corner.
        graphics.drawImage(SplashCanvas.backImage, this.screenWidth - SplashCanvas.backImage.getWidth(), this.screenHeight - SplashCanvas.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Only code -7 (back to the main state) and -5 (open the bottom ad link) act; the other listed
     * codes and any unlisted code do nothing.
     */
    protected final void handleKey(int keyCode) {
        switch (keyCode) {
            case -1: {
                return;
            }
            case -6: {
                return;
            }
            case -7: {
                AdStore.screenState = AdStore.mainState;
                return;
            }
            case -5: {
                try {
                    // A failure only prints a line, and the key is still consumed.
                    this.mainCanvas.midlet.platformRequest(AdStore.bottomAdUrl);
                } catch (Exception exception) {
                    System.out.println("Add");
                }
                return;
            }
            case -2: {
                return;
            }
        }
    }

    protected final void handlePointer(int x, int y) {
        // A touch in the bottom ad strip counts as an ad click, except in the back image's corner.
        // With no ad image yet there is no strip.
        int adHeight = AdStore.topAdImage == null ? 0 : AdStore.topAdImage.getHeight();
        // On a 240 by 320 screen with a 50-pixel ad and a 40 by 30 back image, (100, 300) and
        // (220, 280) are ad clicks, while (220, 310) falls in the back corner.
        if (x > 0 && x < this.screenWidth && y > this.screenHeight - adHeight && y < this.screenHeight - SplashCanvas.backImage.getHeight() || x > 0 && x < this.screenWidth - SplashCanvas.backImage.getWidth() && y > this.screenHeight - adHeight && y < this.screenHeight) {
            this.handleKey(-5);
        } else if (x > 0 && x < this.screenWidth && y > 0 && y < adHeight) {
            this.handleKey(-5);
        } else if (x > this.screenWidth - SplashCanvas.backImage.getWidth() && y > this.screenHeight - SplashCanvas.backImage.getHeight()) {
            // From the table screen the back corner reopens the game screen in select mode with
            // the shop closed; otherwise it returns to the main state.
            if (GameCanvas.currentScreen == GameCanvas.tableScreen) {
                this.mainCanvas.midlet.gameScreen.openShop = false;
                GameCanvas.currentScreen = GameCanvas.gameScreen;
                GameCanvas.selectMode = true;
            } else {
                AdStore.screenState = AdStore.mainState;
            }
        }
    }
}
