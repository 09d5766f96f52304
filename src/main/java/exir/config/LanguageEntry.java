/*
 * A stored language record holding an id and a language column index. Only these two fields are
 * serialized, so text and enabled come back as defaults on read.
 */
package exir.config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sama.framework.store.Record;

public class LanguageEntry extends Record {
	public int index;
	public String text;
	public boolean enabled = true;

	public LanguageEntry() {
		super(-1);
	}

	public LanguageEntry(int id, int index) {
		super(id);
		this.index = index;
	}

	@Override
	public sama.framework.store.Record read(DataInputStream dis) throws IOException {
		return new LanguageEntry(dis.readInt(), dis.readInt());
	}

	@Override
	public void write(DataOutputStream dos) throws IOException {
		dos.writeInt(id);
		dos.writeInt(index);
	}
}
