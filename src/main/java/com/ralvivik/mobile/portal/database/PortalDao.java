/*
 * Reads and writes the portal's SQLite tables for services, menu groups and one settings row, and
 * loads startup configuration from binary asset files into the shared AppConfig. Most methods call
 * openPath, run one query or write, and call close before returning, so calls that nest
 * (loadServicesFromFile calling insertServiceRow per record) open and close the database
 * repeatedly. refreshSettings is the main path: settings row into AppConfig (or defaults
 * inserted), then the asset config overlaid, services reloaded when the password text changed, and
 * the merged values written back. Groups move between the groups table, MenuItem2's static item
 * list and AppConfig.pageList.
 */
package com.ralvivik.mobile.portal.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.layout.ConfigReader;
import com.ralvivik.mobile.portal.layout.ItemStyle;
import com.ralvivik.mobile.portal.layout.MenuItem2;
import com.ralvivik.mobile.portal.services.ServiceItem;
import com.ralvivik.mobile.portal.utils.ChapterReader;
import com.ralvivik.mobile.portal.utils.SmsReceiver;

import exir.config.Language;
import sama.framework.misc.Logger;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.Vector;

import sama.framework.app.StreamUtils;
import sama.framework.controls.node.Label;
import sama.framework.graphics.ImageLoader;
import sama.framework.misc.CommonUtils;
import sama.framework.text2.StringUtils;
import sama.framework.network.NetworkConfig;
import sama.framework.store.SqlDatabase;

public class PortalDao extends SqlDatabase {
    /**
     * Copies PortalDbHelper's static dbName and dbPath at construction, so an instance must be
     * created after PortalDbHelper.initDatabase has set them.
     */
    public PortalDao() {
        this.name = PortalDbHelper.dbName;
        this.path = PortalDbHelper.dbPath + this.name;
    }

    private String translate(String key) {
        return (key == null || !key.startsWith("@")) ? key : Language.getInstance().getString(key.trim().replace("^", ""));
    }

    /**
     * Writes a services row from the asset loader without the dataSContent, dataSLen and
     * base64Icon columns. A failed insert is only printed, so the caller's loop goes on with the
     * next record.
     */
    private void insertServiceRow(int serverId, int showPlace, int contentType, String description, int type, String info, String dataContent, String pageContent, String workflowContent, String version, boolean hasIcon) {
        openPath();
        ContentValues values = new ContentValues();
        values.put("serverId", Integer.valueOf(serverId));
        values.put("showPlace", Integer.valueOf(showPlace));
        values.put("contentType", Integer.valueOf(contentType));
        values.put("description", description);
        values.put("type", Integer.valueOf(type));
        values.put("info", info);
        values.put("dataContent", dataContent);
        values.put("pageContent", pageContent);
        values.put("workflowContent", workflowContent);
        values.put("version", version);
        values.put("hasIcon", Integer.valueOf(hasIcon ? 1 : 0));
        try {
            this.db.insert("services", null, values);
        } catch (Exception e) {
            System.out.println("errorrrrrrrrrrrrrrrrrrrrrrrrrrrrr");
        }
        close();
    }

