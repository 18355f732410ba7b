/*
 * Tests PaymentManager on its own, with this class as its response listener collecting each result
 * in a Vector. Before each test the country code 244 is stored, the waiting flag is cleared and
 * the price list "EUR:0.99:1.99:3.99" is stored for that code. The price test reads its currency
 * and its prices from that list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.content.Registry;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

import moving.Emulator;
import moving.Midlet;

public class PaymentManagerTest implements IapResponseListener {
    private final Vector results = new Vector();
    private PaymentManager manager;

    /**
     * Results may arrive on another thread, so tests poll the Vector with waitFor.
     */
    public void onPurchaseResult(ProductInfo productInfo) {
        results.addElement(productInfo);
    }

    /**
     * Product lists are not needed here and are dropped.
     */
    public void registerProducts(ProductInfo[] items) {
    }

    @Before
    public void manager() throws Exception {
        Midlet midlet = Emulator.start();
        IapUtils.storeMcc("244");
        IapUtils.setWaiting(false);
        PriceClient pc = new PriceClient();
        pc.store("Prices-244", "EUR:0.99:1.99:3.99");
        pc.close();
        manager = new PaymentManager(midlet);
        manager.setResponseListener(this);
    }

    @Test
    public void untrustedAuthorityMakesItUnavailable() {
        assertTrue(manager.isAvailable());
        // Another signer's authority makes the manager unavailable, and the finally block restores
        // the expected authority for later tests.
        Registry.setComponent(true, "Some Signer");
        try {
            assertFalse(manager.isAvailable());
        } finally {
            Registry.setComponent(true, "NOCA payment component stand-in");
        }
    }

    @Test
    public void secondRequestWhileOneIsWaitingIsNotSent() throws Exception {
        // While a request is waiting, no result comes within 300 ms. Once waiting is cleared, the
        // same request gives exactly one result with its SKU.
        IapUtils.setWaiting(true);
        manager.failPurchase("1278306");
        Thread.sleep(300);
        assertEquals(0, results.size());
        IapUtils.setWaiting(false);
        manager.failPurchase("1278306");
        Emulator.waitFor(() -> results.size() == 1);
        assertEquals("1278306", ((ProductInfo) results.elementAt(0)).getSku());
    }

    @Test
    public void countryCodeOfTheDeviceIsStoredBySetup() throws Exception {
        // With no stored code, setup takes the device's code from the system property and stores
        // "262".
        RecordStore.deleteRecordStore("IapMcc");
        System.setProperty("com.nokia.mid.countrycode", "262");
        try {
            manager.launchSetup();
            assertEquals("262", IapUtils.getStoredMcc());
            assertTrue(manager.isAvailable());
        } finally {
            System.clearProperty("com.nokia.mid.countrycode");
        }
    }

    @Test
    public void priceIndexOutOfRangeGivesNoPrice() {
        // Prices are counted from 1, so "1" gives 0.99, "3" gives 3.99, and "0" and "4" give null.
        // The currency is the first field, "EUR".
        assertEquals("0.99", PaymentManager.getPriceAt(manager, "1"));
        assertEquals("3.99", PaymentManager.getPriceAt(manager, "3"));
        assertNull(PaymentManager.getPriceAt(manager, "4"));
        assertNull(PaymentManager.getPriceAt(manager, "0"));
        assertEquals("EUR", PaymentManager.getCurrency(manager));
    }
}
