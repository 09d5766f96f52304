// Stands in for android-wheel's AbstractWheelTextAdapter (kankan.wheel.widget.adapters), under its ProGuard names.
package kankan.wheel.widget.a;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class b_2 {
    public static int c = 24;
    public Typeface d_3;
    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;

    protected b_2(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void b(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public abstract int a();

    protected abstract CharSequence a(int index);

    public View a(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= a()) {
            return null;
        }
        if (convertView == null) {
            convertView = itemResourceId != 0 ? inflater.inflate(itemResourceId, parent, false) : new TextView(context);
        }
        TextView textView = itemTextResourceId != 0 ? (TextView) convertView.findViewById(itemTextResourceId)
                : (convertView instanceof TextView ? (TextView) convertView : null);
        if (textView != null) {
            CharSequence text = a(index);
            textView.setText(text == null ? "" : text);
            textView.setTextSize(c);
            textView.setGravity(Gravity.CENTER);
            if (d_3 != null) {
                textView.setTypeface(d_3);
            }
        }
        return convertView;
    }
}
