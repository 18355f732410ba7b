package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps one string in the record store named by its key; ReelAnimator.readRecord reads it back.
 */
public final class PriceClient {
    private RecordStore recordStore;

    /**
     * Replaces the store's record with the content, or adds it to an empty store.
     */
    public final void store(String key, String content) throws RecordStoreException {
        byte[] data = content.getBytes();
        // Creates the store if it is missing.
        recordStore = RecordStore.openRecordStore(key, true);
        RecordEnumeration re = recordStore.enumerateRecords(null, null, false);
        // Only the first record found is replaced; each store holds one record.
        if (re.hasNextElement()) {
            recordStore.setRecord(re.nextRecordId(), data, 0, data.length);
        } else {
            recordStore.addRecord(data, 0, data.length);
        }
        // The store stays open. Call close once after each store.
        re.destroy();
    }

    public final void close() throws RecordStoreException {
        if (recordStore != null) {
            recordStore.closeRecordStore();
        }
    }
}
