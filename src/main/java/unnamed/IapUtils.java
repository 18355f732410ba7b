package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Record store and string helpers of the payment library. The waiting flag and the country code
 * are kept in the record store, so they outlive a start-up.
 */
final class IapUtils {
    private static final String WAITING_STORE = "IapWaiting";
    private static final String MCC_STORE = "IapMcc";

    static boolean isWaiting() {
        byte[] data = ReelAnimator.readRecord(WAITING_STORE);
        // Only the exact text "1" counts as waiting; a missing store or "0" does not.
        return data != null && "1".equals(new String(data));
    }

    static void setWaiting(boolean waiting) {
        save(WAITING_STORE, waiting ? "1" : "0");
    }

    static String getStoredMcc() {
        byte[] data = ReelAnimator.readRecord(MCC_STORE);
        // Null when no code has been stored; loadProperties then looks up the key "Prices-null".
        return data == null ? null : new String(data);
    }

    static void storeMcc(String mcc) {
        save(MCC_STORE, mcc);
    }

    /**
     * The mobile country code of the network, as the device reports it; null when unknown. A
     * 3-character code is stored as the country code.
     */
    static String getMccCode() {
        // A Nokia system property; other devices give null.
        String mcc = System.getProperty("com.nokia.mid.countrycode");
        // A code of any other length is returned but not stored.
        if (mcc != null && mcc.length() == 3)
            storeMcc(mcc);
        return mcc;
    }

    /**
     * Empty parts are kept and there is always at least one part: "a::b" gives "a", "", "b", and
     * "" gives one empty part.
     */
    static String[] splitParts(String s, String separator) {
        Vector parts = new Vector();
        int start = 0;
        int end;
        while ((end = s.indexOf(separator, start)) != -1) {
            parts.addElement(s.substring(start, end));
            start = end + separator.length();
        }
        parts.addElement(s.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /**
     * Stores the price update of a purchase answer, "mcc:currency:price1:price2:price3", under
     * its country code.
     */
    static void storeResponseArg(String arg) {
        // Stored on a PriceSubmitter thread, so this returns before the prices are written.
        new PriceSubmitter(splitParts(arg, ":")).start();
    }

    /**
     * The currency and price list stored for the stored country code; empty when none is stored.
     */
    static Hashtable loadProperties() {
        Hashtable properties = new Hashtable();
        byte[] data = ReelAnimator.readRecord("Prices-" + getStoredMcc());
        if (data != null) {
            String[] parts = splitParts(new String(data), ":");
            // A stored "EUR:0.99:1.99" gives Currency "EUR" and PriceList "0.99", "1.99".
            String[] priceList = new String[parts.length - 1];
            System.arraycopy(parts, 1, priceList, 0, priceList.length);
            properties.put("Currency", parts[0]);
            properties.put("PriceList", priceList);
        }
        return properties;
    }

    /**
     * Failures are printed, not thrown.
     */
    private static void save(String key, String value) {
        PriceClient pc = new PriceClient();
        try {
            pc.store(key, value);
            pc.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
