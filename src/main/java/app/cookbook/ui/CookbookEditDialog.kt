/*
 * Bottom-anchored, full-width dialog for editing a cookbook's title and ingredient rows, creating
 * a new cookbook when none is passed. onCreate builds the list, chooses the id and fills the
 * fields. It then hands clicks and title edits to listener classes that get this dialog and reach
 * back into its views and public fields, such as adapter and activity.
 */
package app.cookbook.ui

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import common.util.AppPrefs
import app.media.ringtone.ClickDebouncer
import com.xd.callshow.starrysky.R

/** 食谱编辑对话框：维护标题与食材列表 */
class CookbookEditDialog(
    val activity: Activity,
    val cookbook: Cookbook? = null):
Dialog(activity, R.style.Dialog_App_NormalDialog) {
    /**
     * Null until onCreate runs.
     */
    var adapter: IngredientAdapter? = null
    var cookbookId = 0

    interface OnSubmitListener {
        fun onSubmit()
    }

    var submitListener: OnSubmitListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_edit_cookbook_layout)
        // Neither back press nor an outside tap cancels the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val dialogWindow = window!!
        val lp: WindowManager.LayoutParams = dialogWindow.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        findViewById<RecyclerView>(R.id.rv_cookbook).layoutManager = LinearLayoutManager(
            activity
        )
        adapter = IngredientAdapter(
            activity)
        findViewById<RecyclerView>(R.id.rv_cookbook).adapter = adapter
        // New cookbook: id 1 when CookbookLoader returns none, otherwise the stored cookbook_id
        // plus one (stored 3 gives 4), and one empty row to start.
        if (cookbook == null) {
            cookbookId = if (CookbookLoader.loadCookbooks().size == 0) {
                1
            } else {
                AppPrefs.getInt("cookbook_id") + 1
            }
            adapter?.addData(
                ItemDraft())
        } else {
            cookbookId = cookbook.id
            cookbook.description
            findViewById<EditText>(R.id.edt_title).setText(cookbook.title)
            // The title watcher is attached only afterwards, so setText does not update the
            // counter; it is set by hand here, e.g. title "Soup" gives 4/12.
            findViewById<TextView>(R.id.tv_title_count).text =
                (findViewById<EditText>(R.id.edt_title).text.toString().length
                        .toString() + "/12")
            adapter?.setNewData(cookbook.items)
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(
            DismissClickListener(
                this
            )
        )
        findViewById<EditText>(R.id.edt_title).addTextChangedListener(
            CookbookTitleWatcher(
                this
            )
        )
        ClickDebouncer.attach(findViewById<ImageView>(R.id.iv_add), AddIngredientRowListener(this))
        adapter?.setOnItemChildClickListener(IngredientRowClickListener(this))
        ClickDebouncer.attach(findViewById<TextView>(R.id.tv_save), CookbookSaver(this))
    }
}
