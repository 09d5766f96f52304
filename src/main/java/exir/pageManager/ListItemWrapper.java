/*
 * Contract for an object that wraps a list item view: it keeps the original view's layout params,
 * click listener and tag, and holds a name, a value and text content.
 */
package exir.pageManager;

import android.view.View;
import android.widget.LinearLayout;

public interface ListItemWrapper {
    void setOriginalLayoutParams(LinearLayout.LayoutParams layoutParams);
    void setOriginalOnClickListener(View.OnClickListener original);
    void setOriginalTag(Object tag);
    void setValue(Object value);
    String getName();
    void setName(String name);
    String getValue();
    void setTextContent(String content);
    View getOriginalView();
}
