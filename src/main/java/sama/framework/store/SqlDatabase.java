/*
 * Thin helper around an SQLite file at a path. open or openPath sets db, query builds and runs a
 * SELECT string, and execute opens, runs one statement and closes. The path, name and table fields
 * are left for subclasses or callers to fill.
 */
package sama.framework.store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import sama.framework.app.AppViewer;
import sama.framework.misc.CommonUtils;

public class SqlDatabase {


	protected SQLiteDatabase db;
	protected String path;
	protected String name;
	protected String table;


	/**
	 * Builds SELECT columns FROM table with optional WHERE and LIMIT by pasting the arguments into
	 * the SQL as given, and db must already be open. Example: ("id,name", "t", "x=1", "5") gives
	 * SELECT id,name  FROM t WHERE x=1 LIMIT 5.
	 */
	public Cursor query(String columns, String table, String where, String limit) {


		StringBuilder query = new StringBuilder();
		query.append("SELECT ");

		if (columns != null && columns.length() > 0) {
			query.append(columns + " ");
		}

		query.append(" FROM " + table);

		if (where != null && where.length() > 0) {
			query.append(" WHERE " + where);
		}

		if (limit != null && limit.length() > 0) {
			query.append(" LIMIT " + limit);
		}

// execute the query returning a Cursor
		Cursor cursor = db.rawQuery(query.toString(), null);
		return cursor;
	}

	/**
	 * Returns this on success and null when opening fails, leaving db as it was.
	 */
	public SqlDatabase open(String path) {
		SqlDatabase store = this;
		try {
			String open = path;
			// prefer the ".s" variant of the file when it exists
			if (!path.endsWith(".s"))
				if (CommonUtils.fileExists(AppViewer.getAppContext(), path + ".s"))
					open = path + ".s";
			db = SQLiteDatabase.openDatabase(open,
					null, SQLiteDatabase.CREATE_IF_NECESSARY);
		} catch (Exception e) {
			e.printStackTrace();
			store = null;
		}
		return store;
	}

	/**
	 * Each call opens and closes its own connection at path.
	 */
	public void execute(String query) {
		openPath();
		db.execSQL(query);
		close();
	}

	public SqlDatabase openPath() {
		return open(path);

	}

	public void close() {
		db.close();
	}

}
