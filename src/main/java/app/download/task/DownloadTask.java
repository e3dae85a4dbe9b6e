/*
 * Downloads one URL into a directory as a runnable job, resuming from a ".temp" file and reporting
 * each state change to registered listeners. run() first checks for an already finished file, then
 * restores progress from the DownloadStore record and clamps it to the temp file's real length. It
 * then requests the remaining bytes with a Range header and appends them. The stored record is
 * updated at each stage, and the temp file is renamed to the final name on completion. The status
 * codes listed on downloadStatus are shared by run(), the store record and the listeners, and
 * setting that field to 3 or 6 while run() is reading stops the transfer.
 */
package app.download.task;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.cookie.HostSetting;

public class DownloadTask implements Runnable {


    public static final String TAG = DownloadTask.class.getSimpleName();

    /**
     * Every notify method walks this list in order and skips null entries, so a null listener is
     * tolerated but never called.
     */
    public List<DownloadListener> listeners = new ArrayList<>();
    public String downloadId;
    public String url;
    public String saveDirPath;
    public String fileName;
    public String tempFileName;
    /**
     * 初始状态为未知状态
     * 状态：0 开始，1 准备，2 下载中，3 取消，4 错误，5 完成，6 暂停
     */
    public int downloadStatus = -1;
    /**
     * Bytes already in the temp file, and the file offset where the next write goes.
     */
    public long completedSize;
    public long totalSize;
    public RandomAccessFile randomAccessFile;
    public DownloadStore store;
    /**
     * Number of bytes read between two saves of the record and two onDownloading callbacks.
     */
    public int bufferSize = 50 * 1024;//50K
    public DownloadEntity entity;

    public final void notifyCancelled() {
        for (DownloadListener listener : listeners) {
            if (listener != null) {
                listener.onCanceled(this);
            }
        }
    }

    public final void notifyPaused() {
        for (DownloadListener listener : listeners) {
            if (listener != null) {
                listener.onPaused(this);
            }
        }
    }

    public final void notifyError(int errorCode) {
        for (DownloadListener listener : listeners) {
            if (listener != null) {
                listener.onError(this, errorCode);
            }
        }
    }

    public final void notifyStart() {
        for (DownloadListener listener : listeners) {
            if (listener != null) {
                listener.onStarted(this);
            }
        }
    }

    public final void notifyDownloading() {
        Log.d("onDownloading", downloadId + "listener size:" + listeners.size());
        for (DownloadListener listener : listeners) {
            if (listener != null) {
                listener.onDownloading(this);
            }
        }
    }

    public final void notifyReady() {
        for (DownloadListener listener : listeners) {
            if (listener != null) {
                listener.onPrepared(this);
            }
        }
    }

    public final void notifyCompleted() {
        for (DownloadListener listener : listeners) {
            if (listener != null) {
                listener.onCompleted(this);
            }
        }
    }

    /**
     * Whole-number percentage from long arithmetic, truncated: 512 of 1024 bytes gives 51200 /
     * 1024 = 50, and 1 of 3 gives 33 rather than 33.3.
     */
    public float getProgress() {
        if (totalSize == 0) {
            return 0;
        } else {
            return completedSize * 100 / totalSize;
        }
    }

