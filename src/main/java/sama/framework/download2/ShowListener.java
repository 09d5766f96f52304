/*
 * Once the dialog is visible, starts the extraction on a new thread so the UI thread is not
 * blocked.
 */
package sama.framework.download2;

import android.content.DialogInterface;

class ShowListener implements DialogInterface.OnShowListener {
  final ShowDialogTask task;

  ShowListener(ShowDialogTask task) {
    this.task = task;
  }

  @Override
  public void onShow(DialogInterface dialog) {
    new Thread(new UnzipTask(this)).start();
  }
}
