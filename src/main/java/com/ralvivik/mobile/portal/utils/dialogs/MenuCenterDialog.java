/*
 * Shows a titled menu of TreeNode items in two side-by-side lists with OK and Cancel buttons. Both
 * lists show the same items through their own RowAdapter and share one item click handler, so a
 * tap on a row in either list sets the same selectedIndex. OK turns the selected node into a
 * Command built from its itemId and label and hands it to the portlet's onOptionsItemSelected,
 * while Cancel cancels the dialog.
 */
package com.ralvivik.mobile.portal.utils.dialogs;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.app.TreeNode;
import sama.framework.app.command.Command;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.engine.AppConfig;
import sama.framework.misc.Logger;

public class MenuCenterDialog extends Dialog implements View.OnClickListener, ListView.OnItemClickListener {

    private final Vector items;

    /**
     * Starts at 0, so pressing OK before any row is tapped picks the first item.
     */
    private int selectedIndex;
    private final Portlet portlet;

    public MenuCenterDialog(Portlet portlet, Vector items, TreeNode menu) {
        super(portlet);
        this.portlet = portlet;
        this.items = items;
        // Must come before setContentView, because Android accepts window features only before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceLayouts.menu_center);


        RelativeLayout rlMenuMain = (RelativeLayout) findViewById(ResourceIds.rlMenuCenter);
        rlMenuMain.setBackgroundColor(AppConfig.getInstance().mainPage.backgroundColor);


        TextView tvHead = (TextView) findViewById(ResourceIds.tvCenterMenuHead);
        tvHead.setText(menu.label);

        // Each button gets a third of the screen width, for example 240 px on a 720 px wide
        // screen.
        int w = AppViewer.getScreenWidth() / 3;

        Button btnCancel = (Button) findViewById(ResourceIds.btnCancel);
        btnCancel.setWidth(w);
        btnCancel.setOnClickListener(this);

        Button btnOk = (Button) findViewById(ResourceIds.btnOk);
        btnOk.setWidth(w);
        btnOk.setOnClickListener(this);

        ListView lvRight = (ListView) findViewById(ResourceIds.lvCenterMenuRight);
        lvRight.setOnItemClickListener(this);
        RowAdapter adapterRight = new RowAdapter(getContext(), items);
        lvRight.setAdapter(adapterRight);

        ListView lvLeft = (ListView) findViewById(ResourceIds.lvCenterMenuLeft);
        lvLeft.setOnItemClickListener(this);
        RowAdapter adapterLeft = new RowAdapter(getContext(), items);
        lvLeft.setAdapter(adapterLeft);


    }

    /**
     * Returns null when selectedIndex is past the end of items, which covers an empty list, and in
     * that case OK does nothing.
     */
    private TreeNode selectedItem() {
        if (items.size() > selectedIndex)
            return (TreeNode) items.elementAt(selectedIndex);
        else
            return null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.btnOk) {
            TreeNode o = selectedItem();
            if (o != null) {
                int id = o.itemId;
                Logger.log(">>> selected commandid : " + id);
                portlet.onOptionsItemSelected(new Command(o.itemId, o.label));
            }
        } else if (view.getId() == ResourceIds.btnCancel) {
            cancel();
            try {
                finalize();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }


    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        selectedIndex = i;
    }
}
