package app.agreement.ui.dialog

import android.view.View
import app.loadmore.LoadMoreStatus

class AgreementClickListener (
    @JvmField val watcher: CharCountWatcher
) : View.OnClickListener {

    /**
     * Only Fail and Complete call loadMore; a null or any other status leaves the click with no
     * effect.
     */
    override fun onClick(v: View) {
        // 2. 使用 when (类似 Java 的 switch)
        when (watcher.loadMoreStatus) {
            LoadMoreStatus.Fail -> {
                watcher.loadMore()
            }
            LoadMoreStatus.Complete -> {
                watcher.loadMore()
            }
            else -> {
            }
        }
    }
}
