/*
 * Keeps an in-memory table of rows keyed by integer row id, with a shared list of column
 * definitions, and can filter it, serialize it, and load or save it. Rows come from one of three
 * sources: a local store (the database when ExitDialogs.ready is set, otherwise a named stream), a
 * SQLite query, or the TableCache callback when nothing stored can be read. Query results are new
 * DataSource copies that share the column Vector and Row objects with the root. The rows field and
 * nextId are kept in step by putRow, so ids handed out by append stay above every stored id.
 */
package exir.cache;

import android.database.Cursor;

import exir.element.Element;
import sama.framework.misc.Logger;
import sama.framework.app.ExitDialogs;
import sama.framework.app.StreamUtils;
import sama.framework.misc.CommonUtils;
import sama.framework.store.RecordEnumeration;
import sama.framework.store.SabaDatabase;
import sama.framework.text2.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A table of rows keyed by row id, optionally persisted to a store.
 */
public class DataSource {
    /**
     * Asked to refill this table through restoreSelectedRows whenever stored data is absent or
     * unreadable.
     */
    public final TableCache callback;

    /**
     * Null on a root table; copies point straight at the root, never at an intermediate copy.
     */
    private DataSource parent;
    private String tableName;
    private String ownerName;
    private Vector fields;
    /**
     * Maps Integer row id to Row.
     */
    private Hashtable rows;
    private boolean persistent;
    /**
     * Kept greater than every id passed to putRow; the next id append will assign.
     */
    private int nextId;

    /**
     * Set once a load attempt finishes; clearRows resets it so ensureLoaded reloads.
     */
    private boolean loaded = false;
    private String text = "";

    public String title;

    /**
     * When true, storeRow on an existing row and removeRow write the table out immediately.
     */
    private boolean autoSave;
    public long version;

    /**
     * Builds an empty result table for queries: the fields Vector is the same object as the
     * source's, so column changes made through setFields show in both. version is not copied and
     * stays 0.
     */
    public DataSource(DataSource tc, TableCache container) {
        callback = container;
        tableName = tc.tableName;
        ownerName = tc.getOwnerName();
        setPersistent(tc.isPersistent());
        fields = tc.fields;
        rows = new Hashtable();
        persistent = tc.persistent;
        parent = tc.getRoot();

        title = tc.title;

        nextId = 1;
    }

    public DataSource(String classId, boolean persistent, long version, String ownerName, TableCache container) {
        this.version = version;
        this.ownerName = ownerName;
        callback = container;
        parent = null;

        tableName = classId;
        setPersistent(persistent);

        fields = new Vector();
        rows = new Hashtable();
        nextId = 1;
    }

    /**
     * With no non-null filter entries, returns this table itself rather than a copy. Otherwise a
     * row is kept only if every non-null column matches its pattern; kept rows are the same Row
     * objects as in this table.
     */
    private DataSource filterByColumns(FieldValue[] filter) {
        Vector matchingColumns = nonNullColumnIndices(filter);
        int matchingCount = matchingColumns != null ? matchingColumns.size() : 0;

        DataSource res = this;

        if (matchingCount > 0) {
            res = new DataSource(this, callback);
            for (Enumeration e = rowEnumeration(); e.hasMoreElements();) {
                Row r = (Row) e.nextElement();
                boolean add = true;
                for (int i = 0; i < matchingCount; i++) {
                    // Column indices are stored as Integer objects and turned back into ints
                    // through their text.
                    int colIndex = CommonUtils.parseIntOrMinusOne(matchingColumns.elementAt(i).toString());
                    String value = r.getValue(colIndex);
                    if (!matchesPattern(value, filter[colIndex].value)) {
                        add = false;
                        break;
                    }
                }

                if (add) {
                    res.putRow(r.getRowId(), r);
                }
            }
        }
        return res;
    }

    public static boolean isPlainName(String s) {
        return s.indexOf(":") < 0;
    }

