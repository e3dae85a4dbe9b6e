/*
 * Builds download tasks and file paths for videos, ringtones and photos, and starts video and ring
 * downloads through the shared DownloadTaskManager. Each name is a hash of the URL plus a fixed
 * suffix. Each create method and its matching get-path method derive the same key, name and
 * directory, so the existence check in a download method looks at the file the task would write.
 * The storage root is the app's external files directory above SDK 29 and shared external storage
 * otherwise. A download method does nothing but notify the listener when the file exists;
 * otherwise it enqueues a new task or resumes the one the manager already holds.
 */
package app.download.task;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.host.application.TimerApplication;

import app.media.ringtone.HashUtil;
import app.util.log.debug.DebugLog;

import java.io.File;

public class DownloadHelper {
    /**
     * Directory suffixes added to a storage root; each starts and ends with the separator, so root
     * plus directory plus file name forms a full path.
     */
    public static final String VIDEO_DIR = File.separator + "callshow" + File.separator + "video" + File.separator;
    public static final String RING_DIR = File.separator + "callshow" + File.separator + "Ring" + File.separator;
    public static final String PHOTO_DIR = File.separator + "callshow" + File.separator + "photo" + File.separator;

    /**
     * Returns null for a null or empty URL. The same hash becomes both the downloadId that the
     * manager keys tasks by and the stem of the file name, which ties the task id to the saved
     * file.
     */
    public static DownloadTask createVideoTask(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl))
            return null;
        String VideoKey = HashUtil.hash(new StringBuilder(videoUrl).append("com.xd.callshow.starrysky").toString());
        String VideoName = DebugLog.concat(VideoKey, ".mp4");
        String VideosavePath;
        // This root choice matches getVideoPath, and downloadVideo relies on that match when it
        // checks for an existing file.
        if (Build.VERSION.SDK_INT > 29) {
            VideosavePath = TimerApplication.contextHolder.getContext().getExternalFilesDir(null).getAbsolutePath() + VIDEO_DIR;
        } else {
            VideosavePath = Environment.getExternalStorageDirectory().getPath() + VIDEO_DIR;
        }
        DownloadTask video = new DownloadTask();
        video.fileName = VideoName;
        video.saveDirPath = VideosavePath;
        video.downloadId = VideoKey;
        video.url = videoUrl;
        return video;
    }

    /**
     * Returns null when the file already exists (after calling onAlreadyDownloaded), when the URL is
     * empty, or when anything throws. Otherwise it returns the freshly queued task or the one
     * already held by the manager.
     */
    public static DownloadTask downloadVideo(String VideoUrl, DownloadListener listener) {
        DownloadTask result = null;
        try {
            if (!TextUtils.isEmpty(VideoUrl)) {
                if (!(TextUtils.isEmpty(VideoUrl) ? false : new File(getVideoPath(VideoUrl)).exists())) {
                    DownloadTask video = createVideoTask(VideoUrl);
                    if (video != null) {
                        DownloadTaskManager manager = DownloadTaskManager.getInstance(TimerApplication.contextHolder.getContext());
                        // enqueue returns the manager's existing task when one with this id is at
                        // status 6 or 2, and returns null after it submits this new task.
                        result = manager.enqueue(video, listener);
                        if (result != null) {
                            // An existing task not at status 2 goes to resume, which resubmits it
                            // only when its status is 6.
                            if (result.downloadStatus != 2) {
                                manager.resume(result.downloadId);
                            }
                        } else {
                            // A null from enqueue means this new task was submitted, so it is the
                            // one returned.
                            result = video;
                        }
                    }
                } else {
                    // The file is already on disk, so no task is created; a null listener throws
                    // here, and the catch then makes the method return null.
                    listener.onAlreadyDownloaded();
                }
            }
        } catch (Exception e) {
            // Any exception from path lookup, the manager or the listener is logged, and result is
            // returned as assigned so far.
            Log.e("yichang", e.toString());
        }
        return result;
    }

    public static DownloadTask createRingTask(String ringUrl) {
        if (TextUtils.isEmpty(ringUrl)) {
            return null;
        }
        String savePath;
        String ringKey = HashUtil.hash(new StringBuilder(ringUrl).append("com.xd.callshow.starrysky").toString());
        String ringName = DebugLog.concat(ringKey, ".aac");
        if (Build.VERSION.SDK_INT > 29) {
            savePath = TimerApplication.contextHolder.getContext().getExternalFilesDir(null).getAbsolutePath() + RING_DIR;
        } else {
            savePath = Environment.getExternalStorageDirectory().getPath() + RING_DIR;
        }
        DownloadTask ring = new DownloadTask();
        ring.fileName = ringName;
        ring.saveDirPath = savePath;
        ring.downloadId = ringKey;
        ring.url = ringUrl;
        return ring;
    }

    /**
     * Follows the flow of downloadVideo for .aac files under RING_DIR. An exception from resume is
     * swallowed so the task is still returned, and other failures return null without logging.
     */
    public static DownloadTask downloadRing(String ringUrl, DownloadListener listener) {
        try {
            if (TextUtils.isEmpty(ringUrl)) {
                return null;
            }
            if (!(TextUtils.isEmpty(ringUrl) ? false : new File(getRingPath(ringUrl)).exists())) {
                DownloadTask ringTask = createRingTask(ringUrl);
                if (ringTask == null) {
                    return null;
                }
                DownloadTaskManager manager = DownloadTaskManager.getInstance(TimerApplication.contextHolder.getContext());
                DownloadTask queuedTask = manager.enqueue(ringTask, listener);
                if (queuedTask != null) {
                    try {
                        if (queuedTask.downloadStatus != 2) {
                            manager.resume(queuedTask.downloadId);
                        }
                    } catch (Exception ignored) {
                    }
                    // The manager's existing task replaces the new one, so the caller gets the
                    // instance the manager tracks.
                    ringTask = queuedTask;
                }
                return ringTask;
            }
            // The file exists, so the listener is notified and the method falls through to return
            // null.
            listener.onAlreadyDownloaded();
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Uses the same key scheme as the other task builders, with a .jpg name under PHOTO_DIR.
     */
    public static DownloadTask createPhotoTask(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl))
            return null;
        String photoKey = HashUtil.hash(new StringBuilder(videoUrl).append("com.xd.callshow.starrysky").toString());
        String PhotoName = DebugLog.concat(photoKey, ".jpg");
        String PhotoSavePath;
        if (Build.VERSION.SDK_INT > 29) {
            PhotoSavePath = TimerApplication.contextHolder.getContext().getExternalFilesDir(null).getAbsolutePath() + PHOTO_DIR;
        } else {
            PhotoSavePath = Environment.getExternalStorageDirectory().getPath() + PHOTO_DIR;
        }
        DownloadTask photo = new DownloadTask();
        photo.fileName = PhotoName;
        photo.saveDirPath = PhotoSavePath;
        photo.downloadId = photoKey;
        photo.url = videoUrl;
        return photo;
    }

    /**
     * Recomputes the key and name used by createVideoTask and joins root, VIDEO_DIR and name. A
     * null URL throws in the StringBuilder constructor, so callers check for it first.
     */
    public static String getVideoPath(String VideoUrl) {
        String VideoNameKey = HashUtil.hash(new StringBuilder(VideoUrl).append("com.xd.callshow.starrysky").toString());
        String VideoName = DebugLog.concat(VideoNameKey, ".mp4");
        if (Build.VERSION.SDK_INT > 29) {
            return DebugLog.str(new StringBuilder().append(TimerApplication.contextHolder.getContext().getExternalFilesDir(null).getAbsolutePath()), VIDEO_DIR, VideoName);
        } else {
            return DebugLog.str(new StringBuilder().append(Environment.getExternalStorageDirectory().getPath()), VIDEO_DIR, VideoName);
        }
    }

    /**
     * Mirrors createRingTask's key, .aac name and RING_DIR, so downloadRing's existence check
     * targets the file the ring task writes.
     */
    public static String getRingPath(String ringUrl) {
        String ringKey = HashUtil.hash(new StringBuilder(ringUrl).append("com.xd.callshow.starrysky").toString());
        String ringName = DebugLog.concat(ringKey, ".aac");
        if (Build.VERSION.SDK_INT > 29) {
            return DebugLog.str(new StringBuilder().append(TimerApplication.contextHolder.getContext().getExternalFilesDir(null).getAbsolutePath()), RING_DIR, ringName);
        } else {
            return DebugLog.str(new StringBuilder().append(Environment.getExternalStorageDirectory().getPath()), RING_DIR, ringName);
        }
    }

    /**
     * Mirrors createPhotoTask's key, .jpg name and PHOTO_DIR.
     */
    public static String getPhotoPath(String VideoUrl) {
        String PhotoKey = HashUtil.hash(new StringBuilder(VideoUrl).append("com.xd.callshow.starrysky").toString());
        String PhotoName = DebugLog.concat(PhotoKey, ".jpg");
        if (Build.VERSION.SDK_INT > 29) {
            return DebugLog.str(new StringBuilder().append(TimerApplication.contextHolder.getContext().getExternalFilesDir(null).getAbsolutePath()), PHOTO_DIR, PhotoName);
        } else {
            return DebugLog.str(new StringBuilder().append(Environment.getExternalStorageDirectory().getPath()), PHOTO_DIR, PhotoName);
        }
    }

    /**
     * Null or empty URLs report false before getPhotoPath is reached, since that method would
     * throw on null.
     */
    public static boolean isPhotoExists(String PhotoUrl) {
        if (TextUtils.isEmpty(PhotoUrl)) {
            return false;
        }
        return new File(getPhotoPath(PhotoUrl)).exists();
    }
}
