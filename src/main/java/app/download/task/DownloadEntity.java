/*
 * Holds the saved state of one download in public fields. DownloadTaskManager.enqueue fills one
 * from a new task through the seven-argument constructor and passes it to the store, and
 * loadTaskFromDb copies its fields back into a DownloadTask.
 */
package app.download.task;

/**
 * One row of table_download: the stored progress and status of a download.
 */
public class DownloadEntity {
    /**
     * loadTaskFromDb finds stored entities by the String hashCode of this id, not by the id
     * itself.
     */
    public String downloadId;
    public long totalSize;
    public long completedSize;
    public String url;
    public String saveDirPath;
    public String fileName;
    /**
     * enqueue writes 0 here, because it resets the task's status before building the entity.
     */
    public int downloadStatus;

    public DownloadEntity() {
    }

    public DownloadEntity(String downloadId, long totalSize, long completedSize, String url,
                          String saveDirPath, String fileName, int downloadStatus) {
        this.downloadId = downloadId;
        this.totalSize = totalSize;
        this.completedSize = completedSize;
        this.url = url;
        this.saveDirPath = saveDirPath;
        this.fileName = fileName;
        this.downloadStatus = downloadStatus;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getCompletedSize() {
        return completedSize;
    }

    public void setCompletedSize(long completedSize) {
        this.completedSize = completedSize;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
