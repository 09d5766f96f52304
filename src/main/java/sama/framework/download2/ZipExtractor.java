package sama.framework.download2;

import android.app.ProgressDialog;

import java.io.File;

import sama.framework.app.AppViewer;

/**
 * Utility class to unzip a file and show the progress.
 *
 */
public class ZipExtractor {

  ProgressDialog dialog = null;
  public UnzipListener listener;

  protected boolean cancelled;

  /**
   * Constructs a ZipExtractor.
   */
  public ZipExtractor(UnzipListener listener) {
    this.listener = listener;
  }

  private void createDirs(String path) {

    // Rebuilds the path from the root one segment at a time, so the path is treated as absolute.
    String[] parts = path.split("/");
    path = "/";
    for (int i = 0; i < parts.length; i++) {
      path += parts[i] + "/";
      File test = new File(path);
      if (!test.exists())
        test.mkdir();
    }
  }

  /**
   * Starts the unzipping with progress dialog and returns immediately. Unzipping happens in a background thread. When the operation
   * completes a listener is called back.
   */
  public boolean unzipWithProgress(String zipPath, String targetDirPath, String msg) {

    createDirs(targetDirPath);

    // Reset before the dialog task is posted, so a cancel from an earlier run does not stop this
    // one.
    cancelled = false;

    AppViewer.getInstance().getCurrentPortlet().runOnUiThread(new ShowDialogTask(this, msg, zipPath, targetDirPath));

    // Always returns true. The result is reported only through listener.
    return true;
  }
}
