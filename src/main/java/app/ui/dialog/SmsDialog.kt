package app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.telephony.SmsManager
import android.widget.TextView
import android.widget.Toast
import com.xd.callshow.starrysky.R

/**
 * Quick SMS replies to the caller, offered from the call screen once SEND_SMS is granted. A tap
 * sends that reply to [phone] and closes the dialog.
 */
class SmsDialog(private val activity: Activity, private val phone: String?) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sms)
        for (id in intArrayOf(R.id.tv_sms_reply_1, R.id.tv_sms_reply_2, R.id.tv_sms_reply_3)) {
            val reply = findViewById<TextView>(id)
            reply.setOnClickListener { send(reply.text.toString()) }
        }
    }

    private fun send(text: String) {
        if (!phone.isNullOrEmpty()) {
            @Suppress("DEPRECATION") SmsManager.getDefault().sendTextMessage(phone, null, text, null, null)
            Toast.makeText(activity, "短信已发送", Toast.LENGTH_SHORT).show()
        }
        dismiss()
    }
}
