/*
 * Opens the SQLite database file_download.db, whose table_download holds one row per download: its
 * id, total and completed sizes, url, target folder, file name and status.
 */
package app.download.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "file_download.db";
    /**
     * onUpgrade does nothing, so raising this version would leave the existing table unchanged.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_DOWNLOAD = "table_download";


    /**
     * The database file is opened or created lazily, on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    public DownloadDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet. DOWNLOAD_ID is the primary key, so each
     * id can have only one row.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(new StringBuilder()
                .append("CREATE TABLE ").append("")
                .append(TABLE_DOWNLOAD).append("(")
                .append("DOWNLOAD_ID").append(" TEXT PRIMARY KEY NOT NULL ,")
                .append("TOTAL_SIZE").append(" INTEGER,")
                .append("COMPLETED_SIZE").append(" INTEGER,")
                .append("URL").append(" TEXT,")
                .append("SAVE_DIR_PATH").append(" TEXT,")
                .append("FILE_NAME").append(" TEXT,")
                .append("DOWNLOAD_STATUS").append(" INTEGER);")
                .toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
