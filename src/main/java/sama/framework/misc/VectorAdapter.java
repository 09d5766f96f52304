/*
 * ArrayAdapter backed by a Vector. getCount and getItem read the items field, so setItems changes
 * what they return and then notifies listeners. ArrayAdapter methods not overridden here still use
 * the vector given to the constructor. Subclasses supply getItemType.
 */
package sama.framework.misc;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.Vector;

public abstract class VectorAdapter extends ArrayAdapter{
    private final Context context;
    protected Vector items;

    public VectorAdapter(Context c,int layout,Vector i) {
        super(c,layout,i);
        context = c;
        items = i;
    }


    public abstract int getItemType(int position);

    public Vector getItems(){
        return items;
    }

    public void setItems(Vector v){
        items=v;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
}
