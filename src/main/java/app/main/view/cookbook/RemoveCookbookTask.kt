package app.main.view.cookbook

import com.google.gson.Gson
import com.almeza.asdozkcm.cookbook.CookbookActivity
import common.util.AppPrefs

/**
 * Removes this cookbook's id from the stored list and saves the result back to prefs.
 */
class RemoveCookbookTask(private val bean: Cookbook, private val activity: CookbookActivity) : ActivityNavigator.Task {
    override fun run() {
        val list = loadCookbooks()
        val iterator = list.iterator()
        // Every entry with a matching id goes, duplicates included; the iterator permits removal
        // during the loop.
        while (iterator.hasNext()) {
            if (iterator.next().id == bean.id) {
                iterator.remove()
            }
        }
        if (list.isEmpty()) {
            AppPrefs.put("cookbook", "")
        } else {
            AppPrefs.put("cookbook", Gson().toJson(list))
        }
        // The refresh happens after the save, so the reload sees the removal.
        CookbookActivity.refreshList(activity)
    }
}
