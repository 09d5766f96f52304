package sama.framework.download2;

/**
 * This listener is notified, when an unzipping completes.
 *
 */
public interface UnzipListener {

  /**
   * Called when the unzipping completes.
   *
   * @param results The number of files that were extracted from the zip archive.
   */
  void onFilesExtracted(int results);
}
