/*
 * A clickable span opens `AgreementActivity` from the dialog's context with the privacy policy
 * page key, a title and type 1, and draws its text underlined in a fixed blue.
 */
package app.ui.agreement

import android.content.Intent
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.xd.callshow.agreement.AgreementActivity

class PrivacyPolicySpan(private val dialog: AgreementDialog) : ClickableSpan() {

    override fun onClick(widget: View) {
        dialog.context.apply {
            val intent = Intent()
            intent.putExtra("url", "privacy_agreement")
            intent.putExtra("title", "隐私协议")
            intent.putExtra("type", 1)
            intent.setClass(this, AgreementActivity::class.java)
            startActivity(intent)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Set after `super`, so this color replaces the link color that the base span applies.
        ds.color = Color.parseColor("#006AFF")
        ds.isUnderlineText = true
    }

}
