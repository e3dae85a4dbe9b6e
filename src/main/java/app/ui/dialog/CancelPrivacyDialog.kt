/*
 * Confirmation dialog shown before the user revokes consent to the privacy policy and user
 * agreement. It loads a banner ad and builds a warning message that inserts the app name three
 * times. A confirm tap is passed to the optional listener before the dialog closes.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.widget.span.SpanTextHelper
import com.xd.callshow.starrysky.R
import app.ads.AdBanner

class CancelPrivacyDialog(val activity: Activity) : BaseDialog(activity) {

    /**
     * Optional; if it is unset, confirming only dismisses the dialog.
     */
    var listener: ConfirmListener? = null

    fun interface ConfirmListener {
        fun onConfirm()
    }

    override fun getLayoutId(): Int = R.layout.dialog_cancel_privacy_come_back

    override val widthRatio: Float
        get() = 0.8f

    override fun getEnterAnimator(): AnimatorSet? = null

    override fun getExitAnimator(): AnimatorSet? = null

    override fun initView() {
        //广告
        val flContainer = findViewById<FrameLayout>(R.id.fl_container)
        AdBanner.loadBanner(activity, flContainer)
        //点击事件
        AdBanner.setOnClick(findViewById<TextView>(R.id.tv_sure)) {
            // 点击事件
            listener?.onConfirm()
            // Runs after the listener, so the callback fires before the dialog closes.
            dismiss()
        }
        AdBanner.setOnClick(findViewById<TextView>(R.id.tv_cancel)) {
            // 点击事件
            dismiss()
        }
      val tvContent = findViewById<TextView>(R.id.tv_content)
      // Each segment's text is followed by the app name string. The last segment has none, so the
      // message ends on the closing question.
      SpanTextHelper(tvContent).apply {
        newSegment {
          text("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
        }.appendText(context.getString(R.string.app_name))
        newSegment {
          text("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
        }.appendText(context.getString(R.string.app_name))
        newSegment {
          text("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
        }.appendText(context.getString(R.string.app_name))
        newSegment {
          text("的服务。确定撤销?")
        }
      }.bind()

    }

}
