package moving;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * In a JVM of its own (surefire forks one a class): the menu's exit ends the MIDlet.
 */
public class ExitTest {
    @Test
    public void exitEndsTheMidlet() throws Exception {
        Midlet midlet = Emulator.menu();
        // Item 4 is Exit. A null MIDlet context then shows that the MIDlet has ended.
        MenuTest.tap(4);
        Emulator.waitFor(() -> MIDletBridge.getMIDletContext(midlet) == null);
    }
}
