package javax.microedition.lcdui;

/**
 * Test helper: presses a screen's command as the device's soft key would.
 */
public final class Commands {
    /**
     * Fires the first command whose label matches exactly, with the screen as source; the test
     * fails when there is none.
     */
    public static void fire(Displayable screen, String label) {
        for (int i = 0; i < screen.getCommands().size(); i++) {
            Command command = (Command) screen.getCommands().elementAt(i);
            if (command.getLabel().equals(label)) {
                screen.getCommandListener().commandAction(command, screen);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + screen);
    }
}
