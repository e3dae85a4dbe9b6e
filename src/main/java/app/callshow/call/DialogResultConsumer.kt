package app.callshow.call

import app.callshow.event.CallResult
import app.ui.dialog.PermissionDialog2
import app.ui.dialog.SmsDialog
import com.brivera.localvideo.CallActivity
import u3025u3074u3b6u3b6.u3b6u3025u3b6u3074u3074u3b6.u3025u3025u3b6u3025u3025u3025u3074u3b6.u3074u3b6u3074u3074u3025u3025

class DialogResultConsumer<T>(val activity: CallActivity) : u3074u3b6u3074u3074u3025u3025<CallResult?> {
    // Shows the SMS dialog on success, otherwise the permission dialog
    override fun `ζ〥ζぴぴζ`(callResult: CallResult?) {
        // The result must be non-null, because !! throws on null before either dialog is chosen.
        if (callResult!!.isSuccess) {
            SmsDialog(activity, activity.phoneNumber).show()
        } else {
            PermissionDialog2(activity, 4).show()
        }
    }
}
