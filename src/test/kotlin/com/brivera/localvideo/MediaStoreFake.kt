/*
 * Stands in for the media store's video table under Robolectric, backed by an in-memory SQLite
 * table. The companion helper registers the provider under the media store authority, inserts one
 * row per given duration and returns the row URIs. Queries run straight against that one table
 * whatever URI is passed, while delete and update change nothing and report 0 rows.
 */
package com.brivera.localvideo

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.Robolectric

/** MediaStore's video table for tests: an in-memory SQLite table that answers the app's own query. */
class MediaStoreFake : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        // A null path opens a database in memory with no file, so every provider instance starts
        // with an empty table.
        db = SQLiteDatabase.create(null)
        // Only _id and duration exist, so a projection or selection naming any other column makes
        // SQLite throw in query.
        db.execSQL("create table video (_id integer primary key, duration integer)")
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
        db.query("video", projection, selection, selectionArgs, null, null, sortOrder)

    /**
     * The id that db.insert returns is appended to the caller's URI; the first row in an empty
     * table gets id 1.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, db.insert("video", null, values))

    override fun getType(uri: Uri): String = "video/mp4"
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    companion object {
        /** Registers the fake and stores videos of the given lengths (ms); returns their URIs. */
        fun videos(vararg durations: Int): List<Uri> {
            // setupContentProvider creates a new instance and runs onCreate, so each call starts
            // from a fresh, empty database.
            val provider = Robolectric.setupContentProvider(MediaStoreFake::class.java, MediaStore.AUTHORITY)
            // For example, videos(5000, 12000) stores two rows and returns URIs ending in /1 and
            // /2.
            return durations.map { provider.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues().apply { put("duration", it) }) }
        }
    }
}
