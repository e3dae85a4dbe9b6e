/*
 * Confirm handler that saves the current ring's local audio path under CallShowRing, then redraws
 * the ring list.
 */
package app.ring.ui

import app.download.task.DownloadHelper
import app.ui.dialog.StatusDialog.ConfirmListener
import com.app.ringtone.ui.RingtoneActivity
import common.util.AppPrefs

class RingAudioUpdater(
    private val activity: RingtoneActivity,
) : ConfirmListener {

    override fun onConfirm() {
        val bean = activity.currentRing
        // A null current ring passes a null url through to getRingPath.
        val audioPath = DownloadHelper.getRingPath(bean?.audiourl)
        AppPrefs.putString("CallShowRing", audioPath)
        activity.ringAdapter?.notifyDataSetChanged()
    }
}