    /**
     * Appends definitions, one "name,type,format" string each, to whatever fields already exist.
     */
    private void readFields(DataInputStream dis) throws IOException {
        int length = dis.readInt();
        for (int i = 0; i < length; i++) {
            String ts = StreamUtils.readString(dis).toString();
            addField(new FieldDef(ts));
        }
    }

    /**
     * Writes row data, not definitions: nextId, row count, then for each row its id and one string
     * per field, in field order. readRows reads the same layout back.
     */
    private void writeFields(DataOutputStream stream) throws IOException {
        int fieldCount = fields.size();
        stream.writeInt(nextId);
        stream.writeInt(rows.size());
        for (Enumeration e = rows.elements(); e.hasMoreElements();) {
            Row row = (Row) e.nextElement();
            stream.writeInt(row.getRowId());
            for (int i = 0; i < fieldCount; i++) {
                StreamUtils.writeString(stream, row.getValue(i));
            }
        }
    }

    // A leading or trailing '%' in the pattern acts as a wildcard.
    private boolean matchesPattern(String value, String pattern) {
        boolean res = true;
        // Examples: "%ab%" matches values containing "ab", "%ab" values ending in "ab", "ab%"
        // values starting with "ab", anything else needs an exact match. A lone "%" falls to the
        // second branch and matches every value.
        if (pattern.length() > 1 && pattern.startsWith("%") && pattern.endsWith("%")) {
            res = value.indexOf(pattern.substring(1, pattern.length() - 1)) >= 0;
        } else if (pattern.startsWith("%")) {
            res = value.endsWith(pattern.substring(1));
        } else if (pattern.endsWith("%")) {

            res = value.startsWith(pattern.substring(0, pattern.length() - 1));
        } else {
            res = value.compareTo(pattern) == 0;
        }
        return res;
    }

    // Returns a copy holding only the row with the given id, if it matches every filter column.
    private DataSource selectRowMatching(int columnId, FieldValue[] filter) {
        // A non-empty filter whose entries are all null leaves matchingCount at 0, so the row is
        // still added.
        boolean add = false;
        Vector matchingColumns = nonNullColumnIndices(filter);
        int matchingCount = matchingColumns != null ? matchingColumns.size() : 0;

        DataSource res = new DataSource(this, callback);
        
        Row r = getRow(columnId);
        
        if (r != null) {
            if (filter != null && filter.length > 0) {
                add = true;
                for (int i = 0; i < matchingCount; i++) {
                    int colIndex = CommonUtils.parseIntOrMinusOne(matchingColumns.elementAt(i).toString());
                    String value = r.getValue(colIndex);
                    if (!matchesPattern(value, filter[colIndex].value)) {
                        add = false;
                        break;
                    }
                }

                if (add) {
                    res.putRow(r.getRowId(), r);
                }
            } else {
                res.putRow(r.getRowId(), r);
            }

        }

        return res;
    }

    private Vector nonNullColumnIndices(FieldValue[] v) {
        Vector res = new Vector();
        if (v != null) {
            for (int i = 0; i < v.length; i++) {
                if (v[i] != null && v[i].value != null) {
                    res.addElement(new Integer(i));
                }
            }
        }
        return res;
    }

    /**
     * Expects the layout written by writeFields and uses the current field count, so fields must
     * already be set. Rows read before an IOException stay in the table.
     */
    private void readRows(DataInputStream dis) throws IOException {
        int fieldCount = fields.size();
        nextId = dis.readInt();
        int rowCount = dis.readInt();
        for (int i = 0; i < rowCount; i++) {
            FieldValue[] vals = createEmptyRow();
            int rowId = dis.readInt();
            for (int j = 0; j < fieldCount; j++) {
                vals[j].value = StreamUtils.readString(dis).toString();
            }

            Row row = new Row(this, vals);
            row.setRowId(rowId);
            putRow(rowId, row);
        }
    }

