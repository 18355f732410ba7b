package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Allows to create stack of screens where each screen-screen navigation
 * is perfomed by {@link #setScreen} and back navigation is
 * performed by {@link #goBack}. When the current screen is an Alert
 * and the new screen is an Alert too, the new Alert is shown with the top
 * of the stack as next screen. Otherwise, the current screen is stacked,
 * unless it is the one that the last Alert returned to and stacked already.
 * When {@link #goBack} is called, the top screen is popped from the stack
 * and shown. When the stack is empty, the MIDlet is destroyed.
 * 
 */
public final class ScreenStack
{
    private Stack screens;
    private MIDlet midlet;

    private Displayable currentScreen;


    public ScreenStack(MIDlet midlet) {
        this.midlet = midlet;
        this.screens = new Stack();
    }


    /**
     * Changes view and stores previous screen in stack
     *
     * @param screen - currentScreen that wants to become visible
     */
    public final void setScreen(Displayable screen) {
        Displayable prev = null;
        Display display = Display.getDisplay(midlet);
        Displayable current = display.getCurrent();

        // When an alert replaces an alert, the showing alert is not stacked. The new one returns
        // to the current top of the stack.
        if (current instanceof Alert && screen instanceof Alert) {
            prev = screens.isEmpty() ? null : (Displayable)screens.peek();
            display.setCurrent((Alert)screen, prev);
        }
        else {
            // Before anything is shown, the display has no current screen, so the last screen set
            // here is used. If that is also null, null is pushed.
            if (current == null)
                current = currentScreen;

            if (!(currentScreen instanceof Alert) || screens.isEmpty() || screens.peek() != current)
                screens.push(current);

            if (screen instanceof Alert)
                display.setCurrent((Alert)screen, current);

            else
                display.setCurrent(screen);
        }

        // Recorded for alerts too, as the fallback for the next call.
        currentScreen = screen;
    }


    /**
     * Changes view to previously stored screen from stack
     */
    public final void goBack() {
        Displayable nextScreen = null;

        // An empty stack, or a null that was pushed, both end the midlet.
        if (!screens.isEmpty())
            nextScreen = (Displayable)screens.pop();

        if (nextScreen != null)
            Display.getDisplay(midlet).setCurrent(nextScreen);
        else
            midlet.notifyDestroyed();
    }

}
