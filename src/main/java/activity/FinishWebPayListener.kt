/*
 * Closes the web pay screen when the view it is attached to is clicked.
 */
package activity

import android.view.View
import com.xd.callshow.agreement.WebPayActivity

class FinishWebPayListener(private val activity: WebPayActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.finish()
    }
}
