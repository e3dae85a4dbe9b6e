/*
 * A clickable span opens `AgreementActivity` with the user agreement page key, a title and type 1,
 * and draws underlined blue text like the privacy span.
 */
package app.ui.agreement

import android.content.Intent
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.xd.callshow.agreement.AgreementActivity

class UserAgreementSpan(private val dialog: AgreementDialog) : ClickableSpan() {

    override fun onClick(widget: View) {
        dialog.context.apply {
            val intent = Intent()
            intent.putExtra("url", "user_agreement")
            intent.putExtra("title", "用户协议")
            intent.putExtra("type", 1)
            intent.setClass(this, AgreementActivity::class.java)
            startActivity(intent)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // This color overrides the default link color set by `super.updateDrawState`.
        ds.color = Color.parseColor("#006AFF")
        ds.isUnderlineText = true
    }

}
