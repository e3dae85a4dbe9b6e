/*
 * Shows a dimmed confirmation dialog with a sure button, a cancel button and an ad banner. Tapping
 * sure notifies the listener and then dismisses the dialog, while cancel only dismisses it.
 */
package app.cookbook.ui

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.ads.AdBanner.loadBanner as loadAdBanner
import app.ads.AdBanner.onClick
import app.ui.dialog.BaseDialog
import com.xd.callshow.starrysky.R

class ConfirmDialog(val mContext: Context) : BaseDialog(mContext) {


    /**
     * Set by the caller before the user taps sure; while it is null, sure only closes the dialog.
     */
    var callback: OnConfirmListener? = null

    override fun initViews() {
        onClick(findViewById<TextView>(R.id.tv_sure)) {
            callback?.onConfirm()
            dismiss()
        }
        onClick(findViewById<TextView>(R.id.tv_cancel)) {
            dismiss()
        }
        // The cast needs the dialog to be built with an Activity context; any other Context throws
        // a ClassCastException here.
        loadAdBanner(
            mContext as Activity, findViewById<FrameLayout>(R.id.fl_g_a)
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_confirm
    }

    override fun getDimAmount(): Float = 0.8F

    override fun getEnterAnimator(): AnimatorSet? = null

    override fun getExitAnimator(): AnimatorSet? = null

    interface OnConfirmListener {
        fun onConfirm()
    }


}
