package com.brivera.localvideo

import com.app.settings.Screens.waitFor
import android.Manifest
import android.app.Activity
import android.app.Application
import android.media.MediaFormat
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.callshow.call.VideoFeedPageLoader
import app.callshow.call.LikeClickListener
import app.download.task.DownloadHelper
import app.ui.dialog.StatusDialog
import com.appmessage.bean.ActionMessage
import com.data.model.CallShowResponse
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.xd.callshow.starrysky.R
import common.util.AppPrefs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import standin.StandIn

@RunWith(RobolectricTestRunner::class)
class VideoFeedActivityTest {
    /**
     * Records the message of every ActionMessage posted while it is registered, keeping null
     * messages as null and keeping them in order.
     */
    class Events {
        val messages = mutableListOf<String?>()

        @Subscribe
        fun on(event: ActionMessage) {
            messages += event.message
        }
    }

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        StandIn.start()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @After
    fun tearDown() {
        // ShadowMediaExtractor tracks are static, so without this reset the audio track from the
        // first test would make the second test's video seem to have audio.
        ShadowMediaExtractor.reset()
    }

    /**
     * Builds a feed item whose id, name and URLs all come from the number, so 1001 gives id "1001"
     * and a URL ending in 1001.mp4.
     */
    private fun video(id: Int) = CallShowResponse.DataDTO().apply {
        this.id = "$id"
        nm = "video $id"
        url = "https://api.kuyinyun.com/media/video/$id.mp4"
        pvurl = "https://api.kuyinyun.com/media/img/$id.jpg"
    }

    /** Opens the feed the way the home list and the history do. */
    private fun openFeed(videos: List<CallShowResponse.DataDTO>, page: Int = 0): VideoFeedActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // launch only starts an intent. The caller's shadow records that intent, and the feed is
        // then built from it.
        VideoFeedActivity.launch(caller, videos, 0, "318630", page)
        val intent = shadowOf(caller).nextStartedActivity
        return Robolectric.buildActivity(VideoFeedActivity::class.java, intent).setup().get()
    }

    @Test
    fun setAsCallShowDownloadsTheVideoStoresItAndAddsItToHistory() {
        val url = video(1001).url
        // the downloaded video has one audio track, which becomes the call-show ring
        val audio = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1)
        audio.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024)
        // The track is keyed on the path the download writes to, so the extractor finds the audio
        // when the app opens the downloaded file.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(DownloadHelper.getVideoPath(url)), audio, ByteArray(4096))
        val events = Events().also { EventBus.getDefault().register(it) }

        val feed = openFeed(listOf(video(1001)))
        feed.currentHolder!!.tvSet.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_set_call).performClick()
        // The confirm dialog is not read at once. waitFor polls until the latest dialog is a
        // StatusDialog and returns it.
        val confirm = waitFor(200) { ShadowDialog.getLatestDialog() as? StatusDialog }
        confirm.findViewById<View>(R.id.tv_confirm).performClick()
        // Unregistering before the asserts stops later posts from adding to the collected
        // messages.
        EventBus.getDefault().unregister(events)

        assertEquals(DownloadHelper.getVideoPath(url), AppPrefs.getString("CallPhoneVideo"))
        assertEquals(DownloadHelper.getRingPath(url), AppPrefs.getString("CallShowRing"))
        // history_manager holds a JSON array of objects, and only their ids are compared, so
        // exactly one entry with id 1001 is expected.
        assertEquals(listOf("1001"), Gson().fromJson(AppPrefs.getString("history_manager"), JsonArray::class.java).map { it.asJsonObject["id"].asString })
        assertEquals(listOf<String?>("setCallPhone"), events.messages)
    }

    @Test
    fun aVideoWithoutAnAudioTrackIsNotSet() {
        val feed = openFeed(listOf(video(1002)))
        feed.currentHolder!!.tvSet.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_set_call).performClick()
        // No track was registered for video 1002, so no audio is found. The app shows this toast
        // and stores neither the video nor a history entry.
        assertEquals("视频处理失败！", waitFor(200) { ShadowToast.getTextOfLatestToast() })
        assertEquals("", AppPrefs.getString("CallPhoneVideo"))
        assertEquals("", AppPrefs.getString("history_manager"))
    }

    @Test
    fun likeTogglesOneStoredEntryPerVideo() {
        val feed = openFeed(listOf(video(1001)))
        // The listener is built straight on the adapter and the current holder, skipping the
        // view's own click handling.
        val like = LikeClickListener(feed.adapter!!, feed.currentHolder!!)
        like.onClick()
        assertEquals("""[{"id":"1001","liked":true}]""", AppPrefs.getString("callshow_like"))
        like.onClick()
        // The second click flips the same entry to false rather than adding a second one for id
        // 1001.
        assertEquals("""[{"id":"1001","liked":false}]""", AppPrefs.getString("callshow_like"))
    }

    @Test
    fun loadMoreAppendsTheNextPageAndStopsAtAShortPage() {
        // column 318630 has 14 videos: page 0 is full (10), page 1 is the last (4)
        val feed = openFeed((1001..1010).map { video(it) })
        // currentPage is static on the activity. Setting it to 1 makes the loader fetch the second
        // page.
        VideoFeedActivity.currentPage = 1
        VideoFeedPageLoader(feed).invoke("key")
        // Loading runs in a job, so the test waits until loadMoreJob exists and has completed.
        waitFor(200) { feed.loadMoreJob?.takeIf { it.isCompleted } }
        // The 10 items opened plus the 4 from page 1 give ids 1001 to 1014 in order.
        assertEquals((1001..1014).map { "$it" }, VideoFeedActivity.videoList!!.map { it.id })
        // Page 1 brought back fewer than 10 items, which ends paging.
        assertFalse(feed.canLoadMore)
    }
}
