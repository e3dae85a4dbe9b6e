/*
 * Shows a dimmed, unanimated dialog explaining why a permission is wanted, with a banner ad placed
 * in its container. The explanation text is chosen by permissionType when the views are created.
 * The listener is read only when the confirm button is clicked, so it may be set any time before
 * that.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.ads.AdBanner
import com.xd.callshow.starrysky.R.string
import com.xd.callshow.starrysky.R

class PermissionDialog constructor(context: Context, permissionType: Int) : BaseDialog(context) {
    var listener: OnConfirmListener? = null
    private var context: Context? = null
    var permissionType: Int = 1   //1 照片与音视频权限   2 相机权限  3 定位权限

    init {
        this.context = context
        this.permissionType = permissionType
    }

    override fun getLayoutId(): Int = R.layout.dialog_permission

    override fun onViewCreated() {
        // The constructor's context must be an Activity, otherwise this cast throws
        // ClassCastException.
        AdBanner.showBanner(this.context as Activity,findViewById<FrameLayout>(R.id.fl_container))

        // Only types 1, 2, 3, 5, 6 and 7 set text; any other value keeps the layout's default
        // content.
        if (permissionType == 1) {
            findViewById<TextView>(R.id.tv_content).text = "“" + context?.resources?.getString(string.app_name) + "”请求访问您的照片与音视频，用于用户来电视频、铃声的播放和显示"
        } else if (permissionType == 2) {
            findViewById<TextView>(R.id.tv_content).text = "需要访问您的“相机权限”，才能拍摄图片和视频，请开启权限，方便您继续使用功能"
        } else if (permissionType == 3) {
            findViewById<TextView>(R.id.tv_content).text = "需要访问您的“定位权限”，基于您的位置信息提供当地天气信息，请开启权限"
        } else if (permissionType == 5) {
            findViewById<TextView>(R.id.tv_content).text = "需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限"
        } else if (permissionType == 6) {
            findViewById<TextView>(R.id.tv_content).text = "“" + context?.resources?.getString(string.app_name) + "”需要获取您的设备信息权限,用于读取设备号码，保证您的图片、音视频在手机上正常使用"

        } else if (permissionType == 7) {
            // Type 7 asks about a monthly subscription rather than a permission, so it also
            // relabels the two buttons as refuse and agree.
            findViewById<TextView>(R.id.tv_content).text = "开通连续包月业务即可设置彩铃，是否开通？"
            findViewById<TextView>(R.id.bt_cancle).text="拒绝"
            findViewById<TextView>(R.id.bt_quit).text="同意"
        }
        // A null listener means confirming just closes the dialog.
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }

        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {
            dismiss()
        }

    }

    override fun getDimAmount(): Float = 0.8f

    override fun getShowAnimator(): AnimatorSet? = null

    override fun getHideAnimator(): AnimatorSet? = null

    interface OnConfirmListener {
        /**
         * 点击确定
         */
        fun onConfirm()
    }
}
