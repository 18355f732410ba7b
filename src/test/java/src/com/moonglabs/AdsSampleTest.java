/*
 * Runs the ads sample MIDlet in the emulator. "Get New Ads" must fill its form with three items:
 * an image, ad info starting "ad ", and a size line matching the ad server's 35 px banner. "Click"
 * must open the ad's click link on the local ad server, and "exit" must end the MIDlet while this
 * JVM keeps running.
 */
package src.com.moonglabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Commands;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletBridge;

import moving.Emulator;
import unnamed.AdsLoader;

public class AdsSampleTest {
    @Test
    public void getNewAdsFillsTheFormAndClickOpensTheLink() throws Exception {
        Emulator.start();
        MoonglabsAdsTest sample = new MoonglabsAdsTest();
        sample.startApp();
        Commands.fire(sample.form, "Get New Ads");
        Emulator.waitFor(() -> sample.form.size() == 3);
        assertTrue(sample.form.get(0) instanceof ImageItem);
        assertTrue(AdsLoader.adsInfo.startsWith("ad "));
        assertEquals("image size 35", ((StringItem) sample.form.get(2)).getText());
        // opened is shared across tests, so it is emptied before the click is counted.
        Emulator.opened.clear();
        Commands.fire(sample.form, "Click");
        Emulator.waitFor(() -> Emulator.opened.size() == 1);
        assertTrue(Emulator.opened.get(0).startsWith("http://127.0.0.1:" + Emulator.ads.getPort() + "/click/"));
        // exit ends the MIDlet, and leaves the device (this JVM) running
        Commands.fire(sample.form, "exit");
        assertNull(MIDletBridge.getMIDletContext(sample));
    }
}
