/*
 * Shows a non-cancelable message dialog with the given text and an ad banner, letting the user
 * confirm, cancel or close. The dialog itself handles clicks for all three controls: confirm calls
 * the optional listener and dismisses, while close and cancel only dismiss.
 */
package app.ui.view.dialog.picker.common

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ads.AdBanner
import com.xd.callshow.starrysky.R

/**
 * Takes an Activity directly because the banner in onCreate needs one.
 */
class MessageDialog(context: Activity, content: String) :
    Dialog(context, R.style.CallShowDialogStyle), View.OnClickListener {
    @JvmField
    var listener: ConfirmListener? = null
    @JvmField
    val activity: Activity = context
    @JvmField
    val content: String = content

    interface ConfirmListener {
        fun onConfirm()
    }

    override fun onClick(view: View?) {
        // A null view or an unknown id matches no branch and does nothing.
        when (view?.id) {
            R.id.tv_sure -> {
                if (listener != null) {
                    listener!!.onConfirm()
                }
                dismiss()
            }

            R.id.iv_close, R.id.tv_cancel -> dismiss()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_message)
        val tvMsg: TextView = findViewById(R.id.tv_content)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sure).setOnClickListener(this)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        tvMsg.setText(content)
        // The banner is placed into the fy_content frame of this dialog's layout.
        AdBanner.showBanner(activity, findViewById<FrameLayout>(R.id.fy_content))
    }
}
