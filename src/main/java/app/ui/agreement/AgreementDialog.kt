/*
 * Shows a consent dialog with a title and one paragraph built from five text segments, two of them
 * clickable spans that open the privacy policy and user agreement pages. The cancel and agree
 * buttons only report to `listener` through `onDisagree()` or `onAgree()`, so closing the dialog
 * is left to the listener. Touches outside the dialog do not cancel it, and the back key finishes
 * the owning activity.
 */
package app.ui.agreement

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.widget.span.SpanTextHelper
import com.xd.callshow.starrysky.R

class AgreementDialog(context: Context) : Dialog(context) {

    var listener: Listener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_agreement)
        setCanceledOnTouchOutside(false)
        // A `ColorDrawable` with color 0 is fully transparent, so only the layout's own background
        // shows.
        window!!.setBackgroundDrawable(ColorDrawable(0))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        findViewById<TextView>(R.id.tv_title).text = "欢迎使用" + context.getString(R.string.app_name)

        // A transparent highlight stops a tapped span from flashing a background color.
        findViewById<TextView>(R.id.tv_agreement)!!.highlightColor = Color.TRANSPARENT
        val helper = SpanTextHelper(findViewById(R.id.tv_agreement))
        // The segments are added in reading order, and each gets its text, style, color and click
        // span after its own `addSegment()` call.
        helper.addSegment()
        helper.style = Typeface.NORMAL
        helper.text = "我们非常重视对个人信息的保护，在您使用我们产品前，请仔细阅读"

        helper.addSegment()
        helper.style = Typeface.NORMAL
        helper.text = "《隐私政策》"
        helper.color = Color.parseColor("#53CBF4")
        helper.setClickSpan(PrivacyPolicySpan(this))

        helper.addSegment()
        helper.style = Typeface.NORMAL
        helper.text = "和"

        helper.addSegment()
        helper.style = Typeface.NORMAL
        helper.text = "《用户服务协议》"
        helper.color = Color.parseColor("#53CBF4")
        helper.setClickSpan(UserAgreementSpan(this))

        helper.addSegment()
        helper.style = Typeface.NORMAL
        helper.text = "全部条款。点击\"同意\"视为您已同意上述协议的全部内容。"

        helper.build()

        // Neither button calls `dismiss()`, and with a null listener a click does nothing.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            listener?.onDisagree()
        }

        findViewById<LottieAnimationView>(R.id.tv_agree).setOnClickListener {
            listener?.onAgree()
        }
    }

    /**
     * Returning true consumes every key, including back, so the dialog stays open. `ownerActivity`
     * is null unless one was set, and then back does nothing.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
        }
        return true
    }

    /**
     * A subclass must implement both callbacks.
     */
    abstract class Listener {
        abstract fun onDisagree()
        abstract fun onAgree()
    }

}
