/*
 * Shows a non-cancelable result dialog whose icon and message depend on status, with an ad
 * container. Its single confirm view calls listener and then dismisses.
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

/**
 * A status of 0 selects the success image and text. Any other value, such as 1 or -1, selects the
 * failure pair.
 */
class StatusDialog(private val activity: Activity, val status: Int = 0) : Dialog(activity, R.style.TransparentDialog2), View.OnClickListener{
    var listener: ConfirmListener? = null
    override fun onClick(v: View?) {
        listener?.onConfirm()
        dismiss()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_setting)
        // Back presses and outside touches are disabled, so tv_confirm is the only way to close
        // the dialog and fire listener.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        if (status == 0){
            findViewById<ImageView>(R.id.iv_logo).setImageResource(R.drawable.dialog_setting_success)
            findViewById<TextView>(R.id.tv_status).text = "尊享奇妙来电"
        }else{
            findViewById<ImageView>(R.id.iv_logo).setImageResource(R.drawable.dialog_setting_faild)
            findViewById<TextView>(R.id.tv_status).text = "未开通相应权限，设置失败"
        }

        val mConfirm = findViewById<TextView>(R.id.tv_confirm)
        mConfirm.setOnClickListener(this)
        AdBanner.showBanner(activity,findViewById<FrameLayout>(R.id.fl_container))
    }

    interface ConfirmListener {
        fun onConfirm()
    }
}
