/*
 * Keeps a static list of menu items, read from a binary stream or set directly, plus two extra ids
 * just above the largest real id: todayItemId and exitItemId. The index-based getters treat the
 * list as if those two entries followed the real items. getItemTitle searches by id and falls back
 * to fixed titles for the two extra ids. loadItems or setItems must run before any static getter,
 * because the getters read the shared list.
 */
package com.ralvivik.mobile.portal.layout;

import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import sama.framework.graphics.ImageLoader;
import sama.framework.misc.BinaryReader;

public class MenuItem2 {
    /**
     * todayItemId = بروزرسانی
     */
    public static int todayItemId;
    /**
     * exitItemId = خروج
     */
    public static int exitItemId;

    private static Vector items;

    public int id = 0;
    public String title = "";
    public byte[] iconData = null;
    public int styleIndex = 0;
    public int groupIndex = 0;

    public MenuItem2() {

    }

    public MenuItem2(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public MenuItem2(int id, String title, byte[] iconData, int styleIndex,
                     int groupIndex) {
        this.id = id;
        this.title = title;
        this.iconData = iconData;
        this.styleIndex = styleIndex;
        this.groupIndex = groupIndex;
    }

    /**
     * Counts only the stored items, not the two extra entries.
     */
    public static int getItemCount() {
        return (MenuItem2.items.size());
    }

    public static int getItemId(int index) {
        int n = MenuItem2.items.size();
        // With three items, indexes 0 to 2 give stored ids, 3 gives todayItemId, and any larger
        // index gives exitItemId.
        return (n > index ? ((MenuItem2) MenuItem2.items.elementAt(index)).id : (n == index ? MenuItem2.todayItemId : MenuItem2.exitItemId));
    }

    public Bitmap loadIcon() {
        Bitmap bmp = ImageLoader.loadBitmap("mba/i" + this.id + ".png",
                ImageLoader.assets);
        if (bmp == null) {
            return null;
        } else
            return bmp;
    }

    /**
     * Each record holds a title, an id, a style index and a group index; iconData is not read. The
     * shared list is replaced before reading, so a failed read leaves a partial list while the
     * extra ids keep their old values.
     */
    public static Vector loadItems(DataInputStream input) throws IOException {
        Vector menu = new Vector();
        MenuItem2.items = menu;
        int n = BinaryReader.readInt(input);
        int max = -1;
        MenuItem2 item;
        for (int i = 0; i < n; i++) {
            item = new MenuItem2();
            item.title = BinaryReader.readString(input).toString();
            item.id = BinaryReader.readInt(input);
            item.styleIndex = BinaryReader.readInt(input);
            item.groupIndex = BinaryReader.readInt(input);
            if (item.id > max) {
                max = item.id;
            }
            menu.addElement(item);
        }
        // With ids 3, 7 and 5 the max is 7, which gives 8 and 9; an empty list gives 0 and 1.
        MenuItem2.todayItemId = max + 1;
        MenuItem2.exitItemId = max + 2;
        return menu;
    }

    /**
     * Keeps the given Vector itself, so the extra ids reflect its contents at the time of this
     * call only.
     */
    public static void setItems(Vector items) {
        MenuItem2.items = items;
        int n = MenuItem2.items.size();
        int max = -1;
        MenuItem2 item;
        for (int i = 0; i < n; i++) {
            item = (MenuItem2) MenuItem2.items.get(i);
            max = item.id > max ? item.id : max;
        }
        MenuItem2.todayItemId = max + 1;
        MenuItem2.exitItemId = max + 2;
    }

    public static String getItemTitle(int id) {
        int n = MenuItem2.items.size();
        for (int i = 0; i < n; i++) {
            MenuItem2 item = (MenuItem2) MenuItem2.items.elementAt(i);
            if (item.id == id) {
                return (item.title);
            }
        }
        String res = "";
        if (id == MenuItem2.todayItemId) {
            res = "\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc";
        } else if (id == MenuItem2.exitItemId) {
            res = "\u062e\u0631\u0648\u062c";
        }
        return (res);
    }

    /**
     * The argument is compared with the list size and used as a position, as in getItemId, not
     * matched against item ids.
     */
    public static MenuItem2 getItem(int id) {
        if (MenuItem2.items.size() > id) {
            return ((MenuItem2) MenuItem2.items.elementAt(id));
        } else if (id == MenuItem2.items.size()) {
            return (new MenuItem2(MenuItem2.todayItemId, "\u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc"));
        } else {
            return (new MenuItem2(MenuItem2.exitItemId, "\u062e\u0631\u0648\u062c"));
        }
    }

}
