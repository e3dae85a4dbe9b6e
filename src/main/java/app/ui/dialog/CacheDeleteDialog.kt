/*
 * Shows a cancelable confirmation dialog with an ad container. onCreate inflates the layout, hands
 * the container to AdBanner and routes the close text, delete text and close image to this
 * dialog's own onClick. onClick calls listener.onConfirm only for the delete view, and each of the
 * three views dismisses the dialog.
 */
package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ads.AdBanner
import com.xd.callshow.starrysky.R

class CacheDeleteDialog (private val activity: Activity) :
        Dialog(activity, R.style.TransparentDialog2),
        View.OnClickListener {

    /**
     * Optional callback. If it is null, tapping delete still dismisses without notifying anyone.
     */
    var listener: ConfirmListener? = null


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_close -> { dismiss() }
            // onConfirm runs before dismiss, so the callback executes while the dialog is still
            // showing.
            R.id.tv_delete -> {
                listener?.onConfirm()
                dismiss()
            }
            R.id.iv_close -> { dismiss() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cache_delete)

        setCanceledOnTouchOutside(true)
        setCancelable(true)

        AdBanner.showBanner(activity,findViewById<FrameLayout>(R.id.fy_delete_cache))
        val mClose = findViewById<TextView>(R.id.tv_close)
        mClose.setOnClickListener(this)
        val mConfirm = findViewById<TextView>(R.id.tv_delete)
        mConfirm.setOnClickListener(this)
        val ibClose = findViewById<ImageView>(R.id.iv_close)
        ibClose.setOnClickListener(this)
    }

    interface ConfirmListener {
        fun onConfirm()
    }
}
