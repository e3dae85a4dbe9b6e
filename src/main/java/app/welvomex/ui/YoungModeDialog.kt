/*
 * Confirm dialog for turning young mode on or off. It loads a banner ad into its frame, words its
 * prompt by the current state, and reports a confirm through ConfirmListener. confirmListener is
 * read only when the button is clicked, so it can be set any time before then; if it is null, the
 * button just dismisses.
 */
package app.welvomex.ui

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.ads.AdBanner
import app.ui.dialog.BaseDialog
import com.xd.callshow.starrysky.R

class YoungModeDialog : BaseDialog {

    @JvmField
    var context: Context? = null
    var youngModeEnabled: Boolean = false
    constructor(context: Context,enabled: Boolean) : super(context) {
        this.context = context
        this.youngModeEnabled = enabled
    }

    var confirmListener: ConfirmListener? = null

    override fun getLayoutId(): Int {
       return R.layout.dialog_welvomex
    }

    override fun setupViews() {
        // The cast needs the context given to the constructor to be an Activity, or it throws
        // ClassCastException.
        AdBanner.loadBanner(context as Activity, findViewById<FrameLayout>(R.id.fl_n_a))
        // Enabled means the mode is on now, so the prompt asks to turn it off.
        if (youngModeEnabled) {
            findViewById<TextView>(R.id.tv_content).text = "确认关闭青少年模式吗？"
        }else{
            findViewById<TextView>(R.id.tv_content).text = "确认开启青少年模式吗？"
        }
        findViewById<TextView>(R.id.bt_setting).setOnClickListener {
            confirmListener?.onConfirm()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener { dismiss() }
    }

    override fun getDimAmount(): Float = 0.8f

    override fun getInAnimation(): AnimatorSet? = null

    override fun getOutAnimation(): AnimatorSet? = null

    interface ConfirmListener {
        fun onConfirm()
    }
}
