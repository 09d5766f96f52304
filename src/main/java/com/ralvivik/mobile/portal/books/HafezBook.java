/*
 * One activity serves two modes, chosen by the int extra "ghazal". When the extra is 0 or absent,
 * the page lists every ghazal by number and first line. A positive number shows that ghazal's
 * verses, one per row. Tapping a list row starts another instance in verse mode, and the search
 * command opens HafezSearcher. Paths and the ghazal count are static, so the searcher reads the
 * same files.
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

// the divan of Hafez: the list of ghazals, or one ghazal when started with the extra "ghazal"
public class HafezBook
    extends Portlet
    implements AdapterView.OnItemClickListener {

    static final int searchCommand = 1;
    /**
     * -1 means not counted yet; once found, the count is cached for the process.
     */
    private static int ghazalCount = -1;

    static String ghazalPath(int ghazal)
    {
        return "/assets/c/ha/" + ghazal + ".bin";
    }

    static int getGhazalCount()
    {
        if (ghazalCount < 0) {
            // Ghazal files are /assets/c/ha/<n>.bin, with n counting up from 1 without gaps.
            ghazalCount = BookReader.countChapters("/assets/c/ha/", ".bin");
        }
        return ghazalCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setPortletView(new FontSetup());
        super.onCreate(savedInstanceState);
        int ghazal = getIntent().getIntExtra("ghazal", 0);
        Vector<Label> rows = new Vector<Label>();
        ListView list;
        if (ghazal > 0) {
            setTitleText("\u063a\u0632\u0644 " + ghazal);
            setContentView(ResourceLayouts.hafez_ghazal_content);
            list = (ListView) findViewById(ResourceIds.lst_hafez_ghazal_content);
            // Each non-blank line of the file becomes one row; a read failure is logged and leaves
            // the list empty.
            try {
                String[] verses = BookReader.lines(BookReader.read(ghazalPath(ghazal)));
                for (int i = 0; i < verses.length; i++) {
                    rows.addElement(new Label(i, verses[i]));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            setTitleText("\u062f\u06cc\u0648\u0627\u0646 \u062d\u0627\u0641\u0638");
            setContentView(ResourceLayouts.hafez_ghazaliat_list);
            list = (ListView) findViewById(ResourceIds.lst_hafez_ghazaliat);
            int count = getGhazalCount();
            for (int i = 1; i <= count; i++) {
                // Every ghazal file is read once to take its first line as the title; a file that
                // fails is logged and gets no row.
                try {
                    rows.addElement(new Label(i, i + "- " + BookReader.firstLine(BookReader.read(ghazalPath(i)))));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            list.setOnItemClickListener(this);
            addCommand(new Command(searchCommand, "\u062c\u0633\u062a\u062c\u0648"), 0);
        }
        // Both modes share this call, so each branch sets list before it.
        list.setAdapter(createListAdapter(rows, "", "", -1, -1, -1, -1));
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Intent intent = new Intent(this, HafezBook.class);
        // Rows are numbered from 0 and ghazals from 1, so row 0 opens ghazal 1.
        intent.putExtra("ghazal", position + 1);
        startActivity(intent);
    }

    @Override
    public void onCommand(Command command)
    {
        if (command.getId() == searchCommand) {
            startActivity(new Intent(this, HafezSearcher.class));
        }
    }
}
