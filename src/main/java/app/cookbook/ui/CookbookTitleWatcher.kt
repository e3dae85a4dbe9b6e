/*
 * Keeps the title counter in step with the title field as "length/12" after each edit, reading the
 * field itself rather than the passed Editable.
 */
package app.cookbook.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.xd.callshow.starrysky.R

/** 标题变化时刷新字数统计 */
class CookbookTitleWatcher(private val dialog: CookbookEditDialog) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * Length counts UTF-16 chars, so an emoji adds 2.
     */
    override fun afterTextChanged(s: Editable?) {
        dialog.findViewById<TextView>(R.id.tv_title_count).text =
            (dialog.findViewById<EditText>(R.id.edt_title).text.toString().length
                .toString() + "/12")
    }
}
