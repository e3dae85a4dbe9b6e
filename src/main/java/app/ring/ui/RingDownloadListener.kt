/*
 * Mirrors a download task's lifecycle on the ringtone activity's ll_download panel and hands off
 * to ringtone setting once the file is available. Each callback logs through AppPrefs.log, and
 * those that touch views run that work inside ThreadUtils.runOnUiThread. onStarted shows the
 * panel, while completion, pause, cancel and error hide it. A finished download and an
 * already-downloaded file both end in activity.trySetRingtone().
 */
package app.ring.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.media.ringtone.ThreadUtils
import app.download.task.DownloadListener
import app.download.task.DownloadTask
import com.app.ringtone.ui.RingtoneActivity
import com.xd.callshow.starrysky.R
import common.util.AppPrefs

class RingDownloadListener(val activity: RingtoneActivity) : DownloadListener {
    override fun onDownloading(downloadTask: DownloadTask?) {
        AppPrefs.log("download onDownloading")
        ThreadUtils.runOnUiThread {
            // Progress goes through toInt(), so a fractional value such as 42.7 would show as
            // "42%". If the task or its progress is null, the safe-call chain yields null and the
            // text becomes "null%".
            activity.findViewById<TextView>(R.id.tv_load_percent)
                .setText(downloadTask?.progress?.toInt().toString() + "%")
        }
    }

    override fun onStarted(downloadTask: DownloadTask?) {
        AppPrefs.log("download onStart")
        ThreadUtils.runOnUiThread {
            activity.findViewById<LinearLayout>(R.id.ll_download).setVisibility(View.VISIBLE)
        }
    }

    override fun onCompleted(downloadTask: DownloadTask?) {
        AppPrefs.log("download onCompleted")
        ThreadUtils.runOnUiThread {
            activity.findViewById<LinearLayout>(R.id.ll_download).setVisibility(View.GONE)
            // A finished download hides the panel and goes on to set the ringtone.
            activity.trySetRingtone();
        }
    }

    override fun onPaused(downloadTask: DownloadTask?) {
        AppPrefs.log("download onPause")
        ThreadUtils.runOnUiThread {
            activity.findViewById<LinearLayout>(R.id.ll_download).setVisibility(View.GONE)
        }
    }

    override fun onCanceled(downloadTask: DownloadTask?) {
        AppPrefs.log("download onCancel")
        ThreadUtils.runOnUiThread {
            activity.findViewById<LinearLayout>(R.id.ll_download).setVisibility(View.GONE)
        }
    }

    /**
     * Only logs here; the panel stays hidden until onStarted shows it.
     */
    override fun onPrepared(downloadTask: DownloadTask?) {
        AppPrefs.log("download onPrepare")
    }

    override fun onError(downloadTask: DownloadTask?, i: Int) {
        AppPrefs.log("download onError")
        ThreadUtils.runOnUiThread {
            // When AppPrefs reports a network, the panel simply hides with no message. Only
            // without a network is a long toast shown before hiding.
            if (AppPrefs.isNetworkAvailable()){
                activity.findViewById<LinearLayout>(R.id.ll_download).setVisibility(View.GONE)
                return@runOnUiThread
            }

            Toast.makeText(activity, "网络连接异常！", Toast.LENGTH_LONG).show()
            activity.findViewById<LinearLayout>(R.id.ll_download).setVisibility(View.GONE)
        }
    }

    override fun onAlreadyDownloaded() {
        AppPrefs.log("download onAlreadyDownload")
        // Called directly, not posted, so this runs on whichever thread delivers onAlreadyDownloaded.
        activity.trySetRingtone()
    }
}
