package app.ring.ui

import app.download.task.ApiException as DownloadPathHelper
import app.ui.dialog.StatusDialog.ConfirmListener
import com.app.ringtone.ui.RingtoneActivity
import core.prefs.AppPrefs

class RingAudioUpdater(
    private val fragment: RingtoneActivity,
) : ConfirmListener {

    override fun onConfirm() {
        val bean = fragment.currentRing
        // With no current ring, a null URL is passed on.
        val audioPath = DownloadPathHelper.getRingPath(bean?.audiourl)
        AppPrefs.putString("CallShowRing", audioPath)
        // Redraw so the list reflects the newly stored ring.
        fragment.ripngAdapter?.notifyDataSetChanged()
    }
}
