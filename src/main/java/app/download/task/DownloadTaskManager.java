/*
 * Keeps one process-wide manager that tracks download tasks in memory by downloadId, persists
 * their entities through a DownloadStore and runs each task on a fixed thread pool. enqueue adds
 * or replaces a task and submits it. resume either resubmits a tracked task at status 6 or
 * rebuilds an untracked one from the store. loadTaskFromDb turns a stored entity back into a task.
 * The tasks and futures maps are plain HashMaps shared by these methods.
 */
package app.download.task;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DownloadTaskManager {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built manager.
     */
    public static volatile DownloadTaskManager instance;
    public Context context;
    public DownloadStore store;
    public ExecutorService executor;
    public Map<String, Future> futures;
    /**
     * Read only when initialize creates the pool; changing it later does not resize that pool.
     */
    public int maxThreads = 5;
    public Map<String, DownloadTask> tasks = new HashMap<>();

    public DownloadTaskManager() {
        initialize();
    }

    public DownloadTaskManager(Context context) {
        this.context = context;
        initialize();
    }

    /**
     * The context from the first call is kept; later calls return the same instance and ignore
     * their argument.
     */
    public static DownloadTaskManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadTaskManager.class) {
                if (instance == null) {
                    instance = new DownloadTaskManager(context);
                }
            }
        }
        return instance;
    }

    public DownloadTask enqueue(DownloadTask task, DownloadListener listener) {
        DownloadTask existing = tasks.get(task.downloadId);
        if (existing != null) {
            // A tracked task at status 6 or 2 is returned as is and the new one is dropped; a task
            // at any other status is replaced by the new one.
            if (existing.downloadStatus == 6 || existing.downloadStatus == 2) {
                Log.d("SGZXJSKRL", "task already exist");
                return existing;
            } else {
                tasks.remove(task.downloadId);
            }
        }
        tasks.put(task.downloadId, task);
        task.downloadStatus = 0;
        task.store = store;
        if (listener != null) {
            task.listeners.add(listener);
        }
        // An entity is written only when the store has none for this id, so an existing record is
        // not overwritten.
        if (loadTaskFromDb(task.downloadId) == null) {
            DownloadEntity entity = new DownloadEntity(task.downloadId, task.totalSize, task.completedSize,
                    task.url, task.saveDirPath, task.fileName, task.downloadStatus);
            store.update(entity);
        }
        Future future = executor.submit(task);
        futures.put(task.downloadId, future);
        // Null tells the caller that the given task was newly submitted.
        return null;
    }

    public DownloadTask loadTaskFromDb(String downloadId) {
        // Entities are keyed by the id's hash code, so two ids with equal hash codes share one
        // entry.
        DownloadEntity entity = store.entities.get(downloadId.hashCode());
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

    public DownloadTask resume(String downloadId) {
        DownloadTask task;
        task = tasks.get(downloadId);
        if (task != null) {
            // A tracked task is resubmitted only at status 6, after being set to -1; at other
            // statuses it is just returned.
            if (task.downloadStatus == 6) {
                task.downloadStatus = -1;
                Future future = executor.submit(task);
                futures.put(task.downloadId, future);
            }
        } else {
            // An untracked id is rebuilt from the store, tracked and submitted; the result is null
            // when the store has no entity.
            task = loadTaskFromDb(downloadId);
            if (task != null) {
                task.downloadStatus = -1;
                tasks.put(downloadId, task);
                Future future = executor.submit(task);
                futures.put(task.downloadId, future);
            }
        }
        return task;
    }

    /**
     * Runs after the field initializers, so maxThreads is already 5 here; through the no-arg
     * constructor the store receives a null context.
     */
    public final void initialize() {
        executor = Executors.newFixedThreadPool(maxThreads);
        futures = new HashMap<>();
        store = new DownloadStore(context);
    }
}
