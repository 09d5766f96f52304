/*
 * Sets up the location and name of the app's SQLite database and provides it from a bundled asset
 * when it cannot be opened. initDatabase derives the name from the package name plus version name
 * and the directory from the app data dir, storing both in static fields that PortalDao and
 * SabaDatabase read. onCreate and onUpgrade do nothing, so tables are not created here; they come
 * from the copied asset file.
 */
package com.ralvivik.mobile.portal.database;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import sama.framework.misc.CommonUtils;
import sama.framework.store.SabaDatabase;

public class PortalDbHelper extends SQLiteOpenHelper {
    /**
     * Default name, replaced by initDatabase.
     */
    public static String dbName = "portalDB2";
    public static String dbPath = null;
    private SQLiteDatabase database;
    private final Context context;

    public PortalDbHelper(Context context) {
        super(context, dbName, null, 1);
        this.context = context;
    }

    /**
     * If the version lookup fails the version part is empty, so package "a.b" gives name "a.b" and
     * version "1.2" gives "a.b1.2". Opening with flag 1 (read-only) only tests that the file
     * exists and is readable; any failure triggers the copy and a service load.
     */
    public static void initDatabase(Context context) {
        String appPackageName = context.getPackageName();
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(appPackageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        dbName = appPackageName + versionName;
        dbPath = CommonUtils.getAppDataDir(context) + "/databases/";
        SabaDatabase.databaseName = dbName;
        try {
            SQLiteDatabase.openDatabase(dbPath + dbName, null, 1).close();
        } catch (Exception e) {
            PortalDbHelper db2 = new PortalDbHelper(context);
            db2.ensureDatabase();
            PortalDao dao = new PortalDao();
            dao.loadServicesFromFile();
            dao.close();
        }
    }

    /**
     * Same read-only open as initDatabase, but only SQLiteException counts as missing.
     */
    private boolean databaseExists() {
        SQLiteDatabase checkDB = null;
        boolean ret = false;
        try {
            checkDB = SQLiteDatabase.openDatabase(dbPath + dbName, null, 1);
            checkDB.close();
            ret = true;
        } catch (SQLiteException e) {
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return ret;
    }

    /**
     * Copies the asset named like dbName over the database path in 1024-byte chunks; the loop
     * stops when read returns 0 or -1.
     */
    private void copyFromAssets() throws IOException {
        InputStream is = this.context.getAssets().open(dbName);
        String path = dbPath + dbName;
        OutputStream os = new FileOutputStream(path);
        byte[] buf = new byte[1024];
        while (true) {
            int len = is.read(buf);
            if (len > 0) {
                os.write(buf, 0, len);
            } else {
                os.flush();
                os.close();
                is.close();
                return;
            }
        }
    }

    public void ensureDatabase() {
        if (!databaseExists()) {
            // Opened first so SQLiteOpenHelper creates the databases directory and file before the
            // copy replaces it; a failed copy throws an Error.
            getReadableDatabase();
            try {
                copyFromAssets();
            } catch (IOException e) {
                e.printStackTrace();
                throw new Error("Error copying database");
            }
        }
    }

    @Override
    public synchronized void close() {
        if (this.database != null) {
            this.database.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
