/*
 * Lists the prayers by number and first line and opens a chosen prayer in SahifeContent, passing
 * its whole text as an extra. The search command opens SahifeSearcher. The prayer and translation
 * paths are static helpers.
 */
package com.ralvivik.mobile.portal.books;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.IOException;
import java.util.Vector;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.layout.FontSetup;

import sama.framework.app.Portlet;
import sama.framework.command.Command;
import sama.framework.controls.node.Label;

// Sahife Sajjadieh: the list of its 54 prayers
public class SahifeBook
    extends Portlet
    implements AdapterView.OnItemClickListener {

    static final int searchCommand = 1;
    /**
     * -1 until the prayer files are counted; cached afterwards.
     */
    private static int prayerCount = -1;

    static String prayerPath(int prayer)
    {
        return "/assets/c/sa/0/" + prayer + ".bin";
    }

    static int getPrayerCount()
    {
        if (prayerCount < 0) {
            prayerCount = BookReader.countChapters("/assets/c/sa/0/", ".bin");
        }
        return prayerCount;
    }

    static String translationPath(int prayer)
    {
        // Translation files are numbered 84 above the prayer, so prayer 1 reads
        // /assets/c/sa/f/85.c.
        return "/assets/c/sa/f/" + (prayer + 84) + ".c";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setPortletView(new FontSetup());
        super.onCreate(savedInstanceState);
        setTitleText("\u0635\u062d\u06cc\u0641\u0647 \u0633\u062c\u0627\u062f\u06cc\u0647");
        setContentView(ResourceLayouts.main_menu_list);
        Vector<Label> rows = new Vector<Label>();
        // The loop condition calls getPrayerCount on every pass, but it counts files only on the
        // first call.
        for (int prayer = 1; prayer <= getPrayerCount(); prayer++) {
            try {
                // A prayer file that fails to read is logged and gets no row.
                rows.addElement(new Label(prayer, prayer + "- " + BookReader.firstLine(BookReader.read(prayerPath(prayer)))));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ListView list = (ListView) findViewById(ResourceIds.lst_main_menu);
        list.setAdapter(createListAdapter(rows, "", "", -1, -1, -1, -1));
        list.setOnItemClickListener(this);
        addCommand(new Command(searchCommand, "\u062c\u0633\u062a\u062c\u0648"), 0);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Row 0 is prayer 1.
        int prayer = position + 1;
        try {
            Intent intent = new Intent(this, SahifeContent.class);
            intent.putExtra("isSearch", false);
            // The whole prayer text travels in the intent; if the read fails, it is logged and
            // nothing opens.
            intent.putExtra("sahife", BookReader.read(prayerPath(prayer)).toString());
            intent.putExtra("pos", prayer);
            startActivity(intent);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCommand(Command command)
    {
        if (command.getId() == searchCommand) {
            startActivity(new Intent(this, SahifeSearcher.class));
        }
    }
}
