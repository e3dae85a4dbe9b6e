/*
 * Closes the agreement screen when the view it is attached to is clicked.
 */
package activity

import android.view.View
import com.xd.callshow.agreement.AgreementActivity

class FinishAgreementListener(private val activity: AgreementActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.finish()
    }
}
