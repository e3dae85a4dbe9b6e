package app.download.task;

/**
 * Receives task state changes; onAlreadyDownloaded carries no task, unlike every other callback.
 */
public interface DownloadListener {

    void onDownloading(DownloadTask task);

    void onStarted(DownloadTask task);

    void onPaused(DownloadTask task);

    void onCompleted(DownloadTask task);

    void onCanceled(DownloadTask task);

    void onPrepared(DownloadTask task);

    void onError(DownloadTask task, int errorCode);

    void onAlreadyDownloaded();

}
