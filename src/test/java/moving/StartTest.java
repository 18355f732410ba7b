/*
 * Follows start-up: past the title screen with a select, sixteen paints of the splash, then two
 * selects between two paints must still lead to the menu (AdStore, ScreenNo 1).
 */
package moving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void startShowsTitleThenSplashThenMenu() throws Exception {
        Midlet midlet = Emulator.start();
        assertTrue(Emulator.titleShown);
        if (Emulator.current() instanceof TitleScreen) {
            ((TitleScreen) Emulator.current()).keyPressed(-5);
        }
        Emulator.waitFor(() -> Emulator.current() instanceof SplashCanvas);
        SplashCanvas splash = (SplashCanvas) Emulator.current();
        // Each paint moves the splash one step on, so it has run for a while before the keys come.
        for (int i = 0; i < 16; i++) {
            splash.paint(Emulator.g());
        }
        // two selects between two paints
        splash.keyPressed(-5);
        splash.keyPressed(-5);
        splash.paint(Emulator.g());
        Emulator.waitFor(() -> Emulator.current() instanceof AdStore);
        assertTrue(Emulator.current() instanceof AdStore);
        assertEquals(1, Midlet.ScreenNo);
    }
}
