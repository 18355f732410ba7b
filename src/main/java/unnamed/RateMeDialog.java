package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

/**
 * Shows the rate prompt over the current screen and returns to it; the form is the screen to fall
 * back on when nothing is shown yet.
 */
public final class RateMeDialog {
    private final MIDlet midlet;
    private final ScreenStack screens;
    private Form form;

    public RateMeDialog(MIDlet midlet) {
        this.midlet = midlet;
        this.screens = new ScreenStack(midlet);
    }

    public final void setForm(Form form) {
        this.form = form;
    }

    public final void showAlert(Alert alert) {
        // With nothing shown, the form goes first, so dismiss has a screen to go back to.
        if (Display.getDisplay(midlet).getCurrent() == null) {
            screens.setScreen(form);
        }
        screens.setScreen(alert);
    }

    public final void dismiss() {
        screens.goBack();
    }
}
