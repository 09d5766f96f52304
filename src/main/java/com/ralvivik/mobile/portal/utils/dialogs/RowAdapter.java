/*
 * Adapts a Vector of TreeNode items to a ListView and shows each node's label right-aligned.
 */
package com.ralvivik.mobile.portal.utils.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;
import java.util.Vector;

import sama.framework.app.TreeNode;

import com.ralvivik.mobile.portal.ResourceLayouts;

public class RowAdapter extends ArrayAdapter {
    private final Context context;
    private final Vector items;

    public RowAdapter(Context context, Vector items) {
        // The array of nulls only gives ArrayAdapter a count equal to items.size(), and getView
        // takes the text itself from items.
        super(context, ResourceLayouts.rowlayout, new String[items.size()]);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row layout is built on every call, and convertView is never reused.
        RelativeLayout layout = new RelativeLayout(context);
        TextView item = new TextView(context);
        item.setGravity(Gravity.RIGHT);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        item.setLayoutParams(params);
        TreeNode node = (TreeNode) items.elementAt(position);
        item.setText(node.label);
        // The colour is a new random int below 10000, so it changes from one call to the next.
        item.setBackgroundColor(new Random().nextInt(10000));
        layout.addView(item);
        return layout;
    }

}
