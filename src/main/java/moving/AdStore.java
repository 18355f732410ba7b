/*
 * Paints a menu of five rows centred on the screen, with a banner in each 50 px band, and maps
 * keys and taps onto one selection index, 0 to 6, that choose() turns into an action or a link.
 * Construction loads the fallback banner and starts a one-second UpdateTask. The first showNotify
 * after the game screen exists asks AdsLoader for banners, and the answer goes to the game screen
 * rather than to this canvas.
 */
package moving;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdsLoader;

/**
 * The main menu, between two ad banners, and the ad state that every screen shares. In the
 * disclaimer state, painting and input go to DisclaimerCanvas.
 */
public final class AdStore extends Canvas {
    /**
     * This image is drawn in the bottom band, from y = h - 35 down with the default offset, while
     * bottomAdImage hangs above y = 35 in the top band. Tapping a band opens the link of the image
     * drawn there, so index 6 opens topAdUrl.
     */
    public static Image topAdImage;
    public static Image bottomAdImage;
    public static Image defaultAdImage;
    public static String topAdUrl;
    public static String bottomAdUrl;
    /** How far the banners reach past the 50 px bands at the top and bottom. */
    public static int offset = 15;
    public static int mainState = 0;
    public static int disclaimerState = 1;
    /**
     * Every screen shares this value. Once choose sets it to disclaimerState, paint, keyPressed
     * and pointerPressed route everything to the disclaimer until it is set back.
     */
    public static int screenState = mainState;

    private static final String[] ITEMS = { "Play", "Disclaimer", "Privacy Policy", "More Apps", "Exit" };

    Midlet midlet;
    private DisclaimerCanvas disclaimer;
    private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private int itemHeight = 30;
    // 0 is the top banner, 1 to 5 the items, 6 the bottom banner
    private int selected = 1;
    private Timer timer;

    public AdStore(Midlet midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
        try {
            // If the load fails, the error is printed and defaultAdImage stays null.
            defaultAdImage = Image.createImage("/res/ads/default.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        disclaimer = new DisclaimerCanvas(this);
        timer = new Timer();
        // UpdateTask runs at once and then every 1000 ms on the timer's own thread.
        timer.schedule(new UpdateTask(this), 0, 1000);
    }

    /**
     * Asks the ad server for a new banner; the game screen receives it.
     */
    final void fetchAds() {
        new AdsLoader(midlet, AppConfig.appId, getWidth(), getHeight(), midlet.gameScreen, "Other", "false")
                .loadAds();
    }

    final void updateAds() {
        repaint();
    }

    /**
     * The first banner is fetched when the menu first shows: the game screen must exist.
     */
    protected final void showNotify() {
        if (!fetched && midlet.gameScreen != null) {
            fetched = true;
            fetchAds();
        }
    }

    private boolean fetched = false;

    private int itemTop() {
        // Centres the five 30 px rows on the screen: with h = 320 this gives 160 - 75 = 85, so the
        // rows cover 85 to 235.
        return getHeight() / 2 - ITEMS.length * itemHeight / 2;
    }

    protected final void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        g.setColor(0, 60, 30);
        g.fillRect(0, 0, w, h);
        // the banners as GameCanvas draws them
        if (selected == 0) {
            g.setColor(246, 234, 46);
            g.fillRect(0, 50 - offset, w, 2);
        } else if (selected == ITEMS.length + 1) {
            g.setColor(246, 234, 46);
            g.fillRect(0, h - 50 - 2 + offset, w, 2);
        }
        if (bottomAdImage != null) {
            g.drawImage(bottomAdImage, 0, 50 - offset, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (topAdImage != null) {
            g.drawImage(topAdImage, 0, h - 50 + offset, Graphics.LEFT | Graphics.TOP);
        }
        if (screenState == disclaimerState) {
            disclaimer.paint(g);
        } else {
            g.setFont(font);
            for (int i = 0; i < ITEMS.length; i++) {
                int y = itemTop() + i * itemHeight;
                if (selected == i + 1) {
                    g.setColor(246, 234, 46);
                    g.fillRect(w / 8, y, 3 * w / 4, itemHeight - 4);
                    g.setColor(0, 0, 0);
                } else {
                    g.setColor(255, 255, 255);
                }
                // Centres the text in the 26 px highlight: with a 16 px font it sits 5 px below
                // the row top.
                g.drawString(ITEMS[i], w / 2, y + (itemHeight - 4 - font.getHeight()) / 2,
                        Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    private void choose() {
        switch (selected) {
        case 0:
            midlet.openUrl(bottomAdUrl);
            break;
        case 1:
            midlet.StartGameScreen();
            break;
        case 2:
            screenState = disclaimerState;
            break;
        case 3:
            midlet.openUrl(AppConfig.privacyPolicyUrl);
            break;
        case 4:
            midlet.openUrl(AppConfig.appStoreUrl);
            break;
        case 5:
            midlet.midpStop();
            break;
        default:
            midlet.openUrl(topAdUrl);
        }
    }

    protected final void keyPressed(int keyCode) {
        if (screenState == disclaimerState) {
            disclaimer.handleKey(keyCode);
        } else if (keyCode == -1) {
            // Moves the selection by one through 0 to 6 and wraps at the ends: -1 from 0 goes to
            // 6, and -2 from 6 goes to 0.
            selected = selected == 0 ? ITEMS.length + 1 : selected - 1;
        } else if (keyCode == -2) {
            selected = selected == ITEMS.length + 1 ? 0 : selected + 1;
        } else if (keyCode == -5) {
            choose();
        }
        repaint();
    }

    protected final void pointerPressed(int x, int y) {
        if (screenState == disclaimerState) {
            disclaimer.handlePointer(x, y);
        } else if (y < 50 - offset) {
            selected = 0;
            choose();
        } else if (y > getHeight() - 50 + offset) {
            selected = ITEMS.length + 1;
            choose();
        } else if (y >= itemTop() && y < itemTop() + ITEMS.length * itemHeight) {
            // With h = 320, a tap at y = 150 gives (150 - 85) / 30 + 1 = 3, which is Privacy
            // Policy.
            selected = (y - itemTop()) / itemHeight + 1;
            choose();
        }
        repaint();
    }
}
