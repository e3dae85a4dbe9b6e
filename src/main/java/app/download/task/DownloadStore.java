/*
 * Keeps download records both in the SQLite table table_download and in an in-memory SparseArray.
 * The constructor loads every row into the cache; insert, update and delete write to both; find
 * reads only the cache. Cache keys are downloadId.hashCode(), so two ids with equal hashes share
 * one slot while table rows stay separate. The list form of update does all its writes in one
 * transaction.
 */
package app.download.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.SparseArray;

import java.util.List;

public class DownloadStore {
    public SQLiteDatabase database;
    // In-memory cache keyed by the hash code of the download id
    public final SparseArray<DownloadEntity> entities = new SparseArray<>();

    public DownloadStore(Context context) {
        DownloadDbHelper sqlHelper = new DownloadDbHelper(context);
        // The database handle stays open in this field and every later write goes through it.
        this.database = sqlHelper.getWritableDatabase();
        long startTime = System.currentTimeMillis();
        // Loading all rows up front lets find answer without querying.
        Cursor cursor = database.rawQuery("SELECT * FROM table_download", null);
        try {
            while (cursor.moveToNext()) {
                DownloadEntity entity = new DownloadEntity();
                entity.downloadId = (cursor.getString(cursor.getColumnIndex("DOWNLOAD_ID")));
                entity.totalSize = (cursor.getLong(cursor.getColumnIndex("TOTAL_SIZE")));
                // Size and status go through setters on load, while toContentValues later reads
                // the plain fields.
                entity.setCompletedSize(cursor.getLong(cursor.getColumnIndex("COMPLETED_SIZE")));
                entity.saveDirPath = (cursor.getString(cursor.getColumnIndex("SAVE_DIR_PATH")));
                entity.url = (cursor.getString(cursor.getColumnIndex("URL")));
                entity.fileName = (cursor.getString(cursor.getColumnIndex("FILE_NAME")));
                entity.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("DOWNLOAD_STATUS")));
                // A row whose DOWNLOAD_ID is null throws here; the finally block still closes the
                // cursor.
                entities.put(entity.downloadId.hashCode(), entity);
            }
        } finally {
            cursor.close();
            // Elapsed load time is logged in milliseconds, e.g. start 1000 and end 1042 logs 42.
            long dur = System.currentTimeMillis() - startTime;
            Log.i("SGZXJSKRK", String.format("检索时间为：%d 毫秒", dur));
        }
    }

    public void insert(DownloadEntity entity) {
        // The cache is filled before the insert, so if SQLiteDatabase.insert fails and returns -1
        // the entity stays cached.
        entities.put(entity.downloadId.hashCode(), entity);
        database.insert("table_download", null, toContentValues(entity));
    }

    public void update(DownloadEntity entity) {
        if (entity == null) {
            return;
        }
        // Whether a record exists is decided from the cache alone, not from the table.
        DownloadEntity founded = find(entity.downloadId);
        if (founded != null) {
            entities.remove(entity.downloadId.hashCode());
            entities.put(entity.downloadId.hashCode(), entity);
            // Rows are matched by the full id string, not by its hash.
            database.update("table_download", toContentValues(entity), "DOWNLOAD_ID = ? ", new String[]{entity.downloadId});
        } else {
            insert(entity);
        }
    }

    /**
     * These column names must match those the constructor reads back.
     */
    public final ContentValues toContentValues(DownloadEntity entity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("DOWNLOAD_ID", entity.downloadId);
        contentValues.put("COMPLETED_SIZE", Long.valueOf(entity.completedSize));
        contentValues.put("TOTAL_SIZE", Long.valueOf(entity.totalSize));
        contentValues.put("SAVE_DIR_PATH", entity.saveDirPath);
        contentValues.put("URL", entity.url);
        contentValues.put("FILE_NAME", entity.fileName);
        contentValues.put("DOWNLOAD_STATUS", Integer.valueOf(entity.downloadStatus));
        return contentValues;
    }

    public DownloadEntity find(String downloadId) {
        // A null argument throws.
        return entities.get(downloadId.hashCode());
    }

    public boolean delete(DownloadEntity entity) {
        entities.remove(entity.downloadId.hashCode());
        // Returns true when at least one row was deleted; the cache entry is removed either way.
        return database.delete("table_download", "DOWNLOAD_ID = ?", new String[]{entity.downloadId}) != 0;
    }

    public void update(List<DownloadEntity> downloadBeans) {
        if (downloadBeans == null) {
            return;
        }
        //开始事务  
        database.beginTransaction();
        // A null element throws at entity.downloadId, and endTransaction then rolls back the table
        // writes, but cache changes already made stay.
        try {
            for (DownloadEntity entity : downloadBeans) {
                // Same insert-or-update choice as the single-entity update, inlined so all writes
                // share the transaction.
                DownloadEntity founded = find(entity.downloadId);
                if (founded != null) {
                    entities.remove(entity.downloadId.hashCode());
                    entities.put(entity.downloadId.hashCode(), entity);
                    database.update("table_download", toContentValues(entity), "DOWNLOAD_ID = ? ", new String[]{entity.downloadId});
                } else {
                    entities.put(entity.downloadId.hashCode(), entity);
                    database.insert("table_download", null, toContentValues(entity));
                }
            }
            //设置事务执行成功;当有事务标记成功时，在调用endTransaction时事务会被提交。否则，事务将被回滚。  
            database.setTransactionSuccessful();
        } finally {
            //结束事务  
            database.endTransaction();
        }
    }
}
