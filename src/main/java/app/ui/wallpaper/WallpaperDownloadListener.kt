/*
 * Reflects a DownloadTask's progress onto a WallpaperDetailActivity. Each callback that changes
 * views posts its work through runOnUiThread, so views are touched only on the main thread
 * whatever thread the callback runs on. While a download starts or runs, the ll_back button is
 * disabled and the ll_download panel is shown. Completion, error, cancel and pause re-enable back
 * and hide the panel. On completion it also broadcasts a media-scan request for the saved file,
 * shows a success toast and asks the activity to refresh its download button.
 */
package app.ui.wallpaper

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.download.task.DownloadListener
import app.download.task.DownloadTask
import app.download.task.DownloadHelper
import com.prisanex.detail.WallpaperDetailActivity
import com.xd.callshow.starrysky.R
import common.util.AppPrefs
import java.io.File

class WallpaperDownloadListener(val activity: WallpaperDetailActivity): DownloadListener {
    override fun onDownloading(task: DownloadTask?) {
        AppPrefs.log("download onDownloading")
        activity.runOnUiThread{
            activity.findViewById<LinearLayout>(R.id.ll_back).setEnabled(false)
            // If progress is fractional, toInt truncates it, so 42.7 shows as 42%. A null task or
            // progress shows "null%".
            activity.findViewById<TextView>(R.id.tv_load_percent).text = "${task?.progress?.toInt()}%"
        }
    }

    override fun onStarted(task: DownloadTask?) {
        AppPrefs.log("download onStart")
        activity.runOnUiThread {
            activity.findViewById<LinearLayout>(R.id.ll_back).setEnabled(false)

            activity.findViewById<LinearLayout>(R.id.ll_download).visibility = View.VISIBLE
        }
    }

    override fun onCompleted(task: DownloadTask?) {
        AppPrefs.log("download onCompleted")
        activity.runOnUiThread {
            activity.findViewById<LinearLayout>(R.id.ll_back).setEnabled(true)

            activity.findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE
            // let the media scanner pick up the saved file
            val intent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
            // The file path is rebuilt from the activity's static currentWallpaper rather than
            // from task, and the !! throws if that is null by then.
            val uri = Uri.fromFile(
                File(
                    DownloadHelper.getPhotoPath(
                        WallpaperDetailActivity.currentWallpaper!!.path
                    )
                )
            )
            intent.data = uri
            activity.sendBroadcast(intent)

            AppPrefs.showToast("保存成功")

            activity.updateDownloadButton()
        }
    }

    override fun onPrepared(task: DownloadTask?) {
        AppPrefs.log("download onPrepare")
    }

    override fun onAlreadyDownloaded() {
        AppPrefs.log("download onAlreadyDownload")
    }

    override fun onError(
        task: DownloadTask?,
        code: Int
    ) {
        AppPrefs.log("download onError")
        activity.runOnUiThread {
            // The network toast appears only when the device reports no connection; other error
            // codes end with just the UI reset.
            if(!AppPrefs.isNetworkConnected()){
                Toast.makeText(activity, "网络连接异常！", Toast.LENGTH_LONG).show()
            }

            activity.findViewById<LinearLayout>(R.id.ll_back).setEnabled(true)

            activity.findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE
        }
    }

    override fun onCanceled(task: DownloadTask?) {
        AppPrefs.log("download onCancel")
        activity.runOnUiThread {
            activity.findViewById<LinearLayout>(R.id.ll_back).setEnabled(true)

            activity.findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE
        }
    }

    override fun onPaused(task: DownloadTask?) {
        AppPrefs.log("download onPause")
        activity.runOnUiThread {
            activity.findViewById<LinearLayout>(R.id.ll_back).setEnabled(true)

            activity.findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE
        }
    }
}
