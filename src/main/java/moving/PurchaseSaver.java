/*
 * On its own thread, deletes the sku's records through PurchaseStore, appends one "sku;count"
 * record, updates the in-memory count, and then runs the callback.
 */
package moving;

import javax.microedition.rms.RecordStore;

/**
 * Replaces a sku's records with its new purchase count, one more than the count given.
 */
final class PurchaseSaver extends Thread {
    private final PurchaseStore store;
    private final String sku;
    private final int count;
    private final Runnable task;

    PurchaseSaver(PurchaseStore store, String sku, int count, Runnable task) {
        this.store = store;
        this.sku = sku;
        this.count = count;
        this.task = task;
    }

    public final void run() {
        try {
            PurchaseStore.deleteRecordsFor(store, sku);
            // A count of 2 is written as "sku;3".
            byte[] data = (sku + ";" + (count + 1)).getBytes();
            RecordStore rs = RecordStore.openRecordStore(store.storeName, true);
            rs.addRecord(data, 0, data.length);
            rs.closeRecordStore();
            // The map changes only after the write succeeds, so a failure at any step leaves it as
            // it was.
            store.purchaseCounts.put(sku, Integer.valueOf(count + 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The task may be null, and it runs whether or not the save succeeded.
        if (task != null) {
            task.run();
        }
    }
}
