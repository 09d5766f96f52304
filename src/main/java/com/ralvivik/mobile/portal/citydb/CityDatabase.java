/*
 * Gives read-only access to the city places SQLite database. Every query opens the database, first
 * copying it from the assets if the file is not there yet, reads the rows into Place objects
 * ordered by id, and closes the cursor and database again. The children, single-place and
 * text-search lookups all go through the same query helper.
 */
package com.ralvivik.mobile.portal.citydb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * The city places database, shipped as the asset "citydb" and copied to the app's databases folder on first use:
 * table places (id INTEGER, parentId INTEGER, title TEXT, content TEXT); parentId -1 marks the top level.
 */
final class CityDatabase {
    static final String dbName = "citydb";

    /**
     * Holds one row of the places table. toString returns the title, so ArrayAdapter lists display
     * it.
     */
    static final class Place {
        int id;
        String title;
        String content;

        public String toString() {
            return title;
        }
    }

    static SQLiteDatabase open(Context context) throws IOException {
        File file = context.getDatabasePath(dbName);
        // The asset is copied in 4096-byte chunks only when the database file does not exist yet.
        // Later calls reuse that copy.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            InputStream is = context.getAssets().open(dbName);
            OutputStream os = new FileOutputStream(file);
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) > 0) {
                os.write(buf, 0, len);
            }
            os.close();
            is.close();
        }
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    static Vector query(Context context, String where, String[] args) {
        Vector places = new Vector();
        SQLiteDatabase db = null;
        Cursor cur = null;
        try {
            db = open(context);
            // The columns are read by index 0 to 2 in the order listed here. Changing this array
            // means changing the getInt and getString calls below.
            cur = db.query("places", new String[] { "id", "title", "content" }, where, args, null, null, "id");
            while (cur.moveToNext()) {
                Place place = new Place();
                place.id = cur.getInt(0);
                place.title = cur.getString(1);
                place.content = cur.getString(2);
                places.addElement(place);
            }
        } catch (Exception e) {
            // Any failure is printed, and whatever rows were read so far are returned. Callers get
            // an empty or partial Vector, not null.
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return places;
    }

    static Vector children(Context context, int parentId) {
        return query(context, "parentId = ?", new String[] { String.valueOf(parentId) });
    }

    static Place get(Context context, int id) {
        Vector places = query(context, "id = ?", new String[] { String.valueOf(id) });
        // Returns the first matching row, or null when no place has that id.
        return places.size() > 0 ? (Place) places.elementAt(0) : null;
    }

    static Vector search(Context context, String text) {
        return query(context, "title LIKE ? OR content LIKE ?", new String[] { "%" + text + "%", "%" + text + "%" });
    }
}
