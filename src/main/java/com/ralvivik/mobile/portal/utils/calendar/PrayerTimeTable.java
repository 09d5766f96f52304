/*
 * Loads a year of daily prayer times from a bundled binary resource chosen by AppConfig.pageIndex
 * and serves them by Hijri day of year. The file holds up to 365 records of six hour and minute
 * byte pairs. These are followed by a length byte and that many two-byte characters, kept in
 * stringTable. The singleton reads the file once, so a later change of pageIndex does not reload
 * it.
 */
package com.ralvivik.mobile.portal.utils.calendar;

import com.ralvivik.mobile.portal.engine.AppConfig;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import sama.framework.islamic.HijriDate;
import sama.framework.islamic.TabularCalendar;

public class PrayerTimeTable {
    private Vector entries = null;
    private StringBuffer stringTable;

    public PrayerTimeTable() {
        loadData();
    }

    private static PrayerTimeTable instance = null;

    public static PrayerTimeTable getInstance() {
        if (instance == null) {
            instance = new PrayerTimeTable();
        }
        return instance;
    }

    private void loadData() {
        entries = new Vector();
        int SIZE = 365;
        int lang = AppConfig.getInstance().pageIndex;

        // Loaded from the classpath; a missing resource leaves is null and the table empty.
        InputStream is = getClass().getResourceAsStream("/assets/cal/ptt" + lang + ".bin");
        DataInputStream dis = new DataInputStream(is);

        if (dis != null && is != null) {
            try {
                // The first failed read stops the loop, and the records read so far are kept.
                while (entries.size() < SIZE) {
                    try {
                        PrayerTimes times = new PrayerTimes();
                        times.fajr = new TimeOfDay(dis.readByte(), dis.readByte());
                        times.sunrise = new TimeOfDay(dis.readByte(), dis.readByte());
                        times.dhuhr = new TimeOfDay(dis.readByte(), dis.readByte());
                        times.asr = new TimeOfDay(dis.readByte(), dis.readByte());
                        times.maghrib = new TimeOfDay(dis.readByte(), dis.readByte());
                        times.isha = new TimeOfDay(dis.readByte(), dis.readByte());

                        // Stored as hour 0 so the hour stays within 0 to 23.
                        if (times.isha.hour == 24)
                            times.isha.hour = 0;

                        entries.addElement(times);
                    } catch (Exception ex) {
                        break;
                    }

                }

                int length = dis.readByte();
                StringBuffer tmp = new StringBuffer(length);
                for (int i = 0; i < length; i++) {
                    // Each character is big-endian, so bytes 1 and 2 give 1 * 256 + 2 = 258.
                    int f = dis.readUnsignedByte() * 256;
                    int s = dis.readUnsignedByte();
                    tmp.append((char) (f + s));
                }

                stringTable = tmp;

                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param hijriDate
     *            day without time.
     * @return that day's prayer times, or an empty entry if the table has no row for it.
     */
    public PrayerTimes getDayTimes(HijriDate hijriDate) {
        // Day of year is 1-based, so day 1 reads element 0. A day past the loaded records, such as
        // 355 when 300 were loaded, gets a PrayerTimes whose fields are all null.
        int rec = TabularCalendar.dayOfYear(hijriDate);
        PrayerTimes rv;
        if (entries.size() >= rec)
            rv = (PrayerTimes) entries.elementAt(rec - 1);
        else
            rv = new PrayerTimes();
        return rv;
    }
}
