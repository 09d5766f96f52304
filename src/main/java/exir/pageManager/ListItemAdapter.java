/*
 * Array adapter that shows each item in the platform's one-line dropdown row layout; getView
 * returns the row built by ArrayAdapter unchanged.
 */
package exir.pageManager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class ListItemAdapter extends ArrayAdapter {
    /**
     * The list passed to the constructor is also kept here.
     */
    private final List items;
    private Activity activity;

    public ListItemAdapter(Activity context, List objects) {
        super(context, android.R.layout.simple_dropdown_item_1line, objects);
        items = objects;
        activity = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        return view;
    }
}
