/*
 * Handles the two choices of the set-ring dialog for one ring item. The colour-ring choice
 * confirms through a permission dialog and then opens a web page keyed by the item id. The
 * ringtone choice asks for storage permissions and then downloads audio.
 */
package app.ring.ui

import android.content.Intent
import app.ui.dialog.PermissionDialog
import app.ui.dialog.SetRingDialog
import com.ringdata.model.RingResult
import com.app.ringtone.ui.RingtoneActivity
import com.xd.callshow.agreement.WebPayActivity
import app.util.ads.checkPermission
import app.util.ads.storagePermissions
import app.download.task.DownloadHelper

class SetRingChoiceListener(
    private val activity: RingtoneActivity,
    private val item: RingResult.Data
) : SetRingDialog.SetRingListener {
    override fun onColorRingClick() {
        val dialog = PermissionDialog(activity, 7)
        dialog.listener = object : PermissionDialog.OnConfirmListener {
            override fun onConfirm() {
                // The item id is appended as the wno query value.
                val url = "https://iring.diyring.cc/friend/YOUR_CHANNEL_ID?wno=" + item.id
                val intent = Intent()
                intent.putExtra("url", url)
                intent.putExtra("title", "szcl")
                intent.setClass(activity, WebPayActivity::class.java)
                activity.startActivity(intent)
            }
        }
        dialog.show()
    }

    override fun onRingtoneClick() {
        // Request code 1001 identifies this storage permission request; the download is the block
        // handed over to run.
        activity.checkPermission(1001, storagePermissions) {
            downloadRingTone()
        }
    }

    private fun downloadRingTone() {
        // The audio comes from the activity's currentRing, not from the item this listener holds;
        // a null ring passes a null URL to the downloader.
        val ring = activity.currentRing
        val url = ring?.audiourl

        DownloadHelper.downloadRing(url, RingDownloadListener(activity))
    }
}
