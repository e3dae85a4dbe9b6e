package app.download.task;

/**
 * Receives task state changes; onDestroyed carries no task, unlike every other callback.
 */
public interface DownloadListener {

    void onWaiting(DownloadTask task);

    void onStarted(DownloadTask task);

    void onPaused(DownloadTask task);

    void onCompleted(DownloadTask task);

    void onCanceled(DownloadTask task);

    void onFailed(DownloadTask task);

    void onProgress(DownloadTask task, int progress);

    void onDestroyed();

}
