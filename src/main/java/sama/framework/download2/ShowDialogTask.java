/*
 * Runs on the UI thread and replaces any dialog still showing with a cancelable spinner dialog for
 * the extraction. Cancelling the dialog sets the owner's cancelled flag through CancelListener,
 * and showing it starts the background unzip through ShowListener. Any exception while the dialog
 * is built is swallowed, and in that case no extraction starts.
 */
package sama.framework.download2;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import sama.framework.app.AppViewer;

class ShowDialogTask implements Runnable {

  final ZipExtractor owner;

  final String msg;
  final String zipPath;
  final String targetDirPath;

  ShowDialogTask(ZipExtractor owner, String msg, String zipPath, String targetDirPath) {
    this.owner = owner;
    this.msg = msg;
    this.zipPath = zipPath;
    this.targetDirPath = targetDirPath;
  }

  private DialogInterface.OnShowListener createShowListener() {
    return new ShowListener(this);
  }

  //---- Runnable -------------------------------------------------------------------------------

  @Override
  public void run() {

    try {

      // The old dialog is closed before the owner's field is overwritten, so it is not left on
      // screen.
      if (owner.dialog != null && owner.dialog.isShowing())
        owner.dialog.dismiss();

      owner.dialog = new ProgressDialog(AppViewer.getInstance().getCurrentPortlet());
      owner.dialog.setCancelable(true);
      owner.dialog.setOnCancelListener(new CancelListener(this));
      owner.dialog.setMessage(msg);
      owner.dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      owner.dialog.setProgress(0);
      // Extraction is started only from this show callback, never from run itself.
      owner.dialog.setOnShowListener(createShowListener());
      owner.dialog.show();
    } catch (Exception e) {
    }
  }
}
