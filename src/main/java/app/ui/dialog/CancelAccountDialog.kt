/*
 * Shows an account-cancellation dialog with an ad banner loaded into its top container, and `type`
 * chooses which title, button label and warning text appear. The confirm button calls the optional
 * `ConfirmListener` and then closes the dialog. The cancel button only closes it. The listener
 * must be assigned before the user taps confirm to be notified.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.text.Html
import android.widget.FrameLayout
import android.widget.TextView
import app.ads.AdBanner.loadBanner
import app.util.ads.click as onClick
import com.xd.callshow.starrysky.R

class CancelAccountDialog(val activity: Activity, var type:Int) : BaseDialog(activity) {
    override fun onViewCreated() {
        loadBanner(activity,findViewById<FrameLayout>(R.id.fy_delete))
        // Only the value 1 gets this wording; every other value, 0 included, falls to the else
        // branch.
        if (type ==1){
            findViewById<TextView>(R.id.tv_sure).text = "确定"
            findViewById<TextView>(R.id.tv_title).text = "确认注销"
            // `Html.fromHtml` turns the font tag into styled text, so only the middle phrase
            // renders in #FF3E3E red.
            findViewById<TextView>(R.id.tv_content).text =  Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
        }else{
            findViewById<TextView>(R.id.tv_sure).text = "注销"
            findViewById<TextView>(R.id.tv_title).text = "注销提示"
            findViewById<TextView>(R.id.tv_content).text =  Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }
        findViewById<TextView>(R.id.tv_sure).onClick {
            // The listener runs before `dismiss()`; when it is null, confirming just closes the
            // dialog.
            listener?.onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).onClick {
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_cancel_account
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
    var listener:ConfirmListener? =null
    interface ConfirmListener{
        fun onConfirm()
    }

}
