/*
 * Tests the in-app purchase path from the game table. buy opens the shop with key 3 and picks a
 * pack by keys, and purchases reads per-SKU counts from the "NIAPExampleMIDlet" record store.
 * Registry.setPaid decides whether a purchase goes through, and the @After method clears it again
 * so that no later test inherits a paid state. Most tests first store country code "244" under
 * "IapMcc" through PriceClient. One test deletes that code to reach the "Missing component" alert
 * and its install path.
 */
package moving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.content.Registry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Commands;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

import unnamed.PriceClient;
import unnamed.ProductInfo;
import unnamed.ReelAnimator;

public class PurchaseTest {
    @After
    public void unpaid() {
        // Paid is static in Registry and would otherwise carry into the next test.
        Registry.setPaid(false);
    }

    private static void storeCountryCode() throws Exception {
        Emulator.start();
        PriceClient pc = new PriceClient();
        pc.store("IapMcc", "244");
        pc.close();
    }

    /** Opens the shop from the table (key 3) and buys the pack at the given place by keys. */
    private static GameCanvas buy(int place) throws Exception {
        // The table starts with 60 coins. The release of key 3 waits until the shop screen is up,
        // each -2 moves one pack further (place 1 moves none), and -5 buys.
        GameCanvas game = TableTest.table(60);
        game.keyPressed(Canvas.KEY_NUM3);
        Emulator.waitFor(() -> GameCanvas.currentScreen == GameCanvas.shopScreen);
        game.keyReleased(Canvas.KEY_NUM3);
        for (int i = 1; i < place; i++) {
            game.keyPressed(-2);
        }
        game.keyPressed(-5);
        return game;
    }

    /**
     * Records have the form "sku;count", for example "1278307;2" gives 2. The last matching record
     * wins, and 0 is returned when none match.
     */
    private static int purchases(String sku) {
        try {
            RecordStore rs = RecordStore.openRecordStore("NIAPExampleMIDlet", true);
            RecordEnumeration re = rs.enumerateRecords(null, null, false);
            int count = 0;
            while (re.hasNextElement()) {
                String record = new String(re.nextRecord());
                if (record.startsWith(sku + ";")) {
                    count = Integer.parseInt(record.substring(sku.length() + 1));
                }
            }
            rs.closeRecordStore();
            return count;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static boolean showing(String title) {
        return Emulator.current() instanceof Alert && title.equals(((Alert) Emulator.current()).getTitle());
    }

    @Test
    public void unpaidPurchaseFailsAndKeepsTheCoins() throws Exception {
        storeCountryCode();
        GameCanvas game = buy(1);
        Emulator.waitFor(() -> showing("Purchase failed"));
        // A failed purchase leaves the 60 coins from buy untouched.
        assertEquals(60, game.no_of_coins);
    }

    @Test
    public void paidPurchaseAddsTheCoinsAndCountsIt() throws Exception {
        storeCountryCode();
        Registry.setPaid(true);
        // The count persists across tests, so it is read before buying. Pack 2 adds 100 coins, 60
        // to 160, which are also saved as the text "160".
        int before = purchases("1278307");
        GameCanvas game = buy(2);
        Emulator.waitFor(() -> game.no_of_coins == 160);
        assertEquals("160", SettingsStore.get("no_of_coins"));
        Emulator.waitFor(() -> Emulator.current() == game);
        Emulator.waitFor(() -> purchases("1278307") == before + 1);
    }

    @Test
    public void withNoCountryCodeInstallFetchesIt() throws Exception {
        Emulator.start();
        // no code stored, and no price list that an answered purchase would store
        for (String name : new String[] { "IapMcc", "Prices-244" }) {
            ReelAnimator.readRecord(name);
            RecordStore.deleteRecordStore(name);
        }
        buy(1);
        Emulator.waitFor(() -> showing("Missing component"));
        // Install stores the country code "244" but fetches no price list, as the two checks below
        // show.
        Commands.fire(Emulator.current(), "Install");
        Emulator.waitFor(() -> ReelAnimator.readRecord("IapMcc") != null);
        assertEquals("244", new String(ReelAnimator.readRecord("IapMcc")));
        assertNull(ReelAnimator.readRecord("Prices-244"));
    }

    @Test
    public void resultBeforeTheStoreHasLoadedIsProcessedAfterIt() throws Exception {
        Midlet midlet = Emulator.menu();
        storeCountryCode();
        PurchaseCanvas purchases = new PurchaseCanvas(midlet);
        // The result arrives before initPurchases has run. settle lets queued display changes
        // finish, so the missing alert is not just late; after init, the held result brings up
        // "Purchase failed" and the MIDlet instance is unchanged.
        purchases.onPurchaseResult(new ProductInfo("", "1278306", 1, "No payment was made", ""));
        Emulator.settle();
        assertFalse(showing("Purchase failed"));
        purchases.initPurchases();
        Emulator.waitFor(() -> showing("Purchase failed"));
        assertSame(midlet, Midlet.instance);
    }
}
