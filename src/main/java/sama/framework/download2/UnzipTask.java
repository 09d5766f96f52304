/*
 * Extracts a zip archive on a background thread and writes each entry under the target directory
 * held by the shared ShowDialogTask. Entries whose canonical path falls outside that directory are
 * skipped, directory entries are created, and file entries are streamed out in 1 KB chunks. The
 * owner's cancelled flag is checked after each file. At the end the owner's dialog is dismissed,
 * and its listener, if set, gets the file count on this background thread.
 */
package sama.framework.download2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class UnzipTask implements Runnable {

  final ShowListener listener;

  UnzipTask(ShowListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {

    try {
      int count = 0;
      // The canonical form resolves .. and links, so the containment test below compares real
      // paths.
      String targetRoot = new File(listener.task.targetDirPath).getCanonicalPath();

      //Open the ZipFile
      ZipInputStream inputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(listener.task.zipPath)));

      //Extract the entries
      ZipEntry entry;
      byte[] buffer = new byte[1024];
      while ((entry = inputStream.getNextEntry()) != null) {

        String entryName = entry.getName();

        // This is plain concatenation, so targetDirPath must end with a separator: "/a/b" +
        // "x.txt" gives "/a/bx.txt", which fails the test and is skipped.
        String filePath = listener.task.targetDirPath + entryName;

        // Skip entries that would end up outside the target folder
        if (!new File(filePath).getCanonicalPath().startsWith(targetRoot + File.separator))
          continue;

        if (entry.isDirectory()) {
          File newDir = new File(filePath);
          if (!newDir.exists())
            newDir.mkdirs();
          continue;
        }

        //Create the file
        File directFile = new File(filePath);
        File parentDir = directFile.getParentFile();
        if (parentDir != null && !parentDir.exists())
          parentDir.mkdirs();
        if (!directFile.exists())
          directFile.createNewFile();

        FileOutputStream outputStream = new FileOutputStream(directFile);

        //Write the file contents:
        try {
          int read = 0;
          // ZipInputStream returns -1 at the end of the current entry, not at the end of the
          // archive.
          while ((read = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, read);
          }
        } catch (Exception e) {
        }

        outputStream.close();

        try {
          inputStream.closeEntry();
        } catch (Exception e) {
        }

        // Only file entries are counted; skipped entries and directory entries are not.
        count++;

        // Cancellation takes effect only after the current file has been fully written.
        if (listener.task.owner.cancelled)
          break;
      }

      inputStream.close();

      if (listener.task.owner.dialog != null)
        listener.task.owner.dialog.dismiss();

      if (listener.task.owner.listener != null)
        listener.task.owner.listener.onFilesExtracted(count);

    } catch (IOException e) {
      e.printStackTrace();
      // On an I/O failure the dialog is closed, but the listener is not called.
      if (listener.task.owner.dialog != null)
        listener.task.owner.dialog.dismiss();
    }
  }
}
