/*
 * Keeps one byte array per named record store: saving replaces the whole store, and loading
 * returns its first record, or null if there is none or on any error.
 */
package app.soccer;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class RecordStorage {
	

	public static final void saveRecord(String storeName, byte[] data){
		// Keeps the store to the one record added below; failing, as when no store exists yet, is
		// ignored.
		try {	RecordStore.deleteRecordStore(storeName);	} catch (Exception e) {}
		
		try {
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			try {
				store.addRecord(data, 0, data.length);
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {}
	}
	
	
	
	public static final byte[] loadRecord(String storeName){
		byte[] result = null; 
		try {			
			RecordStore store = RecordStore.openRecordStore(storeName, false);
			try {
				RecordEnumeration re = store.enumerateRecords (null, null, false);
				if ( re.hasNextElement() ) {
					result = store.getRecord ( re.nextRecordId () );
				}
				re.destroy();
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {}
		return result;
	}

}