    /**
     * Fields are read strictly in stream order, so every read, even of an unused value, must stay
     * in place or each later field is taken from the wrong bytes.
     */
    private void loadConfig(AppConfig config) {
        InputStream configFile = null;
        try {
            configFile = ImageLoader.assets.open("s/s1.bin");
        } catch (IOException e) {
            e.printStackTrace();
        }
        DataInputStream in = new DataInputStream(configFile);
        try {
            config.loginUser = ChapterReader.readString(in).toString();
            if (config.loginUser != null) {
                config.loginUser = StringUtils.removeChar(config.loginUser, '^');
            }
            int version = ChapterReader.readInt(in);
            // The file's version is used only when no positive version is set, so a version
            // already read from the settings row wins.
            if (config.appVersion <= 0) {
                config.appVersion = version;
            }
            config.demoMode = in.readBoolean();
            config.debugLogging = in.readBoolean();
            config.pageIndex = ChapterReader.readInt(in);
            config.cacheTimeout = ChapterReader.readInt(in);
            // Groups already stored in the database take precedence; MenuItem2.loadItems still
            // runs on every call because its bytes must be consumed before the fields after it.
            Vector groups = getAllGroups();
            Vector v = MenuItem2.loadItems(in);
            if (groups != null && groups.size() > 0) {
                config.pageList = groups;
                MenuItem2.setItems(groups);
            } else {
                config.pageList = v;
                // With no stored groups, the menu items from the file become the groups table.
                replaceGroups(v);
            }
            config.mainPage = ConfigReader.read(in);
            config.variableStore = ItemStyle.read(in);
            config.dataPath = ChapterReader.readString(in).toString();
            if (config.dataPath != null) {
                config.dataPath = StringUtils.removeChar(config.dataPath, '^');
            }
            config.membershipRequired = in.readBoolean();
            config.homeUrl = ChapterReader.readString(in).toString();
            config.appTitle = ChapterReader.readString(in).toString();
            config.reloadRequired = in.readBoolean();
            AppConfig.title = ChapterReader.readString(in).toString();
            config.appKey = ChapterReader.readString(in).toString();
            // serviceUrl is a copy of appKey and is also published to SmsReceiver.senderNumber.
            config.serviceUrl = config.appKey.toString();
            SmsReceiver.senderNumber = config.serviceUrl;
            config.retryCount = ChapterReader.readInt(in);
            config.baseNamespace = ChapterReader.readString(in).toString();
            config.password = ChapterReader.readString(in).toString();
            if (config.password != null) {
                config.password = StringUtils.removeChar(config.password, '^');
            } else {
                config.password = "";
            }
            config.timeoutSeconds = ChapterReader.readInt(in);
            // Two ints are read and discarded only to keep the stream position.
            ChapterReader.readInt(in);
            ChapterReader.readInt(in);
            config.loginRequired = ChapterReader.readBoolean(in);
            config.namespace = ChapterReader.readString(in).toString().replace("^", "");
            config.storeNamespace = ChapterReader.readString(in).toString().replace("^", "");
            config.resultVariableName = ChapterReader.readString(in).toString().replace("^", "");
            config.useSsl = ChapterReader.readBoolean(in);
            // Mirrored into NetworkConfig's static flag so network code sees the same setting.
            NetworkConfig.useSsl = config.useSsl;
            config.requestCode = ChapterReader.readInt(in);
            // These five trailing fields are read only when StreamUtils.charSize is above 3;
            // otherwise they keep their earlier values.
            if (StreamUtils.charSize > 3) {
                config.maxItems = ChapterReader.readInt(in);
                config.keyword = ChapterReader.readString(in).toString().replace("^", "");
                config.secondaryText = ChapterReader.readString(in).toString().replace("^", "");
                config.retryAttempts = ChapterReader.readInt(in);
                config.selectedIndex = ChapterReader.readInt(in);
            }
            configFile.close();
            in.close();
        } catch (IOException e2) {
            // On a read error the fields assigned so far stay in config; the rest keep their old
            // values.
            try {
                configFile.close();
                in.close();
            } catch (IOException ec) {
            }
            e2.printStackTrace();
        }
    }

