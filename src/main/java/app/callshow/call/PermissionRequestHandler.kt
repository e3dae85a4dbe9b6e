package app.callshow.call

import app.permission.rx.PermissionRequest
import app.permission.rx.PermissionResult
import app.ui.dialog.PermissionDialog2
import app.util.ads.OpenAppSettingsListener
import com.brivera.localvideo.PermissionSettingActivity
import io.reactivex.functions.Consumer

/**
 * Handles call screen permission request flow.
 *
 * Requests the permissions and shows a permission dialog if they are refused.
 *
 * @param activity The host permission-setting activity.
 * @param permissions Array of permissions to request.
 */
class PermissionRequestHandler(
    val activity: PermissionSettingActivity,
    val permissions: Array<String>
) : PhoneCallSetDialog.Callback {

    /**
     * Executes the permission request when user confirms.
     */
    override fun onConfirm() {
        val permissionRequest = PermissionRequest(activity)

        permissionRequest
            .request(*permissions)
            .subscribe(object : Consumer<PermissionResult> {
                override fun accept(permission: PermissionResult) {
                    if (permission.granted) {
                        // Refreshes the row first, then the activity's permission count.
                        PermissionSettingActivity.refreshKeepCallViewStatic(activity)
                        activity.updatePermissionTotal()
                    } else {
                        // Refused: show the permission dialog
                        activity.permissionDialog = PermissionDialog2(activity, 1)
                        // Its button opens this app's settings page. The `!!` holds because the
                        // field was assigned just above.
                        activity.permissionDialog!!.listener = OpenAppSettingsListener(activity)
                        activity.permissionDialog!!.show()
                    }
                }
            })
    }
}
