/*
 * A confirm callback that deletes a cookbook. It reloads the stored list, removes every entry
 * whose id matches bean.id, writes the list back under the "cookbook" preference key as JSON, and
 * refreshes the activity's empty-state view.
 */
package app.main.view.cookbook

import app.cookbook.ui.ConfirmDialog
import app.cookbook.ui.Cookbook
import app.cookbook.ui.CookbookLoader.loadCookbooks
import com.google.gson.Gson
import com.almeza.asdozkcm.cookbook.CookbookActivity
import common.util.AppPrefs

class RemoveCookbookTask(private val bean: Cookbook, private val activity: CookbookActivity) : ConfirmDialog.OnConfirmListener {
    override fun onConfirm() {
        val list = loadCookbooks()
        val iterator = list.iterator()
        // The explicit iterator allows removal during the loop. It also removes duplicate entries
        // that share the id.
        while (iterator.hasNext()) {
            if (iterator.next().id == bean.id) {
                iterator.remove()
            }
        }
        // An emptied list is stored as an empty string rather than as the JSON text "[]".
        if (list.isEmpty()) {
            AppPrefs.put("cookbook", "")
        } else {
            AppPrefs.put("cookbook", Gson().toJson(list))
        }
        CookbookActivity.refreshEmptyView(activity)
    }
}
