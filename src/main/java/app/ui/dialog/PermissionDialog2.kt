/*
 * Tells the user where in system settings to enable a permission, with an ad banner shown above.
 * `permissionType` picks the title and a settings path that has the app name from resources
 * spliced in. The `bt_cancle` button notifies the optional `DismissListener` before closing. The
 * `bt_quit` button only closes, so the listener hears from one button only. Both buttons and the
 * banner are wired in `onViewCreated`, which reads `mContext` and `permissionType` as they are at
 * that moment.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.ads.AdBanner.loadBanner
import app.util.log.debug.DebugLog
import com.xd.callshow.starrysky.R

class PermissionDialog2(
    context: Context,
    var permissionType: Int
) :
    BaseDialog(context) {

    /**
     * Holds the constructor context. The banner call casts it to `Activity`, and the app-name
     * lookups read resources from it.
     */
    var mContext: Context? = context

    override fun getLayoutId(): Int {
        return R.layout.dialog_permission2
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated() {
        // The cast throws `ClassCastException` if the dialog was built with a non-Activity context
        // such as the application context.
        loadBanner(mContext as Activity, findViewById<FrameLayout>(R.id.fl_container))
        // 1 and 5: storage, 2: camera, 3: location, 4: SMS
        when (permissionType) {
            // A type outside 1 to 5 matches no branch and leaves the layout's own title and
            // content text unchanged.
            1, 5 -> {
                findViewById<TextView>(R.id.permission_tip_wm_title).text = "无法使用存储权限"
                // The builder from `builderAfterCheck` receives the app name, then the closing
                // path segment, so the text reads as one settings path ending at the storage page.
                findViewById<TextView>(R.id.permission_tip_wm_content).text = DebugLog.builderAfterCheck(
                    findViewById<TextView>(R.id.permission_tip_wm_content),
                    "permission_tip_wm_content",
                    "在【设置】>【应用程序】>【"
                )
                    .append(mContext?.resources?.getString(R.string.app_name))
                    .append("】>【权限】>【存储】中启用存储权限")
                    .toString()
            }
            2 -> {
                findViewById<TextView>(R.id.permission_tip_wm_title).text = "无法使用相机"
                // Same assembly as the storage case with the camera segment appended. For type 2
                // the result is the shared path prefix, then the app name, then the camera
                // segment.
                findViewById<TextView>(R.id.permission_tip_wm_content).text = DebugLog.builderAfterCheck(
                    findViewById<TextView>(R.id.permission_tip_wm_content),
                    "permission_tip_wm_content",
                    "在【设置】>【应用程序】>【"
                )
                    .append(mContext?.resources?.getString(R.string.app_name))
                    .append("】>【权限】>【相机】中启用照相机")
                    .toString()
            }
            3 -> {
                findViewById<TextView>(R.id.permission_tip_wm_title).text = "无法使用位置权限"
                findViewById<TextView>(R.id.permission_tip_wm_content).text = DebugLog.builderAfterCheck(
                    findViewById<TextView>(R.id.permission_tip_wm_content),
                    "permission_tip_wm_content",
                    "在【设置】>【应用程序】>【"
                )
                    .append(mContext?.resources?.getString(R.string.app_name))
                    .append("】>【权限】>【位置】中启用位置权限")
                    .toString()
            }
            4 -> {
                findViewById<TextView>(R.id.permission_tip_wm_title).text = "无法使用发短信权限"
                findViewById<TextView>(R.id.permission_tip_wm_content).text = DebugLog.builderAfterCheck(
                    findViewById<TextView>(R.id.permission_tip_wm_content),
                    "permission_tip_wm_content",
                    "在【设置】>【应用程序】>【"
                )
                    .append(mContext?.resources?.getString(R.string.app_name))
                    .append("】>【权限】>【信息】> 启用发送短信")
                    .toString()
            }
        }
        // Only this button calls `onDismiss()`, and it does so before `dismiss()`. Closing through
        // `bt_quit` does not reach the listener.
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {
            listener?.onDismiss()
            dismiss()
        }

        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            dismiss()
        }
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    override fun getShowAnimator(): AnimatorSet? {
        return null
    }

    override fun getHideAnimator(): AnimatorSet? {
        return null
    }
    /**
     * Must be set before the user taps `bt_cancle`; if it is null, the button only closes the
     * dialog.
     */
    var listener: DismissListener? = null
    interface DismissListener{
        fun onDismiss()
    }
}
