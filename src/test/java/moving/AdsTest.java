/*
 * Runs against a local ad server. A fetch must fill both banner links with the server's click
 * address and load a top image other than the default. With the server stopped, both banners must
 * fall back to the default image and the menu must still paint. The finally block restarts a
 * server on the same port.
 */
package moving;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import adserver.AdServer;

public class AdsTest {
    @Test
    public void bannersComeFromTheServerAndFallBackWhenItIsDown() throws Exception {
        Emulator.menu();
        AdStore menu = (AdStore) Emulator.current();
        String server = "http://127.0.0.1:" + Emulator.ads.getPort() + "/click/";
        // Clearing the link first means the wait can pass only on a fresh answer.
        AdStore.topAdUrl = null;
        menu.fetchAds();
        Emulator.waitFor(() -> AdStore.topAdUrl != null && AdStore.topAdUrl.startsWith(server));
        assertTrue(AdStore.topAdImage != AdStore.defaultAdImage);
        Emulator.waitFor(() -> AdStore.bottomAdUrl != null && AdStore.bottomAdUrl.startsWith(server));

        int port = Emulator.ads.getPort();
        Emulator.ads.stop();
        try {
            menu.fetchAds();
            Emulator.waitFor(() -> AdStore.topAdImage == AdStore.defaultAdImage);
            assertSame(AdStore.defaultAdImage, AdStore.bottomAdImage);
            menu.paint(Emulator.g());
        } finally {
            Emulator.ads = new AdServer(port);
        }
    }
}
