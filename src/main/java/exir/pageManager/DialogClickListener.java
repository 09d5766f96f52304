/*
 * A dialog button listener that holds a SearchTask but does nothing when a button is clicked.
 */
package exir.pageManager;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {

        final SearchTask owner;
        
        DialogClickListener(SearchTask task) {
            owner = task;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }
