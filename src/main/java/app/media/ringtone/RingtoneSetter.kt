package app.media.ringtone

import android.app.Activity
import android.content.ContentValues
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import android.widget.Toast
import app.download.task.DownloadHelper
import common.util.AppPrefs
import java.io.File

object RingtoneSetter {


    /**
     * Either reuses the MediaStore row whose DATA equals the ringtone path or inserts a new one,
     * then sets it as the default ringtone. The callback fires only when that throws (a missing
     * permission), without a toast.
     */
    @JvmStatic
    fun setRingtone(activity: Activity, fileName: String?, title: String?, artist: String?,callback: OnNeedPermissionListener) {
        try {

            val path = DownloadHelper.getRingPath(fileName)
            // Save the name and description of a sound file into the MediaStore.
            val values = ContentValues()
            // These values are only written when no existing row matches the path.
            // From Android 10 the MediaStore refuses _data: the new row gets the file's bytes
            // through its uri instead.
            val scoped = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            if (!scoped) values.put(MediaStore.MediaColumns.DATA, path)
            values.put(MediaStore.MediaColumns.TITLE, title) //The title of the song.
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(path)
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            values.put(MediaStore.Audio.AudioColumns.ARTIST, artist) // The Artist of the song.
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true)
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false)
            values.put(MediaStore.Audio.Media.IS_ALARM, false)
            values.put(MediaStore.Audio.Media.IS_MUSIC, true)

            val columnsToReturn = arrayOf(MediaStore.MediaColumns._ID)
            // Chooses the MediaStore audio table from the location of the path.
            val uri = MediaStore.Audio.Media.getContentUriForPath(path)


            if (uri == null) {
                // Should not happen.
            } else {
                val cursor = activity.contentResolver.query(
                        uri,
                        columnsToReturn,
                        MediaStore.MediaColumns.DATA + '=' + "? ",
                        arrayOf(path),
                        null
                )
                try {
                    // Reusing an existing row avoids inserting a duplicate entry each time the same
                    // file is set.
                    if (cursor != null && cursor.moveToFirst()) {

                        val keyIdx = cursor.getColumnIndex(MediaStore.MediaColumns._ID)
                        val toneID = cursor.getInt(keyIdx)
                        // The row id becomes the last path segment, so id 42 gives "<uri>/42".
                        val ringtoneUri = Uri.withAppendedPath(uri, "" + toneID)
                        AppPrefs.logDebug("ring uri 111${ringtoneUri}" )
                        if (ringtoneUri == null) {
                            Toast.makeText(activity,"设置铃声失败！",Toast.LENGTH_SHORT).show()
                        } else {
                            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, ringtoneUri)

                        }
                    } else {

                        if (activity.contentResolver == null) {
                            Toast.makeText(activity,"设置铃声失败！",Toast.LENGTH_SHORT).show()
                            return
                        }
                        val ringUri = activity.contentResolver.insert(uri, values)
                        AppPrefs.logDebug("ring uri 222${ringUri}")
                        if (ringUri == null) {
                            Toast.makeText(activity,"设置铃声失败！",Toast.LENGTH_SHORT).show()
                        } else {
                            if (scoped) activity.contentResolver.openOutputStream(ringUri)!!.use { File(path).inputStream().copyTo(it) }
                            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, ringUri)

                        }
                    }
                } finally {
                    // Closes the cursor after either branch, also when one of them throws or returns.
                    cursor?.close()
                }
            }
        } catch (e: Exception) {
            callback.onNeedPermission()
        }
    }

    /**
     * Called when setting the ringtone failed.
     */
    interface OnNeedPermissionListener {
        fun onNeedPermission()
    }


}
