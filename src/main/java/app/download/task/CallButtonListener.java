package app.download.task;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CallButtonListener {
    public static volatile CallButtonListener instance;
    public Context context;
    public DownloadStore dao;
    public ExecutorService executor;
    public Map<String, Future> futures;
    public int maxThreads = 5;
    public Map<String, DownloadTask> tasks = new HashMap<>();

    public CallButtonListener() {
        initialize();
    }

    public CallButtonListener(Context context) {
        this.context = context;
        initialize();
    }

    /**
     * The first caller's context is kept; contexts passed later are ignored.
     */
    public static CallButtonListener getInstance(Context context) {
        if (instance == null) {
            synchronized (CallButtonListener.class) {
                if (instance == null) {
                    instance = new CallButtonListener(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the existing task, without queuing, when one with the same id has status 6 or 2.
     * Otherwise it replaces it, resets the status to 0, submits, and returns null.
     */
    public DownloadTask enqueue(DownloadTask setting, DownloadListener event) {
        DownloadTask existing = tasks.get(setting.downloadId);
        if (existing != null) {
            if (existing.downloadStatus == 6 || existing.downloadStatus == 2) {
                Log.d("SGZXJSKRL", "task already exist");
                return existing;
            } else {
                tasks.remove(setting.downloadId);
            }
        }
        tasks.put(setting.downloadId, setting);
        setting.downloadStatus = 0;
        setting.store = dao;
        if (event != null) {
            setting.listeners.add(event);
        }
        // A database row is written only when none exists for this id, so stored progress is not
        // overwritten.
        if (loadTaskFromDb(setting.downloadId) == null) {
            DownloadEntity entity = new DownloadEntity(setting.downloadId, setting.totalSize, setting.completedSize,
                    setting.url, setting.saveDirPath, setting.fileName, setting.downloadStatus);
            dao.update(entity);
        }
        Future future = executor.submit(setting);
        futures.put(setting.downloadId, future);
        return null;
    }

    public DownloadTask loadTaskFromDb(String engineName) {
        // Rows are looked up by the String hashCode of the id, not by the id itself.
        DownloadEntity entity = dao.entities.get(engineName.hashCode());
        if (entity != null) {
            DownloadTask task = new DownloadTask();
            task.downloadStatus = entity.downloadStatus;
            task.downloadId = entity.downloadId;
            task.url = entity.url;
            task.fileName = entity.fileName;
            task.saveDirPath = entity.saveDirPath;
            task.completedSize = entity.completedSize;
            task.entity = entity;
            task.totalSize = entity.totalSize;
            return task;
        }
        return null;
    }

    /**
     * A task in memory is resubmitted only at status 6. A task loaded from the database is
     * submitted whatever its stored status. Returns null if the id is in neither.
     */
    public DownloadTask resume(String VideoWebUrl) {
        DownloadTask task;
        task = tasks.get(VideoWebUrl);
        if (task != null) {
            if (task.downloadStatus == 6) {
                // The status is set to -1 before submitting, so the task is marked before the
                // executor thread starts it.
                task.downloadStatus = -1;
                Future future = executor.submit(task);
                futures.put(task.downloadId, future);
            }
        } else {
            task = loadTaskFromDb(VideoWebUrl);
            if (task != null) {
                task.downloadStatus = -1;
                tasks.put(VideoWebUrl, task);
                Future future = executor.submit(task);
                futures.put(task.downloadId, future);
            }
        }
        return task;
    }

    /**
     * The context must be set before this runs, because DownloadStore is built from it. maxThreads
     * is already 5 here, since field initializers run before the constructor body.
     */
    public final void initialize() {
        executor = Executors.newFixedThreadPool(maxThreads);
        futures = new HashMap<>();
        dao = new DownloadStore(context);
    }
}
