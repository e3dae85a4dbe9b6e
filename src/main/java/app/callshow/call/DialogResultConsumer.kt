/*
 * Receives a CallResult from an RxJava stream and opens a dialog on the CallActivity; the SMS
 * dialog gets the activity's phone number.
 */
package app.callshow.call

import app.callshow.event.CallResult
import app.ui.dialog.PermissionDialog2
import app.ui.dialog.SmsDialog
import com.brivera.localvideo.CallActivity
import io.reactivex.functions.Consumer

class DialogResultConsumer(val activity: CallActivity) : Consumer<CallResult?> {
    // Shows the SMS dialog on success, otherwise the permission dialog
    override fun accept(callResult: CallResult?) {
        // The !! means a null result throws instead of showing either dialog.
        if (callResult!!.isSuccess) {
            SmsDialog(activity, activity.phoneNumber).show()
        } else {
            PermissionDialog2(activity, 4).show()
        }
    }
}
