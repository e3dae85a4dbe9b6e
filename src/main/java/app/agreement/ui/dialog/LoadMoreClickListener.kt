/*
 * Handles view clicks by asking the wrapped LoadMoreModule to load more, but only in certain load
 * states.
 */
package app.agreement.ui.dialog

import android.view.View
import app.loadmore.LoadMoreStatus

class LoadMoreClickListener (
    @JvmField val loadMoreModule: LoadMoreModule
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Only Fail or Complete triggers loadMore; any other status, including null, leaves the
        // click doing nothing.
        when (loadMoreModule.loadMoreStatus) {
            LoadMoreStatus.Fail -> {
                loadMoreModule.loadMore()
            }
            LoadMoreStatus.Complete -> {
                loadMoreModule.loadMore()
            }
            else -> {
            }
        }
    }
}
