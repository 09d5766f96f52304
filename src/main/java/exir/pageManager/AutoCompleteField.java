/*
 * Android auto-complete text box that also works as a selectable list field. Suggestions come from
 * a Vector of Label items shown through a ListItemAdapter, and a chosen suggestion becomes the
 * selected Label whose level is the field's value. Caption, name and required flag are stored for
 * the host form, while the length and range getters return zero and their setters do nothing.
 */
package exir.pageManager;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

import sama.framework.controls.node.Label;

public class AutoCompleteField extends AutoCompleteTextView implements ListItemWrapper {

    protected Vector items;
    private boolean required;
    private String caption;
    private Label selectedItem;
    private String name;

    public AutoCompleteField(Activity context, Vector items) {
        super(context);
        this.items = items;
        // createAdapter is called from the constructor, so an override runs before the subclass's
        // own field initializers have executed.
        ListItemAdapter adapter = createAdapter(context, items);
        setAdapter(adapter);
        setOnItemClickListener(getItemClick());
    }

    protected ListItemAdapter createAdapter(Activity context, Vector items) {
        return new StyledAdapter(this, context, items);
    }

    /**
     * Stores the Label at the clicked position as the selection; an adapter item that is not a
     * Label makes the cast throw.
     */
    protected void onItemSelected(AdapterView parent, int position) {
        set_SelectedItem((Label) parent.getItemAtPosition(position));
    }

    protected void onTextChanged(TextView tv) {
    }

    public String getCaption() {
        return caption;
    }

    public AdapterView.OnItemClickListener getItemClick() {
        return new ItemClickListener(this);
    }

    public int getMaxLen() {
        return 0;
    }

    public int getMaximim() {
        return 0;
    }

    public int getMinLen() {
        return 0;
    }

    public int getMinimum() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public View getOriginalView() {
        return this;
    }

    public boolean getRequired() {
        return required;
    }

    public String getTextContent() {
        return this.getText().toString();
    }

    /**
     * Returns the selected Label's level as text, or "-1" while nothing has been selected.
     */
    public String getValue() {
        return selectedItem != null ? String.valueOf(selectedItem.level) : "-1";
    }

    public Label get_SelectedItem() {
        // Creates and keeps a placeholder Label on first read, so callers never get null.
        if (selectedItem == null)
            selectedItem = new Label(-1, "");

        return selectedItem;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setMaxLen(int maxLen) {
    }

    public void setMaximim(int maximim) {
    }

    public void setMinLen(int minLen) {
    }

    public void setMinimum(int minimum) {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalLayoutParams(LinearLayout.LayoutParams params) {
        setLayoutParams(params);
    }

    public void setOriginalOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
    }

    public void setOriginalTag(Object v) {
        setTag(v);
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setSelectedId(int id) {
        // When several labels share the id the last one wins; with no match the previous selection
        // stays.
        for (Label l : (Vector<Label>) items) {
            if (l.level == id)
                selectedItem = l;
        }
    }

    public void setTextContent(String value) {
        setText(value);
    }

    public void setValue(Object value) {
        // The value must be a String holding an integer, otherwise this throws before the search;
        // e.g. "7" selects the label whose level is 7.
        int id = Integer.valueOf((String) value);
        for (Label l : (Vector<Label>) items) {
            if (id == l.level)
                selectedItem = l;
        }
    }

    public void set_SelectedItem(Label selectedItem) {
        this.selectedItem = selectedItem;
    }
}
