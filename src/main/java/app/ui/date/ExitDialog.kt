/*
 * Shows an exit confirmation with no enter or exit animation and a 0.8 dim; quit notifies the
 * optional listener and then dismisses, while cancel only dismisses.
 */
package app.ui.date

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.xd.callshow.starrysky.R
import app.ui.dialog.BaseDialog

class ExitDialog(context: Context) : BaseDialog(context) {

    var listener: OnExitListener? = null

    private val layoutResId: Int = R.layout.dialog_exit

    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    override fun getLayoutId(): Int {
        return layoutResId
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        findViewById<TextView>(R.id.bt_quit).setOnClickListener {
            // The listener runs before dismiss(), so the dialog is still showing when it runs;
            // with a null listener, quit just closes the dialog.
            listener?.onExit()
            dismiss()
        }
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener { dismiss() }
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    interface OnExitListener {
        fun onExit()
    }
}
