/*
 * Keeps a Hashtable of Records by id, saved as one blob under the store name in SabaDatabase. The
 * constructor loads it; addRecord and updateRecord mark it dirty and save when autoSave is set.
 * Stores built with persistent true also log changes in SyncManager, and each save then saves
 * SyncManager too, while flush saves without that step. An empty name keeps the store in memory
 * only.
 */
package sama.framework.store;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sama.framework.app.StreamUtils;
import sama.framework.store.sync.SyncManager;

public abstract class RecordStore {


	/**
	 * Shared by all stores; turn it off to batch changes and call save yourself.
	 */
	public static boolean autoSave = true;
	private boolean persistent;
	protected Hashtable records;
	/**
	 * Next id to hand out; ids start at 1, and elements iterates up to but not including this
	 * value.
	 */
	protected int nextId;
	protected boolean dirty;
	protected final String name;
	protected final Record template;

	public RecordStore(String name, Record template, boolean persistent) {
		this.name = name;
		this.template = template;
		this.persistent = persistent;
		load();
	}


	/**
	 * Get the specified record from the store.
	 *
	 * @param id
	 * @return the record or null
	 */
	public Record getRecord(int id) {
		return (Record) records.get(new Integer(id));
	}

	/**
	 * Overwrites any id the record already carries with a fresh one.
	 */
	public void addRecord(Record record) {
		dirty = true;
		record.id = generateId();
		records.put(new Integer(record.id), record);
		notifyAdded(record);
		if (autoSave) {
			save();
		}
	}


	/**
	 * Layout: nextId, record count, each record's own bytes, then a trailing string written by
	 * StreamUtils.flushString. Errors are printed and dirty is still cleared.
	 */
	public void save() {
		if (dirty && name.length() != 0) {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(bos);


				out.writeInt(nextId);
				out.writeInt(records.size());

				Enumeration e = records.elements();
				while (e.hasMoreElements()) {
					Record r = (Record) e.nextElement();

					r.write(out);
				}
				StreamUtils.flushString(name, out);
				SabaDatabase.getInstance().put(name, bos.toByteArray());

			} catch (Exception e) {
				e.printStackTrace();
			}
			dirty = false;
			if (persistent)
				SyncManager.getInstance().save();
		}
	}

	protected void onLoad(DataInputStream in) {

	}


	public void notifyAdded(Record record) {
		if (persistent)
			SyncManager.getInstance().addEntry(name, record.id);
	}

	/**
	 * An update is logged through SyncManager.removeEntry, which writes a state-1 entry.
	 */
	protected void notifyUpdated(Record record) {
		if (persistent)
			SyncManager.getInstance().removeEntry(name, record.id);
	}

	/**
	 * For a known id this only marks the store dirty; the record object is not put back into the
	 * table.
	 */
	public void updateRecord(Record record) {
		if (record.id == -1) {
			addRecord(record);
		} else {
			dirty = true;
			notifyUpdated(record);
			if (autoSave) {
				save();
			}
		}
	}

	/**
	 * Reads the layout that save writes; when no blob exists the store stays empty with nextId 1.
	 */
	protected void load() {
		records = new Hashtable();
		nextId = 1;

		if (name.length() != 0) {
			try {
				SabaDatabase rs = SabaDatabase.getInstance();
				if (rs != null) {
					DataInputStream in = rs.getStream(name);
					if (in == null) {
						dirty = false;
						return;
					}

					nextId = in.readInt();
					int recordCount = in.readInt();

					for (int i = 0; i < recordCount; ++i) {
						Record r = template.read(in);
						records.put(new Integer(r.id), r);
					}


					// The stored nextId is bumped once more, so a store saved with nextId 5
					// resumes at 6.
					nextId++;
					// Subclasses read their extra fields here, before the rest of the stream is
					// skipped.
					onLoad(in);
					StreamUtils.skipStream(in);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


			dirty = false;
		}
	}

	public void flush() {
		// save without notifying the sync manager
		boolean wasPersistent = persistent;
		persistent = false;
		save();
		persistent = wasPersistent;
	}


	protected int generateId() {
		return nextId++;
	}

	public Vector list() {
		Vector result = new Vector();

		for (Enumeration e = elements(); e.hasMoreElements(); ) {
			result.addElement(e.nextElement());
		}

		return result;
	}

	/**
	 * @return All the records in the store
	 */
	public Enumeration elements() {
		// Yields records with ids 1 to nextId - 1.
		return new RecordEnumeration(records, nextId);
	}

	/**
	 * Saves the emptied table through flush, so SyncManager is not notified, then resets in-memory
	 * ids to 1.
	 */
	public void clear() {
		records.clear();
		dirty = true;
		flush();
		records = new Hashtable();
		nextId = 1;
	}

}
