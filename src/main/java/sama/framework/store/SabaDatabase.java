/*
 * Process-wide name-to-bytes store on SQLite, one sabaTable row per name. getInstance lazily opens
 * the database through DatabaseHelper with AppViewer.rootActivity, so that activity must be set
 * before first use. put replaces a name's row by deleting then inserting, and get and getStream
 * read it back, giving null when the name is absent.
 */
package sama.framework.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import sama.framework.app.AppViewer;

public class SabaDatabase {


	private DatabaseHelper helper;
	private SQLiteDatabase db;

	private static SabaDatabase instance;
	/**
	 * Takes effect only if set before the first getInstance call.
	 */
	public static String databaseName = "sabaDB";

	public SabaDatabase() {
		helper = new DatabaseHelper(AppViewer.rootActivity, databaseName, 1);
		db = helper.getWritableDatabase();
		ensureTable();
	}

	public static SabaDatabase getInstance() {
		if (instance == null) {
			instance = new SabaDatabase();
		}
		return instance;
	}


	private ContentValues buildValues(String name, byte[] value) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("value", value);
		return values;
	}


	public boolean put(String name, byte[] data) {


		try {
			String[] args = new String[]
					{
							name
					};

			// Delete errors are printed and the insert still runs.
			db.delete("sabaTable", "name = ?", args);
		} catch (Exception e) {
			e.printStackTrace();
		}

		ContentValues values = buildValues(name, data);
		long result = db.insert("sabaTable", null, values);

		// insert returns the new row id or -1, so true means the row was written.
		return (result > 0);
	}

		public byte[] get(String name) {
			String[] args = new String[]
					{
							name
					};


			Cursor c = null;
			try {
				c = db.rawQuery("SELECT * FROM sabaTable WHERE name = ?", args);

				if (c != null) {
					c.moveToFirst();
				}

				if (c != null) {
					// Column 2 is value in the _id, name, value layout that ensureTable creates;
					// with no matching row getBlob throws, which lands in the catch and returns
					// null.
					return c.getBlob(2);
				}
			} catch (Exception exc) {
				System.out.println(">>> First load error ExirAndroidDataSource line 118 : " + exc.getMessage());
			} finally {
				if (c != null) {
					c.close();
				}
			}
			return null;
		}



	public DataInputStream getStream(String page) {
		byte[] data = get(page);
		if (data != null) {
			return new DataInputStream(new ByteArrayInputStream(data));
		}

		return null;
	}


	/**
	 * The probe query throws when the table is missing, and that exception triggers CREATE TABLE.
	 */
	public void ensureTable() {
		try {
			db.rawQuery("SELECT COUNT(*) FROM sabaTable", null);
		} catch (Exception exc) {
			db.execSQL("CREATE TABLE sabaTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL,  value BLOB NOT NULL);");
		}
	}


	public void remove(String key) {
		String[] args = new String[]
				{
						key
				};

		db.delete("sabaTable", "name = ?", args);
	}

}