    @Override
    public void run() {


        //如果是暂停状态，则不执行任何操作
        if (downloadStatus == 6) {
            return;
        }
        //设置下载状态为开始下载
        downloadStatus = 0;
        notifyStart();

        InputStream in = null;
        BufferedInputStream bi = null;

        try {
            File dirExist = new File(saveDirPath);
            if (!dirExist.exists()) {
                dirExist.mkdirs();
            }

            // saveDirPath is joined directly to fileName, so it must end with a path separator for
            // the file to land inside that directory.
            File file = new File(saveDirPath + fileName);
            // A non-empty final file counts as a finished download: the record is stored as status
            // 5 and no network request is made.
            if (file.exists() && file.length() > 0) {
                completedSize = file.length();
                totalSize = completedSize;
                downloadStatus = 5;
                DownloadEntity completedEntity = new DownloadEntity(downloadId
                        , completedSize
                        , totalSize
                        , url
                        , saveDirPath
                        , fileName
                        , 5);
                store.update(completedEntity);
                notifyCompleted();
                return;
            }
            entity = store.find(downloadId);
            tempFileName = fileName + ".temp";

            //随机读取文件
            randomAccessFile = new RandomAccessFile(saveDirPath + tempFileName, "rwd");
            if (entity != null) {
                completedSize = entity.getCompletedSize();
                totalSize = entity.getTotalSize();
            }
            // The stored record can claim more bytes than the temp file holds, so the file on disk
            // wins: a record of 8000 with a 6000-byte file resumes from 6000.
            if (randomAccessFile.length() < completedSize) {
                completedSize = randomAccessFile.length();
            }
            long randomFileLength = randomAccessFile.length();
            //已经下载完成
            if (randomFileLength != 0 && entity != null && totalSize != 0 && totalSize <= randomFileLength) {
                downloadStatus = 5;
                completedSize = randomFileLength;
                totalSize = randomFileLength;
                entity.setDownloadStatus(downloadStatus);
                entity.setCompletedSize(completedSize);
                store.update(entity);

                notifyCompleted();
                return;
            }

            downloadStatus = 1;


            if (entity == null) {
                entity = new DownloadEntity(downloadId, totalSize, completedSize, url, saveDirPath, fileName, downloadStatus);
            }
            entity.setCompletedSize(completedSize);
            entity.setDownloadStatus(downloadStatus);
            store.update(entity);

            notifyReady();

            // The request goes to the address returned by HostSetting.rewrite, not to url itself.
            URL mURL = new URL(HostSetting.rewrite(url));
            //打开下载连接
            HttpURLConnection httpURLConnection = (HttpURLConnection) mURL.openConnection();

            httpURLConnection.setRequestMethod("GET");

            //设置下载超时时间
            httpURLConnection.setReadTimeout(50 * 1000);
            httpURLConnection.setConnectTimeout(50 * 1000);
            // Asks the server for bytes from completedSize to the end. With completedSize 0 this
            // requests the whole file.
            httpURLConnection.setRequestProperty("RANGE", "bytes=" + completedSize + "-");

            //得到服务器响应码
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK
                    || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                // On a 206 reply this is the length of the remaining part only, which is why it
                // sets totalSize only when no total is known yet.
                int contentLength = httpURLConnection.getContentLength();

                // -1 means the length is unknown (a chunked body, or over 2 GB): the body is read
                // to its end.
                if (contentLength != 0) {
                    // A zero length skips all reading, leaving status 1; the end of run then
                    // reports nothing unless the two sizes already match.
                    if (totalSize <= 0 && contentLength > 0) {
                        totalSize = contentLength;
                    }

                    downloadStatus = 2;

                    entity.setTotalSize(totalSize);
                    entity.setDownloadStatus(downloadStatus);
                    store.update(entity);


                    // Without Content-Range the server sent the whole file, not the requested
                    // range. The temp file is then emptied and writing restarts at 0: a resume
                    // from 4096 answered this way rewrites from byte 0.
                    if (TextUtils.isEmpty(httpURLConnection.getHeaderField("Content-Range"))) {
                        File file1 = new File(saveDirPath + tempFileName);
                        if (file1.exists()) {
                            file1.delete();
                        }
                        randomAccessFile.close();
                        randomAccessFile = new RandomAccessFile(saveDirPath + tempFileName, "rwd");
                        completedSize = 0;
                    }
                    randomAccessFile.seek(completedSize);

                    in = httpURLConnection.getInputStream();

                    bi = new BufferedInputStream(in);

                    byte[] buf = new byte[1024 * 2];
                    int size = 0;
                    int network = 0;
                    //算速度的下载
                    long downKBS = 0L;
                    long countTime = System.currentTimeMillis();
                    long currentTime = 0L;

                    // Records that transfer has begun (status 2) before the first chunk arrives.
                    entity.setCompletedSize(completedSize);
                    entity.setDownloadStatus(downloadStatus);
                    store.update(entity);
                    // The status is checked after each read, so after a 3 or 6 is set the chunk
                    // just read is discarded rather than written.
                    while ((network = bi.read(buf)) > 0 && downloadStatus != 3 && downloadStatus != 6) {
                        randomAccessFile.write(buf, 0, network);


                        completedSize += network;
                        if ((size += network) >= bufferSize) {
                            //每50K更新一次
                            entity.setCompletedSize(completedSize);
                            entity.setDownloadStatus(downloadStatus);
                            store.update(entity);

                            currentTime = System.currentTimeMillis() - countTime;
                            countTime = System.currentTimeMillis();
                            //每s下载速度
                            if (currentTime > 0) {
                                // Rate of the last batch in KB per second: 51200 bytes in 500 ms
                                // gives 51200000 / 1024 / 500 = 100.
                                downKBS = (size * 1000L) / 1024L / currentTime;
                            }

                            Log.d(TAG, entity.toString());
                            notifyDownloading();
                            size = 0;
                        }
                    }
                    // With no length known, a stream read to its end is the whole file.
                    if (totalSize <= 0 && downloadStatus == 2) {
                        totalSize = completedSize;
                        entity.setTotalSize(totalSize);
                    }
                    //更新最终完成状态
                    entity.setCompletedSize(completedSize);
                    entity.setDownloadStatus(downloadStatus);
                    store.update(entity);
                    // The final callback reports the last partial batch, which was under
                    // bufferSize and so never triggered onDownloading inside the loop.
                    notifyDownloading();
                }

            } else {
                // Any status other than 200 or 206 ends the task as error -2 without reading the
                // body.
                downloadStatus = 4;
                entity.setCompletedSize(completedSize);
                entity.setDownloadStatus(downloadStatus);
                store.update(entity);
                notifyError(-2);
                return;
            }

        } catch (FileNotFoundException e) {
            downloadStatus = 4;
            // The temp file can fail to open before any record exists.
            if (entity != null) {
                entity.setCompletedSize(completedSize);
                entity.setDownloadStatus(downloadStatus);
                store.update(entity);
            }
            // Error code -1 marks a file that could not be opened; -2 marks network or other I/O
            // failures and bad responses.
            notifyError(-1);
            return;
        } catch (IOException e) {
            downloadStatus = 4;
            entity.setCompletedSize(completedSize);
            entity.setDownloadStatus(downloadStatus);
            store.update(entity);
            notifyError(-2);
            return;
        } finally {
            // These closes run on every exit, including the early returns, so the random-access
            // file is released even when the task completes or fails before connecting.
            if (bi != null) {
                try {
                    bi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        //不管status是什么都会修改下载状态为已完成
        if (totalSize > 0 && totalSize == completedSize) {
            downloadStatus = 5;
        }

        entity.setDownloadStatus(downloadStatus);
        store.update(entity);
        Log.d(TAG, entity.toString());
        // Any other status, such as 2 when the stream ended before totalSize, gets no callback
        // beyond the saved record.
        switch (downloadStatus) {
            case 5:
                File tempFile = new File(saveDirPath + tempFileName);
                File dest = new File(saveDirPath + fileName);
                // The rename happens only when no final file exists; otherwise the temp file is
                // left as it is.
                if (!dest.exists()) {
                    tempFile.renameTo(dest);
                }

                notifyCompleted();
                break;
            case 6:
                notifyPaused();
                break;
            case 3:
                // Cancelling deletes both the stored record and the partial temp file, so a later
                // run starts from zero.
                store.delete(entity);
                File file3 = new File(saveDirPath + tempFileName);
                if (file3.exists()) {
                    file3.delete();
                }
                notifyCancelled();
                break;
        }

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || DownloadTask.class != obj.getClass()) {
            return false;
        }
        DownloadTask otherTask = (DownloadTask) obj;

        // Two tasks are equal when both downloadId and url match, with two nulls counting as a
        // match.
        if (this.downloadId != null ? !this.downloadId.equals(otherTask.downloadId) : otherTask.downloadId != null) {
            return false;
        }
        return this.url != null ? this.url.equals(otherTask.url) : otherTask.url == null;
    }

    @Override
    public String toString() {
        return "DownloadDBEntity{" +
                "downloadId=" + downloadId +
                ", completedSize='" + completedSize + '\'' +
                ", totalSize=" + totalSize +
                ", url='" + url + '\'' +
                ", saveDirPath='" + saveDirPath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", downloadStatus=" + downloadStatus +
                '}';
    }
}