    private void writeFieldNames(DataOutputStream stream) throws IOException {
        stream.writeInt(fields.size());
        for (Enumeration e = fields.elements(); e.hasMoreElements();) {
            StreamUtils.writeString(stream, ((FieldDef) e.nextElement()).toString());
        }
    }

    /**
     * Shared key for both store backends, so load, flush and deleteStored address the same entry.
     */
    private String storageKey() {
        return ownerName + "_" + tableName;
    }

    private void saveToStore() {
        SabaDatabase db = SabaDatabase.getInstance();
        if (db != null) {
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            try {
                writeFields(new DataOutputStream(bs));
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            byte[] buffer = bs.toByteArray();
            db.put(storageKey(), buffer);
        }
    }

    /**
     * nextId becomes max(rowId, nextId - 1) + 1. With nextId 1, putting id 5 gives 6; then putting
     * id 3 gives max(3, 5) + 1, leaving 6.
     */
    public int putRow(int rowId, Row row) {
        row.setRowId(rowId);
        rows.put(new Integer(rowId), row);
        nextId = Math.max(rowId, nextId - 1) + 1;
        return rowId;
    }

    /**
     * A positive id selects that single row, still checked against the filter; zero or negative
     * filters all rows.
     */
    public DataSource query(int classId, FieldValue[] columns) {
        return classId > 0 ? selectRowMatching(classId, columns) : filterByColumns(columns);
    }

    /**
     * "id" reads slot -1 of the row; an unknown field name yields an empty string.
     */
    public String fieldValue(Row r, String field) {
        String res = "";
        if (field.compareTo("id") != 0) {
            int cols = fields.size();
            for (int i = 0; i < cols; i++) {
                if (((FieldDef) fields.elementAt(i)).name.compareTo(field) == 0) {
                    res = r.getValue(i);
                    break;
                }
            }
        } else {
            res = r.getValue(-1);
        }
        return res;
    }

    /**
     * Without a database instance on a persistent table nothing is read and loaded stays false.
     */
    public void load() {
        if (!persistent) {
            callback.restoreSelectedRows(null, this);
            loaded = true;
        } else {
            SabaDatabase db = SabaDatabase.getInstance();
            if (db != null) {
                byte[] buffer = db.get(storageKey());
                if (buffer != null) {
                    DataInputStream dis = new DataInputStream(new ByteArrayInputStream(buffer));
                    try {
                        readRows(dis);
                    } catch (IOException ex) {
                        callback.restoreSelectedRows(null, this);
                    }
                } else {
                    callback.restoreSelectedRows(null, this);
                }
                loaded = true;
            }
            }

        }

    public void addField(FieldDef fieldDef) {
        fields.addElement(fieldDef);
    }

    public void storeRow(Row r) {
        // A row id of -1 marks a new row, which gets an id through append without flushing.
        if (r.getRowId() == -1) {
            append(r);
        } else if (autoSave) {
            flush();
        }
    }

    public void loadFrom(Element el) {
        SqliteStore ss = new SqliteStore();
        String resolvePath = ss.getDatabasePath(el);
        loadFromQuery(el, resolvePath);
    }

    /**
     * Selects the plain-named columns plus id, builds each row with one extra slot for the id, and
     * uses the parsed id value both in the row and as its key.
     */
    public void loadFromQuery(Element el, String resolvePath) {
        if (resolvePath == null || resolvePath.length() == 0) {
            loadFrom(el);
            return;
        }
        SqliteStore ss = new SqliteStore();
        if (resolvePath != null) {
            ss.open(resolvePath);
            Cursor c = ss.query(buildColumnList(), tableName, "", "");
            if (c != null) {
                int colCount = fields.size();
                int rc = c.getCount();
                boolean read = c.moveToFirst();
                int rowIt = 0;
                if (read) {
                    do {
                        // The buffer holds every field plus one slot, filled here with the "id"
                        // column, so the loop runs to colCount inclusive.
                        FieldValue[] row = createRowBuffer(1);
                        row[colCount] = new FieldValue("id", null);
                        int i;
                        for (i = 0; i <= colCount; i++) {
                            row[i].value = c.getString(c.getColumnIndex(row[i].name));
                        }

                        Row rr = new Row(this, row);
                        rr.setRowId(CommonUtils.parseIntOrMinusOne(row[colCount].value));
                        putRow(CommonUtils.parseIntOrMinusOne(row[colCount].value), rr);
                        rowIt++;
                    } while (c.moveToNext());
                }
                c.close();
                ss.close();
            } else {
                callback.restoreSelectedRows(null, this);
            }
            loaded = true;
        }

    }

    /**
     * Replaces the contents in place rather than the Vector, keeping copies that share it in sync.
     */
    public void setFields(Vector fieldDefs) {
        fields.removeAllElements();
        for (int i = 0; i < fieldDefs.size(); i++) {
            fields.addElement(fieldDefs.elementAt(i));
        }
    }

    public void setAutoSave(boolean flushAutomatically) {
        autoSave = flushAutomatically;
    }

    /**
     * Reads the layout toBytes writes: definitions first, then rows.
     */
    public void restore(byte[] buffer) {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            DataInputStream dis = new DataInputStream(bais);
            readFields(dis);
            readRows(dis);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the first slot whose name matches is set; no match leaves the row unchanged.
     */
    public void setColumn(FieldValue[] row, String fieldName, String newValue) {
        int count = row.length;
        for (int i = 0; i < count; i++) {
            if (row[i].name.equals(fieldName)) {
                row[i].value = newValue;
                break;
            }
        }
    }

    /**
     * Slots past the field count are left null for the caller to fill.
     */
    public FieldValue[] createRowBuffer(int extraFields) {
        int cnt = fields.size();
        FieldValue[] res = new FieldValue[cnt + extraFields];
        for (int i = 0; i < cnt; i++) {
            String field = ((FieldDef) fields.elementAt(i)).name;
            res[i] = new FieldValue(field, null);
        }
        return res;
    }

    public int append(Row r) {
        r.setRowId(nextRowId());
        return putRow(r.getRowId(), r);
    }

    /**
     * Returns -1 for null, for "id", and for an unknown name; the last case also prints a stack
     * trace.
     */
    public int indexOfField(String field) {
        int res = -1;
        if (field == null) {
            return -1;
        }
        if ("id".equals(field)) {
            return -1;
        }
        int cnt = fields.size();
        for (int i = 0; i < cnt; i++) {
            if (field.equals(((FieldDef) fields.elementAt(i)).name)) {
                return i;
            }
        }
        try {
            throw new Exception("datasource '" + tableName + "' field not found: " + field);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return res;

    }

    public Row getRow(int classId) {
        return (Row) rows.get(new Integer(classId));
    }

    /**
     * With the database ready this defers to load; otherwise it reads the named stream, and any
     * failure hands the table to the callback. Either branch sets loaded, so a failed read is not
     * retried until setLoaded(false) or clearRows.
     */
    public void ensureLoaded() {
        if (!loaded) {
            if (ExitDialogs.ready)
                load();
            else {
                try {
                    DataInputStream dis = StreamUtils.openInputStream(storageKey());
                    readRows(dis);
                    StreamUtils.skipStream(dis);
                } catch (Exception e) {
                    callback.restoreSelectedRows(null, this);
                }
                loaded = true;

            }
        }
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    /**
     * Returns null when the index is at or past the field count.
     */
    public FieldDef getField(int index) {
        return fields != null && fields.size() > index ? (FieldDef) fields.elementAt(index) : null;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Writes definitions then row data; on an IOException the initial value is returned instead.
     */
    public byte[] toBytes() {
        byte[] res = "".getBytes();
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bs);
        try {
            writeFieldNames(dos);
            writeFields(dos);
            res = bs.toByteArray();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return res;
    }

    /**
     * Reports true even when no row had that id, as long as removal and flush throw nothing.
     */
    public boolean removeRow(int rowId) {
        boolean res = false;
        try {
            rows.remove(new Integer(rowId));
            if (autoSave) {
                flush();
            }
            res = true;
        } catch (Exception e) {
        }
        return res;
    }

    public FieldValue[] createEmptyRow() {
        int cnt = fields.size();

        FieldValue[] res = new FieldValue[cnt];
        for (int i = 0; i < cnt; i++) {
            String field = ((FieldDef) fields.elementAt(i)).name;
            res[i] = new FieldValue(field, null);
        }
        return res;
    }

    public int getFieldCount() {
        return fields != null ? fields.size() : 0;
    }

    /**
     * Walks the enumeration to the given position, so cost grows with the index; out of range
     * prints a trace and returns null.
     */
    public Row getRowAt(int rowIndex) {
        Row res = null;

        Enumeration e = rowEnumeration();
        int i = 0;
        while (e.hasMoreElements()) {
            Object next = e.nextElement();
            if (i == rowIndex) {
                return (Row) next;
            }
            i++;
        }

        try {
            throw new Exception("rowIndex not found: " + rowIndex);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return res;
    }

    /**
     * Does nothing for non-persistent tables or an empty table name. The stream branch logs
     * failures instead of throwing.
     */
    public void flush() {
        if (persistent && tableName.length() != 0) {
            if (ExitDialogs.ready) {
                saveToStore();
            } else {
                try {
                    DataOutputStream dos = StreamUtils.openOutputStream();
                    writeFields(dos);
                    StreamUtils.flushString(storageKey(), dos);
                } catch (Exception e) {
                    Logger.log("Error in saving...");
                }

            }

        }
    }

    /**
     * A new Vector each call; the Row objects inside are the table's own.
     */
    public Vector getRows() {
        Vector res = new Vector();

        Enumeration e = rowEnumeration();
        while (e.hasMoreElements()) {
            Row row = (Row) e.nextElement();
            res.addElement(row);

        }
        return res;
    }

    public Enumeration rowEnumeration() {
        return new RecordEnumeration(rows, nextId);
    }

    /**
     * Returns the current nextId, then advances it.
     */
    protected int nextRowId() {
        nextId++;
        return nextId - 1;
    }

    public int getNextId() {
        return nextId;
    }

    public String getTableName() {
        return tableName;
    }

    public DataSource getRoot() {
        return parent != null ? parent : this;
    }

    public int getRowCount() {
        return rows.size();
    }

    public boolean isPersistent() {
        return persistent;
    }

    public String getOwnerName() {
        return ownerName;
    }

    /**
     * Removes from the same backend flush would write to, chosen by ExitDialogs.ready.
     */
    public void deleteStored() {
        if (ExitDialogs.ready)
            SabaDatabase.getInstance().remove(storageKey());
        else
            StreamUtils.deleteFile(storageKey());
    }

    /**
     * Resetting nextId to 1 and loaded to false lets the next ensureLoaded start from scratch.
     */
    public void clearRows() {
        Logger.log(" clear rowcount : " + rows.size());
        rows.clear();
        rows = null;
        rows = new Hashtable();
        nextId = 1;
        loaded = false;

    }

    public Vector getFields() {
        return fields;
    }

    /**
     * Names containing ':' are left out. Example: fields "a", "x:y", "b" give ",id,a,b", and
     * dropping the first character yields "id,a,b".
     */
    public String buildColumnList() {
        StringBuffer res = new StringBuffer(",id");
        int count = fields.size();
        for (int i = 0; i < count; i++) {
            String s = ((FieldDef) fields.elementAt(i)).name;
            if (isPlainName(s)) {
                res.append("," + s);
            }
        }
        return StringUtils.substringFrom(res, 1);
    }
}
