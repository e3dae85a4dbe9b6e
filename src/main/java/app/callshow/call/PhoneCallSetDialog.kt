package app.callshow.call

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ads.AdBanner
import app.ui.dialog.BaseDialog
import com.xd.callshow.starrysky.R

/**
 * Phone call setting dialog.
 *
 * Loads a banner into its container. The open button notifies [callback]
 * and closes the dialog; the close button only closes it.
 *
 * @param context The hosting context, expected to be an [Activity].
 */
class PhoneCallSetDialog(context: Context) : BaseDialog( context ) {

    /**
     * Callback for user confirmation action.
     */
    interface Callback {
        /**
         * Called when the user taps the open button.
         */
        fun onConfirm()
    }

    /** Callback invoked when the user confirms the action. */
    var callback: Callback? = null

    var hostContext: Context? = null

    /** Resource layout ID displayed in this dialog. */
    @JvmField
    val layoutId: Int = R.layout.dialog_phone_call_set

    init {
        this.hostContext = context
    }

    /**
     * Initializes views and sets click listeners.
     */
    override fun initViews() {
        // Throws ClassCastException unless the dialog was built with an Activity, because the
        // banner loader is given an Activity.
        val activity = hostContext as Activity
        val flContainer = findViewById<FrameLayout>(R.id.fl_container)
        AdBanner.loadBanner( activity, flContainer )

        findViewById<TextView>(R.id.tv_phone_call_set_open).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The callback runs before dismiss(). With no callback set, the open button only
                // closes the dialog, like the close button.
                callback?.onConfirm()
                dismiss()
            }
        })

        findViewById<ImageView>(R.id.iv_phone_call_set_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }
        })
    }
    /**
     * Returns the layout resource ID.
     */
    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * No enter animation.
     */
    override fun getEnterAnimator(): AnimatorSet? {
        return null
    }

    /**
     * No exit animation.
     */
    override fun getExitAnimator(): AnimatorSet? {
        return null
    }

    /**
     * Returns the backdrop dimming amount.
     */
    override fun getDimAmount(): Float {
        // Dims the window behind the dialog to 0.8 on Android's 0–1 dim scale, which is nearly
        // opaque.
        return 0.8f
    }
}
