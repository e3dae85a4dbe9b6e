package app.cookbook.ui

import com.almeza.asdozkcm.cookbook.CookbookActivity

class RefreshOnSubmitListener(private val activity: CookbookActivity) : CookbookEditDialog.OnSubmitListener {
    override fun onSubmit() {
        // Submit callback: asks CookbookActivity to refresh its list.
        CookbookActivity.refreshEmptyView(activity)
    }
}
