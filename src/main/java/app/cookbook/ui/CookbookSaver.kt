/*
 * Validates the edit dialog's title and item drafts, builds a Cookbook from them and rewrites the
 * whole stored list as JSON under the "cookbook" preference. A null dialog.cookbook marks a new
 * entry; otherwise the stored entry with the same id is replaced. The submit listener and
 * dismissal run only inside the ad callback, after saving.
 */
package app.cookbook.ui

import android.widget.EditText
import app.ads.AdBanner
import com.google.gson.Gson
import app.media.ringtone.ClickDebouncer
import com.xd.callshow.starrysky.R
import java.text.SimpleDateFormat
import java.util.Date
import common.util.AppPrefs

/**
 * 保存任务（广告包裹）
 */
class CookbookSaver(private val dialog: CookbookEditDialog) : ClickDebouncer.Action {
    override fun execute() {
        val title = dialog.findViewById<EditText>(R.id.edt_title).text.toString().trim()
        if (title.isEmpty()) {
            AppPrefs.showToast("请输入标题")
            return
        }
        val list: MutableList<ItemDraft> = ArrayList<ItemDraft>()
        // Copies the drafts into a new list; the ItemDraft objects themselves are still shared
        // with the adapter.
        list.addAll(dialog.adapter!!.data)
        if (list.isEmpty()) {
            AppPrefs.showToast("请完整输入内容")
            return
        }
        for (item in list) {
            // One draft with an empty name or count aborts the whole save; checked is not
            // validated.
            if (item.name.isEmpty() || item.count.isEmpty()) {
                AppPrefs.showToast("请完整输入内容")
                return
            }
        }
        val cookbook = Cookbook()
        if (dialog.cookbook == null) AppPrefs.put("cookbook_id", dialog.cookbookId)
        cookbook.id = (dialog.cookbookId)
        if (dialog.cookbook != null) {
            // Edits keep the original date; new entries get today's date formatted as yyyy/MM/dd.
            cookbook.date = (dialog.cookbook!!.date)
        } else {
            cookbook.date = (SimpleDateFormat("yyyy/MM/dd").format(Date()))
        }
        cookbook.title = (dialog.findViewById<EditText>(R.id.edt_title).text.toString().trim())
        cookbook.items = (list)

        if (dialog.cookbook != null) {
            val books: MutableList<Cookbook> = CookbookLoader.loadCookbooks()
            // Replaces every stored entry with a matching id; if none matches, nothing is added.
            for (i in books.indices) {
                if (books[i].id == cookbook.id) {
                    books[i] = cookbook
                }
            }
            if (books.isEmpty()) {
                AppPrefs.put("cookbook", "")
            } else {
                AppPrefs.put("cookbook", Gson().toJson(books))
            }
        } else {
            val books: MutableList<Cookbook> = CookbookLoader.loadCookbooks()
            val iterator = books.iterator()
            // Drops any stored entries with the same id so the new cookbook appears once, at the
            // end.
            while (iterator.hasNext()) {
                val book = iterator.next()
                if (book.id == cookbook.id) {
                    iterator.remove()
                }
            }
            books.add(cookbook)
            if (books.isEmpty()) {
                AppPrefs.put("cookbook", "")
            } else {
                AppPrefs.put("cookbook", Gson().toJson(books))
            }
        }
        AdBanner.showAdAndRun(dialog.activity) {
            if (dialog.submitListener != null) dialog.submitListener!!.onSubmit()
            dialog.dismiss()
        }
    }
}
