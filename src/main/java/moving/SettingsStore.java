package moving;

import java.util.Hashtable;

import unnamed.PriceClient;
import unnamed.ReelAnimator;

/**
 * Settings kept in the record store, one store a key, so that they outlive a run.
 */
public final class SettingsStore {
    /**
     * Holds only values written during this run, so the first set of each key always writes.
     */
    private static final Hashtable written = new Hashtable();

    /**
     * The value, or "" for a key never set.
     */
    public static synchronized String get(String key) {
        byte[] data = ReelAnimator.readRecord(key);
        // Decoded with the platform's default encoding.
        return data == null ? "" : new String(data);
    }

    /**
     * Writes only a changed value: the table saves its coins on every frame.
     */
    public static synchronized void set(String key, String value) {
        // value must not be null.
        if (value.equals(written.get(key))) {
            return;
        }
        // Recorded before the write, so a value whose write fails is not written again until it
        // changes.
        written.put(key, value);
        PriceClient pc = new PriceClient();
        try {
            pc.store(key, value);
            pc.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
