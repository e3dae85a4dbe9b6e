package app.callshow.call

import android.app.Activity
import app.ui.dialog.StatusDialog
import common.util.AppPrefs
import com.brivera.localvideo.LocalVideoActivity
import com.appmessage.bean.ActionMessage
import org.greenrobot.eventbus.EventBus

class CallPhoneFinishTask(val activity: LocalVideoActivity) : StatusDialog.ConfirmListener {
    override fun onConfirm() {
        // The chosen video's URI is saved as CallPhoneVideo before setCallPhone is posted and the
        // activity closes with RESULT_OK.
        AppPrefs.put("CallPhoneVideo", activity.selectedVideoUri)
        EventBus.getDefault().post(ActionMessage.getInstance("setCallPhone"))
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
