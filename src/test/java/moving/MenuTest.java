/*
 * Drives the game's menu screen and its helpers in the one emulated MIDlet that Emulator starts
 * for this JVM. Each menu test reaches the menu through Emulator.menu, taps an item by pointer
 * position and checks AdStore's state, the display, or the addresses gathered in Emulator.opened.
 * The other tests cover ScreenStack's back steps after an alert, the rate prompt's run count kept
 * in a record store, TextWrapper and Localizer. The tests share static screen state, so those that
 * change the ad image or the display size put them back in finally blocks.
 */
package moving;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Commands;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

import unnamed.Localizer;
import unnamed.ReelAnimator;
import unnamed.ScreenStack;

public class MenuTest {
    // the rows of the menu's items at 240x320: Play, Disclaimer, Privacy Policy, More Apps, Exit
    private static int itemY(int item) {
        // Rows start at y 85 and are 30 px apart, and the extra 10 lands inside a row: Exit (item
        // 4) is tapped at 85 + 120 + 10 = 215.
        return 85 + 30 * item + 10;
    }

    /**
     * Goes back to the menu first, so a test can tap several items in a row. x 120 is the middle
     * of the 240 px wide screen. The menu is returned so the caller can check its state.
     */
    static AdStore tap(int item) throws Exception {
        Emulator.menu();
        AdStore menu = (AdStore) Emulator.current();
        menu.pointerPressed(120, itemY(item));
        return menu;
    }

    @Test
    public void playShowsTheTable() throws Exception {
        // With no saved game, Play leads straight to the game screen and not to the home screen
        // that TableTest's saved-game test reaches.
        GameSave.savedGame = null;
        tap(0);
        Emulator.waitFor(() -> Emulator.current() instanceof GameCanvas);
        assertEquals(GameCanvas.gameScreen, GameCanvas.currentScreen);
        // The menu itself has ScreenNo 1, as StartTest checks.
        assertEquals(2, Midlet.ScreenNo);
    }

    @Test
    public void disclaimerShowsWrappedAndReturns() throws Exception {
        AdStore menu = tap(1);
        assertEquals(AdStore.disclaimerState, AdStore.screenState);
        menu.paint(Emulator.g());
        // Key code -7 takes the disclaimer back to the main state.
        menu.keyPressed(-7);
        assertEquals(AdStore.mainState, AdStore.screenState);
    }

    @Test
    public void linksGoThroughTheDevice() throws Exception {
        // opened is shared by every test in the JVM, so it is emptied first. The wait is needed
        // because the addresses arrive through Emulator's Message listener, which keeps only the
        // text after "URL: ".
        Emulator.opened.clear();
        tap(2);
        tap(3);
        Emulator.waitFor(() -> Emulator.opened.size() == 2);
        assertTrue(Emulator.opened.contains(AppConfig.privacyPolicyUrl));
        assertTrue(Emulator.opened.contains(AppConfig.appStoreUrl));
    }

