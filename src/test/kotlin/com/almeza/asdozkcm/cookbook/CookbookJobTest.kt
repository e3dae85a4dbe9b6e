/*
 * Robolectric tests of the cookbook screen, driven through its add, edit and delete dialogs and
 * checked against what CookbookLoader reads back. dialog takes the latest dialog shown as a
 * CookbookEditDialog, and fill types a name and a count into one ingredient row of its
 * RecyclerView. The tests cover the full flow from the home screen, the refusal of an empty title
 * or a half-filled row, and how ids are chosen when cookbooks and the counter are seeded through
 * AppPrefs.
 */
package com.almeza.asdozkcm.cookbook

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cookbook.ui.Cookbook
import app.cookbook.ui.CookbookEditDialog
import app.cookbook.ui.CookbookLoader
import app.cookbook.ui.ItemDraft
import com.google.gson.Gson
import com.xd.callshow.starrysky.R
import common.util.AppPrefs.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.almeza.asdozkcm.click
import com.almeza.asdozkcm.fromHome
import com.almeza.asdozkcm.row
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CookbookJobTest {

    /**
     * This is only correct right after the click that opened the edit dialog, because ShadowDialog
     * gives back just the latest dialog shown.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as CookbookEditDialog

    private fun fill(dialog: Dialog, position: Int, name: String, count: String) {
        val rows = dialog.findViewById<RecyclerView>(R.id.rv_cookbook)
        (row(rows, position, R.id.edt_name) as EditText).setText(name)
        (row(rows, position, R.id.edt_count) as EditText).setText(count)
    }

    /**
     * Pairs of id and title in stored order, so a rename and the choice of ids can each be checked
     * in one comparison.
     */
    private fun titles() = CookbookLoader.loadCookbooks().map { it.id to it.title }

    @Test
    fun homeAddWithTwoIngredientsEditDelete() {
        val activity = fromHome(R.id.tv_home_cookbook, CookbookActivity::class.java).get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_cookbook)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_empty).visibility)

        click(activity.findViewById(R.id.iv_add))
        val add = dialog()
        add.findViewById<EditText>(R.id.edt_title).setText("番茄炒蛋")
        // The counter shows the title's length over its limit: the 4 characters typed out of 12.
        assertEquals("4/12", add.findViewById<TextView>(R.id.tv_title_count).text.toString())
        fill(add, 0, "番茄", "2个")
        // iv_add adds a second ingredient row, which fill then reaches at position 1.
        click(add.findViewById(R.id.iv_add))
        fill(add, 1, "鸡蛋", "3个")
        // Ticking iv_state on row 1 marks only the second ingredient, as the checked list false,
        // true shows.
        click(row(add.findViewById(R.id.rv_cookbook), 1, R.id.iv_state))
        click(add.findViewById(R.id.tv_save))
        val saved = CookbookLoader.loadCookbooks().single()
        assertEquals(listOf("番茄" to "2个", "鸡蛋" to "3个"), saved.items!!.map { it.name to it.count })
        assertEquals(listOf(false, true), saved.items!!.map { it.checked })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_empty).visibility)
        assertEquals("番茄炒蛋", (row(list, 0, R.id.tv_title) as TextView).text.toString())
        // Each cookbook row holds its own RecyclerView; tapping checkIv in its first row shows
        // autoLl in that row.
        val chapters = row(list, 0, R.id.rv_myImages) as RecyclerView
        click(row(chapters, 0, R.id.checkIv))
        assertEquals(View.VISIBLE, row(chapters, 0, R.id.autoLl).visibility)

        click(row(list, 0, R.id.iv_edit))
        val edit = dialog()
        assertEquals("番茄炒蛋", edit.findViewById<EditText>(R.id.edt_title).text.toString())
        edit.findViewById<EditText>(R.id.edt_title).setText("西红柿炒蛋")
        click(edit.findViewById(R.id.tv_save))
        // Editing keeps the id and replaces the title in place, so there is still exactly one
        // cookbook.
        assertEquals(listOf(saved.id to "西红柿炒蛋"), titles())
        assertEquals("西红柿炒蛋", (row(list, 0, R.id.tv_title) as TextView).text.toString())

        click(row(list, 0, R.id.iv_delete))
        // tv_sure is on the confirmation dialog, which is the latest one shown after the iv_delete
        // tap.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure))
        assertTrue(CookbookLoader.loadCookbooks().isEmpty())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_empty).visibility)
    }

    @Test
    fun missingTitleOrIncompleteRowIsRefused() {
        // Built directly, without the home screen; saving with no title is refused with a toast.
        val activity = Robolectric.buildActivity(CookbookActivity::class.java).setup().get()
        click(activity.findViewById(R.id.iv_add))
        click(dialog().findViewById(R.id.tv_save))
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast())

        // A second activity gives a fresh dialog; a row with a name but an empty count is refused,
        // the dialog stays open, and nothing is stored.
        val again = Robolectric.buildActivity(CookbookActivity::class.java).setup().get()
        click(again.findViewById(R.id.iv_add))
        val add = dialog()
        add.findViewById<EditText>(R.id.edt_title).setText("汤")
        fill(add, 0, "盐", "")
        click(add.findViewById(R.id.tv_save))
        assertEquals("请完整输入内容", ShadowToast.getTextOfLatestToast())
        assertTrue(add.isShowing)
        assertTrue(CookbookLoader.loadCookbooks().isEmpty())
    }

    @Test
    fun newCookbookAfterAnEditTakesAnUnusedId() {
        val items = mutableListOf(ItemDraft("盐", "1勺"))
        // Two cookbooks with ids 1 and 2 are seeded as JSON, with the counter at 2, the highest id
        // used.
        put("cookbook", Gson().toJson(listOf(Cookbook(1, title = "a", items = items), Cookbook(2, title = "b", items = items))))
        put("cookbook_id", 2)
        val activity = Robolectric.buildActivity(CookbookActivity::class.java).setup().get()
        click(row(activity.findViewById(R.id.rv_cookbook), 0, R.id.iv_edit))
        // Cookbook 1 is edited and saved unchanged before the add; the new cookbook still gets id
        // 3, one past the seeded counter, and no id repeats.
        click(dialog().findViewById(R.id.tv_save))
        click(activity.findViewById(R.id.iv_add))
        val add = dialog()
        add.findViewById<EditText>(R.id.edt_title).setText("c")
        fill(add, 0, "糖", "1勺")
        click(add.findViewById(R.id.tv_save))
        assertEquals(listOf(1 to "a", 2 to "b", 3 to "c"), titles())
    }
}
