/*
 * Sets the owning extractor's cancelled flag when the progress dialog is cancelled; the unzip loop
 * checks that flag.
 */
package sama.framework.download2;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

  final ShowDialogTask task;

  CancelListener(ShowDialogTask task) {
    this.task = task;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    task.owner.cancelled = true;
  }

}