    /** The display resized as a device does it, the screen shown told of the new size. */
    private static void resize(int width, int height) {
        ((DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay())
                .setDisplayRectangle(new Rectangle(0, 0, width, height));
        // After the device rectangle changes, this call tells the screen being shown of the new
        // size.
        MIDletBridge.getMIDletAccess(Midlet.instance).getDisplayAccess().sizeChanged();
    }

    @Test
    public void disclaimerOnAShortScreenBeforeTheFirstAdReturnsByTheBackCorner() throws Exception {
        AdStore menu = tap(1);
        Image ad = AdStore.topAdImage;
        // With no top ad yet and a screen only 200 px high, the disclaimer's layout is checked
        // without a banner. The press at 235, 195 lands in the lower right corner of that 240x200
        // screen.
        AdStore.topAdImage = null;
        resize(240, 200);
        try {
            menu.paint(Emulator.g());
            menu.pointerPressed(235, 195);
            assertEquals(AdStore.mainState, AdStore.screenState);
        } finally {
            // Both the ad image and the size are static and would otherwise carry over into later
            // tests in this JVM.
            AdStore.topAdImage = ad;
            resize(240, 320);
        }
    }

    @Test
    public void backAfterAnAlertClosedSkipsNoScreenTwice() throws Exception {
        Midlet midlet = Emulator.menu();
        AdStore menu = (AdStore) Emulator.current();
        Form a = new Form("A");
        ScreenStack screens = new ScreenStack(midlet);
        screens.setScreen(a);
        Emulator.waitFor(() -> Emulator.current() == a);
        // The alert closes by itself after 500 ms and the display goes back to A. The first goBack
        // from B must then land on A, not on the closed alert, and the second on the menu that was
        // showing when the stack was made.
        Alert alert = new Alert("alert");
        alert.setTimeout(500);
        screens.setScreen(alert);
        Emulator.waitFor(() -> Emulator.current() == alert);
        Emulator.waitFor(() -> Emulator.current() == a);
        screens.setScreen(new Form("B"));
        screens.goBack();
        Emulator.waitFor(() -> Emulator.current() == a);
        screens.goBack();
        Emulator.waitFor(() -> Emulator.current() == menu);
    }

    private static void setRuns(int runs) throws Exception {
        // The store is made again with one record of one byte that holds the run count, e.g. 1 or
        // 3.
        RecordStore.deleteRecordStore("RameMyAppSuper");
        RecordStore rs = RecordStore.openRecordStore("RameMyAppSuper", true);
        rs.addRecord(new byte[] { (byte) runs }, 0, 1);
        rs.closeRecordStore();
    }

    @Test
    public void ratePromptComesOnTheThirdRunAndLaterResetsIt() throws Exception {
        Midlet midlet = Emulator.menu();
        setRuns(1);
        midlet.checkRateMe();
        // settle waits for queued setCurrent calls, so the missing alert is really missing and not
        // just not yet shown.
        Emulator.settle();
        assertFalse(Emulator.current() instanceof Alert);
        // After a stored count of 1, the first check shows no prompt and this second one does.
        // "Not now" writes the count back to 0, and a stored count of 3 brings no prompt.
        midlet.checkRateMe();
        Emulator.waitFor(() -> Emulator.current() instanceof Alert);
        Commands.fire(Emulator.current(), "Not now");
        assertEquals(0, ReelAnimator.readRecord("RameMyAppSuper")[0]);
        Emulator.waitFor(() -> Emulator.current() instanceof AdStore);
        setRuns(3);
        midlet.checkRateMe();
        Emulator.settle();
        assertFalse(Emulator.current() instanceof Alert);
    }

    @Test
    public void textWrapperKeepsLinesWithinTheWidthAndWordsWhole() throws Exception {
        // The MIDlet must be running for fonts to be measured.
        Emulator.start();
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        String text = "The results are for entertainment purposes only, and as such come with no guarantee.";
        String[] lines = TextWrapper.wrap(text, font, 100);
        assertTrue(lines.length > 2);
        for (int i = 0; i < lines.length; i++) {
            assertTrue(lines[i], font.stringWidth(lines[i]) <= 100);
        }
        // Joining with single spaces gives the text back, so no word is split and only the spaces
        // between lines are dropped. Every line also fits in 100 px, and a short text stays one
        // line.
        assertEquals(text, String.join(" ", lines));
        assertArrayEquals(new String[] { "one" }, TextWrapper.wrap("one", font, 100));
    }

    @Test
    public void localizerFallsBackToTheKey() throws Exception {
        Emulator.start();
        Localizer localizer = Localizer.getInstance(null);
        // An unknown key comes back as itself, while a known key maps to other text.
        assertEquals("NO_SUCH_KEY", localizer.getString("NO_SUCH_KEY"));
        assertNotEquals("RATE_ME_TITLE", localizer.getString("RATE_ME_TITLE"));
    }
}
