/*
 * Keeps purchase items in memory, keyed by sku, and reads each sku's purchase count from a second
 * table. It can also remove a sku's records from the named record store. Items and counts live in
 * separate tables, so adding an item leaves its count unchanged.
 */
package moving;

import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class PurchaseStore{
    private RecordStore recordStore = null;
    String storeName = "";
    /**
     * Maps sku to an Integer count. A sku that has no entry reads as zero purchases.
     */
    Hashtable purchaseCounts = new Hashtable();
    private Hashtable items = null;

    public PurchaseStore(String name) {
        this.storeName  = name;
        this.items = new Hashtable();
    }


    
    /**
     * Adds a purchase item into the table
     */
    public final void addItem(PurchaseRecord item) {
        items.put(item.sku, item);
    }

    /**
     * Return a purchase item for the given name
     */
    public final PurchaseRecord getItem(String name) {
        
        return (PurchaseRecord) items.get(name);
    }

    /**
     * Returns true if a given product has been purchased
     */
    public final boolean hasPurchased(String sku) {
        // A stored count of zero or below counts as not purchased, the same as a missing entry.
        Integer count = (Integer) purchaseCounts.get(sku);
        if (count != null) {
            return count.intValue() > 0;
        } else {
            return false;
        }
    }

    /**
     * Returns the number of times the product has been purchased
     */
    public final int getPurchaseCount(String sku) {
        Integer c = (Integer) purchaseCounts.get(sku);
        if (c != null) {
            return c.intValue();
        } else {
            return 0;
        }
    }

    /**
     * Deletes all the records associated with a given sku
     */
    static void deleteRecordsFor(PurchaseStore store,String skuid) throws RecordStoreException {
        // Opens the store under storeName, creating it if it is absent, and walks every record.
        store.recordStore = RecordStore.openRecordStore(store.storeName, true);
        RecordEnumeration re = store.recordStore.enumerateRecords(null, null, false);
        while (re.hasNextElement()) {
            int index = re.nextRecordId();
            byte[] tmp = store.recordStore.getRecord(index);
            String val = new String(tmp);
            String sku = null;

            // A record's sku is its text before the first ';', or its whole text if it has none.
            // "abc;3" gives "abc". "abc;" leaves sku null, so that record is never deleted.
            int pos = val.indexOf(";");
            if (pos == -1) {
                sku = val;
            } else {
                if (val.length() > pos + 1) {
                    sku = val.substring(0, pos);
                }
            }
            if (sku != null && sku.equals(skuid)) {
                store.recordStore.deleteRecord(index);
            }

        }
        store.recordStore.closeRecordStore();
    }

    
}
