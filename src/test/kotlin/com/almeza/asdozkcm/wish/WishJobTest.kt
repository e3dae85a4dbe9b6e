/*
 * Robolectric tests of the wish screens: the hub opened from home, the editor with its tags,
 * anonymity and completion date, and the list, all checked against what loadWishes reads back.
 * next builds whichever activity the given one last started and checks its class; openFromList
 * opens a new WishListActivity and taps its first row to reach the editor. A new editor is reached
 * through the static WishEditActivity.wishItem, which is set before the activity is built. The
 * tests also check that empty input is refused and how new wishes get ids after seeded ones are
 * edited.
 */
package com.almeza.asdozkcm.wish

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.date.WishItem
import app.ui.date.loadWishes
import com.google.gson.Gson
import com.lib.common.wish.YearMonthDayPicker
import com.xd.callshow.starrysky.R
import common.util.AppPrefs.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.almeza.asdozkcm.click
import com.almeza.asdozkcm.fromHome
import com.almeza.asdozkcm.row
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class WishJobTest {

    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun addTag(editor: WishEditActivity, tag: String) {
        // tags.size - 1 is the last row, whose tagView opens the tag dialog; with no tags yet it
        // is row 0, as in the empty-tag test.
        click(row(editor.rv_tag, editor.tags.size - 1, R.id.tagView))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_tag_content).setText(tag)
        click(dialog.findViewById(R.id.tv_save))
    }

    private fun openFromList(): WishEditActivity {
        val list = Robolectric.buildActivity(WishListActivity::class.java).setup().get()
        click(list.findViewById<RecyclerView>(R.id.rv_wish).findViewHolderForAdapterPosition(0)!!.itemView)
        return next(list, WishEditActivity::class.java)
    }

    private fun newEditor(): WishEditActivity {
        // A fresh WishItem in the static field makes the editor start a new wish.
        WishEditActivity.wishItem = WishItem()
        return Robolectric.buildActivity(WishEditActivity::class.java).setup().get()
    }

    @Test
    fun hubNewWishWithTagListEditWithCompletionDateDelete() {
        val hub = fromHome(R.id.tv_home_wish, CloudWishActivity::class.java)
        // tv_number counts stored wishes: 0 before the save and 1 once the hub has resumed.
        assertEquals("0", hub.get().findViewById<TextView>(R.id.tv_number).text.toString())
        click(hub.get().findViewById(R.id.tv_xy))
        val editor = next(hub.get(), WishEditActivity::class.java)
        assertEquals("记录心愿", editor.tv_title.text.toString())
        addTag(editor, "海边")
        addTag(editor, "旅行")
        // After the canonIv tap on row 0, only the first tag typed is saved, as the check further
        // down shows.
        click(row(editor.rv_tag, 0, R.id.canonIv))
        editor.et_content.setText("去看海")
        click(editor.tv_save)
        assertTrue(editor.isFinishing)

        hub.pause().resume()
        assertEquals("1", hub.get().findViewById<TextView>(R.id.tv_number).text.toString())
        click(hub.get().findViewById(R.id.tv_more))
        val list = next(hub.get(), WishListActivity::class.java)
        val rows = list.findViewById<RecyclerView>(R.id.rv_wish)
        assertEquals("去看海", (row(rows, 0, R.id.tv_date_title) as TextView).text.toString())

        val edit = openFromList()
        assertEquals("编辑心愿", edit.tv_title.text.toString())
        // tv_yes makes the wish anonymous, which is saved as anonymous true.
        click(edit.tv_yes)
        click(edit.tv_complete_time)
        val dateDialog = ShadowDialog.getLatestDialog()
        // The date is set on the picker itself and confirmed with tv_sure.
        dateDialog.findViewById<YearMonthDayPicker>(R.id.select_year_month_day)
            .setDate(Calendar.getInstance().apply { set(2027, Calendar.MARCH, 9) })
        click(dateDialog.findViewById(R.id.tv_sure))
        click(edit.tv_save)
        val saved = loadWishes().single()
        assertEquals(listOf("海边"), saved.tags)
        assertTrue(saved.anonymous)
        // The completion year, month and day are stored in likeCount, commentCount and shareCount,
        // with the month counted from 1, one more than the Calendar constant.
        assertEquals(listOf(2027, 3, 9), listOf(saved.likeCount, saved.commentCount, saved.shareCount))

        val again = openFromList()
        // When reopened, the editor shows the stored date as year-month-day with no zero padding.
        assertEquals("2027-3-9", again.tv_complete_time.text.toString())
        click(again.tv_delete)
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure))
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertTrue(loadWishes().isEmpty())
    }

    @Test
    fun emptyTagAndEmptyContentAreRefused() {
        val editor = newEditor()
        click(row(editor.rv_tag, 0, R.id.tagView))
        // An empty tag is refused with a toast, and the tag dialog stays open.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_save))
        assertEquals("标签内容不能为空~", ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        click(editor.tv_save)
        assertEquals("愿望内容不能为空~", ShadowToast.getTextOfLatestToast())
        assertFalse(editor.isFinishing)
        assertTrue(loadWishes().isEmpty())
    }

    @Test
    fun editorOpenedWithoutAnItemWritesANewWish() {
        // With wishItem null, the editor still starts a new wish, which takes id 1 in count.
        WishEditActivity.wishItem = null
        val editor = Robolectric.buildActivity(WishEditActivity::class.java).setup().get()
        assertEquals("记录心愿", editor.tv_title.text.toString())
        editor.et_content.setText("a")
        click(editor.tv_save)
        assertEquals(listOf(1 to "a"), loadWishes().map { it.count to it.text })
    }

    @Test
    fun newWishAfterAnEditTakesAnUnusedId() {
        // Two wishes with ids 1 and 2 in count are seeded, with the wish_id counter at 2.
        put("wish", Gson().toJson(listOf(WishItem(count = 1, text = "a"), WishItem(count = 2, text = "b"))))
        put("wish_id", 2)
        val edit = openFromList()
        edit.et_content.setText("a2")
        click(edit.tv_save)
        val create = newEditor()
        create.et_content.setText("c")
        click(create.tv_save)
        // The edit keeps id 1 and changes its text; the new wish takes 3, one past the counter.
        assertEquals(listOf(1 to "a2", 2 to "b", 3 to "c"), loadWishes().map { it.count to it.text })
    }
}
