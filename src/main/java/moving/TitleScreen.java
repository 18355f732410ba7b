/*
 * Paints the MIDlet-Name on a green screen and moves on to the main app. setActive(true) starts a
 * one-shot two-second timer. Its task, select and taps all call moveOn, which is synchronized and
 * clears active before calling startMainApp and checkRateMe.
 */
package moving;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The first screen, with the game's title (MIDlet-Name). Select, a tap, or two seconds while active
 * move on to the main app, once.
 */
public final class TitleScreen extends Canvas {
    private final Midlet midlet;
    private boolean active = false;

    public TitleScreen(Midlet midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
    }

    /**
     * Each true call starts a new Timer, and setting false does not cancel it. A timer that fires
     * after deactivation finds active false and does nothing.
     */
    public final void setActive(boolean active) {
        this.active = active;
        if (active) {
            new Timer().schedule(new TimerTask() {
                public void run() {
                    moveOn();
                }
            }, 2000);
        }
    }

    private synchronized void moveOn() {
        if (active) {
            active = false;
            midlet.startMainApp();
            midlet.checkRateMe();
        }
    }

    protected final void paint(Graphics g) {
        g.setColor(0, 80, 40);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
        g.drawString(midlet.getAppProperty("MIDlet-Name"), getWidth() / 2, getHeight() / 2,
                Graphics.BASELINE | Graphics.HCENTER);
    }

    /**
     * Only key code -5 moves on; other keys are ignored.
     */
    protected final void keyPressed(int keyCode) {
        if (keyCode == -5) {
            moveOn();
        }
    }

    /**
     * A tap anywhere on the screen moves on.
     */
    protected final void pointerPressed(int x, int y) {
        moveOn();
    }
}