    /**
     * The stream holds a record count, then per record: id, showPlace, contentType, description,
     * type, info, dataContent, pageContent, workflowContent, version and hasIcon, each inserted as
     * one services row.
     */
    public void loadServicesFromFile() {
        openPath();
        InputStream bi = null;
        try {
            bi = ImageLoader.assets.open("s/d.bin");
        } catch (IOException e) {
            e.printStackTrace();
        }
        DataInputStream disc = new DataInputStream(bi);
        try {
            int size = ChapterReader.readInt(disc);
            for (int i = 0; i < size; i++) {
                int id = ChapterReader.readInt(disc);
                int showPlace = ChapterReader.readInt(disc);
                int contentType = ChapterReader.readInt(disc);
                String description = ChapterReader.readString(disc).toString();
                StringBuffer sb = new StringBuffer(description);
                // Persian yeh is stored as Arabic yeh
                StringUtils.replaceInBuffer(sb, "\u06cc", "\u064a");
                String des = sb.toString();
                // Java evaluates arguments left to right, so the stream reads happen in parameter
                // order; the last three content strings have '^' removed.
                insertServiceRow(id, showPlace, contentType, des, ChapterReader.readInt(disc), ChapterReader.readString(disc).toString(), ChapterReader.readString(disc).toString().replace("^", ""), ChapterReader.readString(disc).toString().replace("^", ""), ChapterReader.readString(disc).toString().replace("^", ""), ChapterReader.readString(disc).toString(), ChapterReader.readBoolean(disc));
            }
            bi.close();
            disc.close();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        close();
    }

    /**
     * Inserts a complete services row, including the binary content, its length and the base64
     * icon, which insertServiceRow leaves out.
     */
    public void insertService(int serverId, int showPlace, int contentType, String description, int type, String info, String dataContent, String pageContent, String workflowContent, String version, byte[] dataSContent, int dataSLen, boolean hasIcon, String base64Icon) {
        openPath();
        ContentValues values = new ContentValues();
        values.put("serverId", Integer.valueOf(serverId));
        values.put("showPlace", Integer.valueOf(showPlace));
        values.put("contentType", Integer.valueOf(contentType));
        values.put("description", description);
        values.put("type", Integer.valueOf(type));
        values.put("info", info);
        values.put("dataContent", dataContent);
        values.put("pageContent", pageContent);
        values.put("workflowContent", workflowContent);
        values.put("version", version);
        values.put("dataSContent", dataSContent);
        values.put("dataSLen", Integer.valueOf(dataSLen));
        values.put("hasIcon", Integer.valueOf(hasIcon ? 1 : 0));
        values.put("base64Icon", base64Icon);
        this.db.insert("services", null, values);
        close();
    }

    /**
     * The update has no where clause, so every row in settings is overwritten; refreshSettings
     * inserts the single row this expects.
     */
    public void updateSettings(AppConfig config) {
        openPath();
        ContentValues initialValues = new ContentValues();
        initialValues.put("smsNumber", config.appKey);
        initialValues.put("defURL", config.loginUser);
        initialValues.put("mobileNo", config.testPhone);
        initialValues.put("regNo", config.tokenKey);
        initialValues.put("licenseKey", config.lastError);
        initialValues.put("smsServerNum", config.serviceUrl);
        initialValues.put("smsPort", Integer.valueOf(config.retryCount));
        initialValues.put("showChat", Integer.valueOf(config.demoMode ? 1 : 0));
        initialValues.put("activate", Integer.valueOf(config.testAccount ? 1 : 0));
        initialValues.put("buildDate", config.password);
        initialValues.put("marqueeNewsUrl", config.dataPath);
        // Stored as 0 when membership is required and 1 when not; refreshSettings reads it back
        // the same way.
        initialValues.put("hasMem", Integer.valueOf(config.membershipRequired ? 0 : 1));
        initialValues.put("memDescription", config.homeUrl);
        initialValues.put("memNumber", config.appTitle);
        initialValues.put("bannerMessage", config.sessionId);
        initialValues.put("showCalandar", Integer.valueOf(config.appVersion));
        this.db.update("settings", initialValues, null, null);
        close();
    }

    /**
     * Deletes every group row first, so an empty vector leaves the table empty. styleIndex goes to
     * sectionId and groupIndex to parentId.
     */
    public void replaceGroups(Vector groups) {
        openPath();
        this.db.delete("groups", null, null);
        int i = 0;
        while (i < groups.size()) {
            ContentValues values = new ContentValues();
            values.put("id", Integer.valueOf(((MenuItem2) groups.get(i)).id));
            values.put("title", ((MenuItem2) groups.get(i)).title);
            values.put("icon", ((MenuItem2) groups.get(i)).iconData);
            values.put("sectionId", Integer.valueOf(((MenuItem2) groups.get(i)).styleIndex));
            values.put("parentId", Integer.valueOf(((MenuItem2) groups.get(i)).groupIndex));
            this.db.insert("groups", null, values);
            i++;
        }
        close();
    }

    public boolean hasServicesForPlace(int place) {
        openPath();
        // True when at least one service row has this showPlace.
        Cursor cur = this.db.rawQuery("SELECT * FROM services WHERE showPlace = " + place, null);
        boolean result = cur.moveToNext();
        cur.close();
        close();
        return result;
    }

    public Vector getAllGroups() {
        // A negative parent makes getGroupsByParent return every group without a filter.
        return getGroupsByParent(-1);
    }

    /**
     * Columns are read by position from SELECT *, so the mapping depends on the services table's
     * column order, not on column names.
     */
    public Vector getServicesByPlace(int place) {
        openPath();
        Cursor cur = this.db.rawQuery("SELECT * FROM services WHERE showPlace = " + place, null);
        Vector ret = new Vector();
        while (cur.moveToNext()) {
            ServiceItem service = new ServiceItem(0);
            service.imageId = cur.getInt(0);
            service.title = cur.getString(1);
            service.version = cur.getString(2);
            service.info = cur.getString(3);
            service.showPlace = cur.getInt(4);
            service.mode = cur.getInt(5);
            service.dataFile = cur.getString(6);
            // Column 7 is parsed through CommonUtils.parseIntOrMinusOne rather than read as an
            // int.
            service.kind = CommonUtils.parseIntOrMinusOne(cur.getString(7));
            service.style = cur.getString(8);
            service.icon = cur.getString(9);
            service.count = cur.getInt(10);
            service.dataSContent = cur.getBlob(11);
            service.dataLength = cur.getInt(12);
            service.hasIcon = cur.getInt(13) != 0;
            service.base64Image = cur.getString(14);
            ret.add(service);
        }
        cur.close();
        close();
        return ret;
    }

    /**
     * Rows are matched by serverId, which itself is not changed; with no matching row nothing is
     * written.
     */
    public void updateService(int serverId, int showPlace, int contentType, String description, int type, String info, String dataContent, String pageContent, String workflowContent, String version, byte[] dataSContent, int dataSLen, boolean hasIcon, String base64Icon) {
        openPath();
        ContentValues values = new ContentValues();
        values.put("showPlace", Integer.valueOf(showPlace));
        values.put("contentType", Integer.valueOf(contentType));
        values.put("description", description);
        values.put("type", Integer.valueOf(type));
        values.put("info", info);
        values.put("dataContent", dataContent);
        values.put("pageContent", pageContent);
        values.put("workflowContent", workflowContent);
        values.put("version", version);
        values.put("dataSContent", dataSContent);
        values.put("dataSLen", Integer.valueOf(dataSLen));
        values.put("hasIcon", Integer.valueOf(hasIcon ? 1 : 0));
        values.put("base64Icon", base64Icon);
        this.db.update("services", values, " serverId = " + serverId + " ", null);
        close();
    }

    /**
     * Same column mapping as updateSettings, but adds a new row; used when settings is empty.
     */
    public void insertSettings(AppConfig config) {
        openPath();
        ContentValues initialValues = new ContentValues();
        initialValues.put("smsNumber", config.appKey);
        initialValues.put("defURL", config.loginUser);
        initialValues.put("mobileNo", config.testPhone);
        initialValues.put("regNo", config.tokenKey);
        initialValues.put("licenseKey", config.lastError);
        initialValues.put("smsServerNum", config.serviceUrl);
        initialValues.put("smsPort", Integer.valueOf(config.retryCount));
        initialValues.put("showCalandar", Integer.valueOf(config.appVersion));
        initialValues.put("showChat", Integer.valueOf(config.demoMode ? 1 : 0));
        initialValues.put("activate", Integer.valueOf(config.testAccount ? 1 : 0));
        initialValues.put("buildDate", config.password);
        initialValues.put("marqueeNewsUrl", config.dataPath);
        initialValues.put("hasMem", Integer.valueOf(config.membershipRequired ? 0 : 1));
        initialValues.put("memDescription", config.homeUrl);
        initialValues.put("memNumber", config.appTitle);
        initialValues.put("bannerMessage", config.sessionId);
        this.db.insert("settings", null, initialValues);
        close();
    }

    /**
     * Returns groups whose parentId equals parent, or all groups for a negative parent. If
     * anything throws, for example when the groups table does not exist, the table is created,
     * services are cleared and reloaded from the asset, and the groups read before the failure are
     * returned, which is empty when the query itself failed.
     */
    public Vector getGroupsByParent(int parent) {
        Vector groups = new Vector();
        try {
            openPath();
            String sql = "SELECT * FROM groups WHERE parentId=" + parent;
            if (parent < 0) {
                sql = "SELECT * FROM groups";
            }
            Cursor cur = this.db.rawQuery(sql, null);
            while (cur.moveToNext()) {
                MenuItem2 item = new MenuItem2();
                item.id = cur.getInt(0);
                item.title = cur.getString(1);
                item.iconData = cur.getBlob(2);
                item.styleIndex = cur.getInt(3);
                item.groupIndex = cur.getInt(4);
                groups.add(item);
            }
            cur.close();
            close();
        } catch (Exception e) {
            if (this.db != null) {
                Logger.log("CREATE TABLE groups");
                this.db.execSQL("CREATE TABLE IF NOT EXISTS groups (id INTEGER, title TEXT, icon BLOB, sectionId INTEGER, parentId INTEGER)");
                Logger.log("DELETE FROM services");
                this.db.execSQL("DELETE FROM services");
                loadServicesFromFile();
                Logger.log("loadFromFile()");
            }
            e.printStackTrace();
        }
        return groups;
    }

    public void refreshSettings() {
        boolean z = true;
        openPath();
        Cursor cur = this.db.rawQuery("SELECT * FROM settings", null);
        AppConfig config = AppConfig.getInstance();
        // Settings columns are read by position; column 0 is skipped.
        if (cur.moveToNext()) {
            config.appKey = cur.getString(1);
            config.loginUser = cur.getString(2);
            config.testPhone = cur.getString(3);
            config.tokenKey = cur.getString(4);
            config.lastError = cur.getString(5);
            config.serviceUrl = cur.getString(6);
            config.retryCount = cur.getInt(7);
            config.appVersion = cur.getInt(8);
            if (cur.getInt(9) > 0) {
                config.demoMode = true;
            } else {
                config.demoMode = false;
            }
            if (cur.getInt(10) > 0) {
                config.testAccount = true;
            } else {
                config.testAccount = false;
            }
            config.password = cur.getString(11);
            config.dataPath = cur.getString(12);
            // A nonzero hasMem means membership is not required, matching how insertSettings and
            // updateSettings store it.
            if (cur.getInt(13) != 0) {
                z = false;
            }
            config.membershipRequired = z;
            config.homeUrl = cur.getString(14);
            config.appTitle = cur.getString(15);
            config.sessionId = cur.getString(16);
        } else {
            // No settings row yet: defaults are set and stored at once so later updateSettings
            // calls have a row to change; testPhone ends as the empty string.
            config.appKey = "";
            config.testPhone = "09120000000";
            config.testPhone = "";
            config.tokenKey = "";
            config.retryCount = 3764;
            config.testAccount = true;
            insertSettings(config);
        }
        cur.close();
        close();
        // The stored password is kept before loadConfig overwrites it; e.g. stored "" and file "x"
        // differ, so groups and services are cleared and services reloaded from the asset.
        String oldPass = config.password;
        if (oldPass == null) {
            oldPass = "";
        }
        loadConfig(config);
        if (oldPass.compareTo(config.password) != 0) {
            openPath();
            this.db.execSQL("DELETE FROM groups");
            this.db.execSQL("DELETE FROM services");
            loadServicesFromFile();
            close();
        }
        // Writes the merged database and asset values back to the settings row.
        updateSettings(config);
    }

    /**
     * Returns an empty MenuItem2 when no row matches; with several matches the last row's values
     * remain.
     */
    public MenuItem2 getGroup(int id) {
        MenuItem2 item = new MenuItem2();
        try {
            openPath();
            String sql = "SELECT * FROM groups WHERE id=" + id;
            Cursor cur = this.db.rawQuery(sql, null);
            while (cur.moveToNext()) {
                item.id = cur.getInt(0);
                item.title = cur.getString(1);
                item.iconData = cur.getBlob(2);
                item.styleIndex = cur.getInt(3);
                item.groupIndex = cur.getInt(4);
            }
            cur.close();
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * pageList is always replaced, even by an empty vector, while MenuItem2's items change only
     * when groups were found.
     */
    public void cacheGroups() {
        Vector groups = getAllGroups();
        if (groups != null && groups.size() > 0) {
            MenuItem2.setItems(groups);
        }
        AppConfig.getInstance().pageList = groups;
    }

    /**
     * Sorted by stored description, then translated, so the order follows the raw text and not the
     * translated titles.
     */
    public Vector getServiceNames() {
        openPath();
        Cursor cur = this.db.rawQuery("SELECT description,serverId FROM services order by description", null);
        Vector result = new Vector();
        int count = 0;
        while (cur.moveToNext()) {
            String title = translate(cur.getString(0));
            int id = CommonUtils.parseIntOrMinusOne(cur.getString(1));
            result.add(new Label(id, title));
            count++;
        }
        cur.close();
        close();
        return result;
    }

    /**
     * Returns null when no row matches, otherwise {version, description}; with several matches the
     * last row wins.
     */
    public String[] getServiceInfo(int id) {
        String[] ret = null;
        openPath();
        Cursor cur = this.db.rawQuery("SELECT version,description FROM services WHERE serverId = " + id, null);
        if (cur.getCount() != 0) {
            ret = new String[2];
            while (cur.moveToNext()) {
                ret[0] = cur.getString(0);
                ret[1] = cur.getString(1);
            }
        }
        cur.close();
        close();
        return ret;
    }

    public LinkedList getServiceIds() {
        openPath();
        LinkedList ret = new LinkedList();
        // Uses the same description ordering as getServiceNames.
        Cursor cur = this.db.rawQuery("SELECT serverId FROM services order by description", null);
        while (cur.moveToNext()) {
            ret.add(Integer.valueOf(cur.getInt(0)));
        }
        cur.close();
        close();
        return ret;
    }

    public void deleteService(int id) {
        openPath();
        // Removes every services row with this serverId.
        this.db.delete("services", "serverId = " + id, null);
        close();
    }

    /**
     * Returns null when no row matches; otherwise fields are read by position as in
     * getServicesByPlace, and with several matches the last row wins.
     */
    public ServiceItem getService(int id) {
        ServiceItem service = new ServiceItem(0);
        service.mode = -1;
        openPath();
        Cursor cur = this.db.rawQuery("SELECT * FROM services WHERE serverId = " + id, null);
        if (cur.getCount() == 0) {
            cur.close();
            close();
            return null;
        }
        while (cur.moveToNext()) {
            service.imageId = cur.getInt(0);
            service.title = cur.getString(1);
            service.version = cur.getString(2);
            service.info = cur.getString(3);
            service.showPlace = cur.getInt(4);
            service.mode = cur.getInt(5);
            service.dataFile = cur.getString(6);
            service.kind = CommonUtils.parseIntOrMinusOne(cur.getString(7));
            service.style = cur.getString(8);
            service.icon = cur.getString(9);
            service.count = cur.getInt(10);
            service.dataSContent = cur.getBlob(11);
            service.dataLength = cur.getInt(12);
            service.hasIcon = cur.getInt(13) != 0;
            service.base64Image = cur.getString(14);
        }
        cur.close();
        close();
        return service;
    }

    public boolean hasGroup(int id) {
        openPath();
        // True when any group row has this id.
        Cursor cur = this.db.rawQuery("SELECT * FROM groups where id=" + id, null);
        boolean ret = cur.moveToNext();
        cur.close();
        close();
        return ret;
    }
}
