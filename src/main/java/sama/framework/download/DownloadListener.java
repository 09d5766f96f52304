/*
 * Callback for a download: progress updates while bytes arrive, then a completion signal.
 */
package sama.framework.download;

public interface DownloadListener {
    void onFinished();

    void onProgress(int progress);
}
