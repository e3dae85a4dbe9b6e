/*
 * A dialog completion callback that refreshes the empty-state view of the CookbookActivity it
 * holds.
 */
package app.main.view.cookbook

import app.ui.dialog.BaseDialog
import com.almeza.asdozkcm.cookbook.CookbookActivity

class RefreshCookbookListener(private val activity: CookbookActivity) : BaseDialog.OnDoneListener {
    override fun onDone() {
        CookbookActivity.refreshEmptyView(activity)
    }
}
