/*
 * Handles the purchase screen's soft-key commands by comparing each incoming command by identity
 * with the two it was built with. The install command asks the controller's purchase manager to
 * launch set-up, and the exit command ends the MIDlet.
 */
package moving;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class CommandHandler
implements CommandListener {
    private final PurchaseCanvas controller;
    private final Command installCommand;
    private final Command exitCommand;

    CommandHandler(PurchaseCanvas controller, Command installCommand, Command exitCommand) {
        this.controller = controller;
        this.installCommand = installCommand;
        this.exitCommand = exitCommand;
    }

    public final void commandAction(Command command, Displayable d) {
        if (command == this.installCommand) {
            try {
                // Set-up failures are printed and otherwise ignored.
                PurchaseCanvas.getPurchaseManager(this.controller).launchSetup();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
        }
        // This is a separate if, not an else-if, so a command equal to both fields would run both
        // actions.
        if (command == this.exitCommand) {
            // notifyDestroyed ends the MIDlet at once without calling its destroyApp.
            PurchaseCanvas.getMidlet(this.controller).notifyDestroyed();
        }
    }
}
