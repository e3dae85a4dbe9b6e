/*
 * Seeds the call-show history as a JSON list under the "history_manager" preference, then opens
 * the history screen. It checks the display order, the tap-through to the video feed, and that an
 * edit-mode deletion is written back to the same preference. Rows are read through
 * RecyclerView.row, which advances the main looper 100 ms before the lookup so the adapter has
 * bound them.
 */
package com.app.settings

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivera.localvideo.VideoFeedActivity
import com.data.model.CallShowResponse
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.xd.callshow.starrysky.R
import common.util.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CallHistoryActivityTest {
    /**
     * Each entry gets its id as a string and the name "video N" that titles() reads back.
     */
    private fun entry(id: Int) = CallShowResponse.DataDTO().apply {
        this.id = "$id"
        nm = "video $id"
        url = "https://api.kuyinyun.com/media/video/$id.mp4"
    }

    private fun RecyclerView.row(position: Int): View {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The !! fails if the position was never laid out.
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Returns one title per adapter item, in display order.
     */
    private fun RecyclerView.titles() = (0 until adapter!!.itemCount).map { row(it).findViewById<TextView>(R.id.title).text.toString() }

    /**
     * Parses the preference back and keeps each entry's id in stored order.
     */
    private fun storedIds() = Gson().fromJson(AppPrefs.getString("history_manager"), JsonArray::class.java).map { it.asJsonObject["id"].asString }

    @Test
    fun historyShowsNewestFirstOpensTheFeedAndDeletesTheSelected() {
        // CallHistoryAction appends each new call show at the end
        AppPrefs.put("history_manager", Gson().toJson(listOf(entry(1), entry(2), entry(3))))
        val activity = Robolectric.buildActivity(CallHistoryActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rcv_call_history)
        // Stored as 1, 2, 3 and displayed reversed, so the last entry appended comes first.
        assertEquals(listOf("video 3", "video 2", "video 1"), list.titles())

        // Row 1 on screen is entry 2.
        list.row(1).performClick()
        assertEquals(VideoFeedActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The feed is handed the list statically, and startPosition must point at the entry that
        // was tapped.
        assertEquals("2", VideoFeedActivity.videoList!![VideoFeedActivity.startPosition].id)

        val edit = activity.findViewById<TextView>(R.id.tv_edit)
        edit.performClick()
        // In edit mode the delete control stays disabled until something is selected.
        assertFalse(edit.isEnabled)
        list.row(1).findViewById<CheckBox>(R.id.checkbox).performClick()
        assertTrue(edit.isEnabled)
        // The second click now deletes, and it asks for confirmation through a dialog first.
        edit.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()

        // The preference keeps its oldest-first order with entry 2 removed, while the list still
        // shows newest first.
        assertEquals(listOf("1", "3"), storedIds())
        assertEquals(listOf("video 3", "video 1"), list.titles())
    }
}
