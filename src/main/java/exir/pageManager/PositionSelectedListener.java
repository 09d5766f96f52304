/*
 * Adapts Android's item-selected callback to a single abstract method that takes only the
 * position; subclasses implement onPositionSelected, and a cleared selection is ignored.
 */
package exir.pageManager;

import android.view.View;
import android.widget.AdapterView;

public abstract class PositionSelectedListener implements AdapterView.OnItemSelectedListener {

    public abstract void onPositionSelected(int position);

    @Override
    public void onItemSelected(AdapterView parent, View view, int position,
            long id) {
        this.onPositionSelected(position);
    }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }

}
