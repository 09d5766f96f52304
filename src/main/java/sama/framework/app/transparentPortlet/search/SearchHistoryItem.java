/*
 * One saved search: the record id, the query, the comma-joined scope string, a note, the portlet
 * category and a label. write and read handle the fields in the same order: int id, then query,
 * scope, note, category and label. Changing the order in one without the other misreads every
 * stored record. toString returns the query, which is the text a suggestion click places in the
 * search box.
 */
package sama.framework.app.transparentPortlet.search;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sama.framework.app.StreamUtils;
import sama.framework.store.Record;

public class SearchHistoryItem extends Record {
    public String category;
    public String label;
    public String note;
    public String query;
    public String scope;

    public SearchHistoryItem(int id, String query, String scope, String note, String category, String label) {
        super(id);
        this.query = query;
        this.scope = scope;
        this.note = note;
        this.category = category;
        this.label = label;
    }

    @Override
    public Record read(DataInputStream is) throws IOException {
        this.id = is.readInt();
        this.query = StreamUtils.readString(is).toString();
        this.scope = StreamUtils.readString(is).toString();
        this.note = StreamUtils.readString(is).toString();
        this.category = StreamUtils.readString(is).toString();
        this.label = StreamUtils.readString(is).toString();
        return new SearchHistoryItem(this.id, this.query, this.scope, this.note, this.category, this.label);
    }

    @Override
    public void write(DataOutputStream os) throws IOException {
        os.writeInt(this.id);
        StreamUtils.writeString(os, this.query);
        StreamUtils.writeString(os, this.scope);
        StreamUtils.writeString(os, this.note);
        StreamUtils.writeString(os, this.category);
        StreamUtils.writeString(os, this.label);
    }

    @Override
    public String toString() {
        return this.query;
    }
}
