/*
 * On its own thread, opens the store's record store, creating it if absent, and reads each
 * "sku;count" record into purchaseCounts, then runs the task even when reading failed.
 */
package moving;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Loads the purchase counts ("sku;count" records) into the store, then runs the task.
 */
final class StoreLoader extends Thread {
    private final PurchaseStore store;
    private final Runnable task;

    StoreLoader(PurchaseStore store, Runnable task) {
        this.store = store;
        this.task = task;
    }

    public final void run() {
        try {
            RecordStore rs = RecordStore.openRecordStore(store.storeName, true);
            RecordEnumeration re = rs.enumerateRecords(null, null, false);
            while (re.hasNextElement()) {
                String val = new String(re.nextRecord());
                // The record is split at the first ';', so "sku;4" maps sku to 4. A record without
                // ';' is skipped. A count that is not a number throws and ends the scan.
                int pos = val.indexOf(";");
                if (pos != -1) {
                    store.purchaseCounts.put(val.substring(0, pos),
                            Integer.valueOf(val.substring(pos + 1)));
                }
            }
            re.destroy();
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The task is called without a null check, so it must be non-null.
        task.run();
    }
}
