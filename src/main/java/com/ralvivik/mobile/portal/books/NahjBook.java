/*
 * One activity serves two modes, chosen by the int extra "part". Without it, an expandable list
 * shows the three sections as groups and their numbered parts as children. With a positive part,
 * it shows the text of that part in the section given by "section". Section indexes 0, 1 and 2
 * match both the order of sectionTitles and the folders under /assets/c/na/. The static path and
 * count helpers are shared with NahjContentSearcher.
 */
package com.ralvivik.mobile.portal.books;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.layout.FontSetup;
import com.ralvivik.mobile.portal.layout.LargeTitleListPage;

import sama.framework.app.Portlet;
import sama.framework.command.Command;

// Nahj al-Balagha: sermons, letters and sayings; one of them when started with the extras "section" and "part"
public class NahjBook
    extends Portlet
    implements ExpandableListView.OnChildClickListener {

    static final int searchCommand = 1;
    /**
     * Index order sets the group order and the folder number of each section.
     */
    static final String[] sectionTitles = { "\u062e\u0637\u0628\u0647", "\u0646\u0627\u0645\u0647", "\u062d\u06a9\u0645\u062a" };
    /**
     * Null until first asked for; it then holds the part count of each section.
     */
    private static int[] partCounts;

    static String partPath(int section, int part)
    {
        return "/assets/c/na/" + section + "/" + part + ".bin";
    }

    static int getPartCount(int section)
    {
        if (partCounts == null) {
            // All sections are counted on the first call, and the array is assigned to the field
            // only when it is full.
            int[] counts = new int[sectionTitles.length];
            for (int i = 0; i < counts.length; i++) {
                counts[i] = BookReader.countChapters("/assets/c/na/" + i + "/", ".bin");
            }
            partCounts = counts;
        }
        return partCounts[section];
    }

    static String partTitle(int section, int part)
    {
        // Part 7 of section 1 gets the title sectionTitles[1] followed by " 7".
        return sectionTitles[section] + " " + part;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The part is read before super.onCreate, since the portlet view set just before that call
        // depends on the mode.
        int part = getIntent().getIntExtra("part", 0);
        setPortletView(part > 0 ? new LargeTitleListPage() : new FontSetup());
        super.onCreate(savedInstanceState);
        if (part > 0) {
            // A missing section extra means section 0.
            int section = getIntent().getIntExtra("section", 0);
            setTitleText(partTitle(section, part));
            setContentView(ResourceLayouts.lay_nahj_text);
            TextView textView = (TextView) findViewById(ResourceIds.txt_nahjText);
            try {
                // A read failure is logged and the text is left unset.
                textView.setText(BookReader.read(partPath(section, part)).toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        setTitleText("\u0646\u0647\u062c \u0627\u0644\u0628\u0644\u0627\u063a\u0647");
        setContentView(ResourceLayouts.lay_nahj);
        List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
        List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
        for (int section = 0; section < sectionTitles.length; section++) {
            Map<String, String> group = new HashMap<String, String>();
            // Each group title is the section title, a zero-width non-joiner and a suffix.
            group.put("title", sectionTitles[section] + "\u200c\u0647\u0627");
            groups.add(group);
            List<Map<String, String>> parts = new ArrayList<Map<String, String>>();
            int count = getPartCount(section);
            for (int number = 1; number <= count; number++) {
                Map<String, String> child = new HashMap<String, String>();
                child.put("title", partTitle(section, number));
                parts.add(child);
            }
            children.add(parts);
        }
        ExpandableListView list = (ExpandableListView) findViewById(ResourceIds.expandableListView_nahj);
        // Group rows and child rows both show their map's "title" value in text1.
        list.setAdapter(new SimpleExpandableListAdapter(this,
                groups, android.R.layout.simple_expandable_list_item_1, new String[] { "title" }, new int[] { android.R.id.text1 },
                children, android.R.layout.simple_list_item_1, new String[] { "title" }, new int[] { android.R.id.text1 }));
        list.setOnChildClickListener(this);
        addCommand(new Command(searchCommand, "\u062c\u0633\u062a\u062c\u0648"), 0);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
    {
        Intent intent = new Intent(this, NahjBook.class);
        intent.putExtra("section", groupPosition);
        // Child 0 is part 1; the group index is used as the section as it stands.
        intent.putExtra("part", childPosition + 1);
        startActivity(intent);
        // Returning true marks the click as handled.
        return true;
    }

    @Override
    public void onCommand(Command command)
    {
        if (command.getId() == searchCommand) {
            startActivity(new Intent(this, NahjContentSearcher.class));
        }
    }
}
