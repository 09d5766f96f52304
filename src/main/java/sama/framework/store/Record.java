/*
 * Base type for items kept in a RecordStore; subclasses serialize themselves, and read builds a
 * new instance from a stream.
 */
package sama.framework.store;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class Record {
	private boolean active=true;

	/**
	 * -1 marks a record not yet stored; RecordStore assigns the real id.
	 */
	public int id;

	public Record(int id) {
		this.id = id;
	}

	public abstract Record read(DataInputStream in) throws IOException;

	public abstract void write(DataOutputStream out) throws IOException;
}
