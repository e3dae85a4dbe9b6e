/*
 * Opens the local video list from the home screen via fromHome, with MediaStoreFake filling the
 * media store. The tests check which durations are listed, that choosing a video saves it as the
 * call video, and that a missing permission leads to PermissionSettingActivity. openList lays out
 * the list so view holders exist before tapFirst. Durations are given in milliseconds. 15000 and
 * 20000 are listed, while 9000 and 31000 are not.
 */
package com.brivera.localvideo

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.telecom.TelecomManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.almeza.asdozkcm.fromHome
import com.xd.callshow.starrysky.R
import common.util.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaStore
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class LocalVideoActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun openList(): Pair<Activity, RecyclerView> {
        // Thumbnail requests get a 4×4 stub bitmap, so every row can load a cover.
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        // the home button asks for all-files access first; it is granted on this storage
        ShadowEnvironment.addExternalDir("ext")
        // fromHome returns a controller, and get() takes the activity from it.
        val activity = fromHome(R.id.iv_local_video, LocalVideoActivity::class.java).get()
        val list = activity.findViewById<RecyclerView>(R.id.rcv_local_video)
        // The list needs a layout pass before findViewHolderForAdapterPosition returns holders.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return activity to list
    }

    private fun tapFirst(list: RecyclerView) {
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.videoCover).performClick()
        // Idling lets the dialog or the started screen that follows the tap appear.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aVideoOfTheRightLengthIsListedAndChosenAsTheCallVideo() {
        // Of the 15 s and 9 s videos, only the first is listed. Its value from MediaStoreFake is
        // kept to compare with the stored preference.
        val (fifteenSeconds, _) = MediaStoreFake.videos(15000, 9000)
        // Default dialer, overlay permission and the three phone permissions are all in place
        // here, so the tap reaches the confirm dialog instead of the permission screen.
        shadowOf(app.getSystemService(TelecomManager::class.java)).setDefaultDialerPackage(app.packageName)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS)
        val (activity, list) = openList()

        assertEquals(1, list.adapter!!.itemCount)
        // 15000 ms is shown as minutes:seconds, "00:15".
        assertEquals("00:15", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_duration).text)
        tapFirst(list)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()

        // The preference holds the string form of the chosen video's value.
        assertEquals(fifteenSeconds.toString(), AppPrefs.getString("CallPhoneVideo"))
        assertTrue(activity.isFinishing)
        // The screen returns RESULT_OK to whatever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun withNoVideoOfTheRightLengthTheEmptyViewShows() {
        // A 31 s video is too long to list, so the store holds nothing acceptable.
        MediaStoreFake.videos(31000)
        val (activity, list) = openList()
        // With no matches, the list is hidden and ll_no_video is shown in its place.
        assertEquals(View.GONE, list.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_no_video).visibility)
    }

    @Test
    fun aMissingPermissionOpensThePermissionScreen() {
        // A 20 s video is listed, but none of the phone permissions from the first test are
        // granted.
        MediaStoreFake.videos(20000)
        val (activity, list) = openList()
        tapFirst(list)
        assertEquals(PermissionSettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Nothing is saved, so the preference reads back as empty.
        assertEquals("", AppPrefs.getString("CallPhoneVideo"))
    }
}
