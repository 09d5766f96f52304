/*
 * Sync log entry linking a store name and record id with a state byte. write emits id, key, index
 * and state in that order, and read consumes the same order to build a new instance.
 */
package sama.framework.store.sync;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sama.framework.app.StreamUtils;
import sama.framework.store.Record;

public class SyncRecord extends Record {
	public final String key;
	public final int index;
	/**
	 * 0 = add
	 * 1 = remove
	 */
	public byte state;

	public SyncRecord(int id, String key, int index, int state) {
		super(id);
		this.key = key;
		this.index = index;
		this.state = (byte) state;
	}

	public Record read(DataInputStream in) throws IOException {
		// Java evaluates arguments left to right, which keeps the reads in the same order as
		// write.
		return new SyncRecord(in.readInt(), StreamUtils.readString(in).toString(), in.readInt(), in.readByte());
	}

	public void write(DataOutputStream out) throws IOException {
		out.writeInt(id);
		StreamUtils.writeString(out, key);
		out.writeInt(index);
		out.writeByte(state);
	}

	@Override
	public String toString() {
		return "[" + key + ", " + index + ", " + state + "]";
	}
}
