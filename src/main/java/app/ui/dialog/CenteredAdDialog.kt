/*
 * Shows a centered, cancelable dialog built around an ad container. onCreate inflates the layout,
 * centers the window and clears its background, hands the container to AdBanner, and attaches a
 * click handler to the close and confirm views. Only the confirm view notifies listener, and both
 * views dismiss the dialog.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.ads.AdBanner
import com.xd.callshow.starrysky.R

class CenteredAdDialog (private val activity: Activity) :
        Dialog(activity, R.style.TransparentDialog2) {
    var listener: ConfirmListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ad)
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        val window = window
        // The !! throws if the dialog has no window.
        val layoutParams = window!!.getAttributes()
        layoutParams.gravity = Gravity.CENTER
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        AdBanner.showBanner(activity,findViewById<FrameLayout>(R.id.fl_container))
        val mClose = findViewById<View>(R.id.ib_close)
        // Each view gets its own ButtonClickListener instance. The handler branches on the view
        // id, so one class serves both buttons.
        mClose.setOnClickListener(ButtonClickListener())
        val mSet = findViewById<TextView>(R.id.tv_confirm)
        mSet.setOnClickListener(ButtonClickListener())
    }

    /**
     * 按钮的点击事件
     */
    inner class ButtonClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.ib_close -> dismiss()
                R.id.tv_confirm -> {
                    listener?.onConfirm()
                    dismiss()
                }
            }
        }
    }


    interface ConfirmListener {
        fun onConfirm()
    }
}
