/*
 * Change log for persistent RecordStores, itself a non-persistent store named sync_mng. Each entry
 * pairs a store name with a record id and a state: 0 when added and 1 when updated. Entries are
 * logged only while enabled is true. The overridden addRecord and updateRecord skip notification
 * and autosave, so entries reach disk when a persistent store's save calls save here.
 */
package sama.framework.store.sync;

import java.util.Enumeration;

import sama.framework.store.Record;
import sama.framework.store.RecordStore;

public class SyncManager extends RecordStore {
	public static boolean enabled=false;
	private static SyncManager instance=null;

	public static SyncManager getInstance() {
		if(instance==null)
			instance=new SyncManager();

		return instance;
	}

	public SyncManager() {
		super("sync_mng", new SyncRecord(-1, "", -1, -1), false);
	}

	public void addEntry(String key, int index) {
		if(enabled)
			addRecord(new SyncRecord(-1, key, index, 0));
	}

	/**
	 * Skips the base notifyAdded and autoSave steps.
	 */
	@Override
	public void addRecord(Record record) {
		dirty = true;
		record.id = generateId();
		records.put(new Integer(record.id), record);
	}

	@Override
	public void updateRecord(Record record) {
		if (record.id == -1) {
			addRecord(record);
		} else {
			dirty = true;
		}
	}


	/**
	 * Logs a state-1 entry unless this key and index pair is already logged in any state.
	 */
	public void removeEntry(String key, int index) {
		if(enabled)
			if(findEntry(key, index)==null)
				addRecord(new SyncRecord(-1, key, index, 1));
	}

	/**
	 * Linear scan that returns the first matching entry, or null.
	 */
	public SyncRecord findEntry(String key, int index) {
		Enumeration e = records.elements();
		while (e.hasMoreElements()) {
			SyncRecord r = (SyncRecord) e.nextElement();
			if (r.index == index && r.key.compareTo(key) == 0) {
				return r;
			}
		}
		return null;
	}
}
