/*
 * Drives the ringtone screen under Robolectric and checks what its taps leave behind. Each test
 * opens the screen, directly or through the home banner, and waits until the ring list has rows.
 * It then clicks rows and dialogs and checks the stored likes, the system ringtone setting, the
 * started activities and the media player state. setUp grants the storage permissions, adds an
 * external storage dir and allows the manage-storage and write-settings app ops, so every test
 * starts with all of them granted unless it revokes one itself. Use the helpers in this order:
 * open first, then row and setDialogFor, because a row exists only after the adapter has items and
 * the list has been laid out.
 */
package com.app.ringtone.ui

import com.app.settings.Screens.waitUntil
import android.app.AppOpsManager
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.download.task.DownloadHelper
import app.ring.main.ui.ringLikes
import app.ui.dialog.LikeDialog
import app.ui.dialog.PermissionDialog
import app.ui.dialog.SetRingDialog
import app.util.ads.storagePermissions
import com.host.application.TimerApplication
import com.xd.callshow.agreement.WebPayActivity
import com.xd.callshow.main.MainActivity
import com.xd.callshow.starrysky.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowEnvironment
import standin.StandIn
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RingtoneActivityTest {
    /**
     * A getter rather than a stored value, so each access asks ApplicationProvider for the
     * application of the test that is running.
     */
    private val app get() = ApplicationProvider.getApplicationContext<TimerApplication>()

    @Before
    fun setUp() {
        StandIn.start()
        // storagePermissions is an array, so the spread operator passes it as the varargs of
        // grantPermissions.
        shadowOf(app).grantPermissions(*storagePermissions)
        ShadowEnvironment.addExternalDir("storage")
        allow(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, true)
        allow(AppOpsManager.OPSTR_WRITE_SETTINGS, true)
    }


    /**
     * The mode is set for both Process.myUid() and the application's own uid, so the result is the
     * same whichever uid the checking code passes in. A false value maps to MODE_ERRORED.
     */
    private fun allow(op: String, allowed: Boolean) {
        val mode = if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED
        val ops = shadowOf(app.getSystemService(AppOpsManager::class.java))
        ops.setMode(op, Process.myUid(), app.packageName, mode)
        ops.setMode(op, app.applicationInfo.uid, app.packageName, mode)
    }

    private fun open(): RingtoneActivity {
        // setup() takes the activity through create, start and resume before the wait begins.
        val activity = Robolectric.buildActivity(RingtoneActivity::class.java).setup().get()
        // waitUntil(200) polls at most 200 times, about 50 ms apart, so it gives up after roughly
        // 10 s. A null adapter counts as zero rows.
        waitUntil(200) { (activity.ringAdapter?.itemCount ?: 0) > 0 }
        return activity
    }

    private fun RingtoneActivity.row(position: Int) = rcv_ring.let {
        // The RecyclerView creates view holders only during layout. Without this measure and
        // layout pass, findViewHolderForAdapterPosition returns null and the !! throws. Only
        // positions that fit in the 1080×1920 area get a holder.
        it.measure(1080, 1920)
        it.layout(0, 0, 1080, 1920)
        it.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun RingtoneActivity.setDialogFor(position: Int): SetRingDialog {
        // Tapping the row's set button is expected to open a SetRingDialog. If the tap opens
        // another dialog, or none, the cast on the next line throws.
        row(position).findViewById<TextView>(R.id.tv_set).performClick()
        return ShadowDialog.getLatestDialog() as SetRingDialog
    }

    /** The home banner opens the ringtone screen (RingtoneLauncher). */
    private fun openFromHomeBanner(): RingtoneActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling the main looper lets the home fragment attach its view before requireView() is
        // called.
        shadowOf(Looper.getMainLooper()).idle()
        main.homeFragment!!.requireView().findViewById<View>(R.id.ll_home_banner).performClick()
        // nextStartedActivity removes the intent from the shadow's queue, so a second read returns
        // the next one.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(RingtoneActivity::class.java.name, intent.component!!.className)
        // The screen is built from the banner's own intent, so any extras set by the banner reach
        // it, which open() does not do.
        val activity = Robolectric.buildActivity(RingtoneActivity::class.java, intent).setup().get()
        waitUntil(200) { (activity.ringAdapter?.itemCount ?: 0) > 0 }
        return activity
    }

    @Test
    fun columnsRingsLikeSetAsRingtoneAndColourRing() {
        val activity = openFromHomeBanner()
        // 324821 has five columns; the carousel and the Douyin column are dropped
        assertEquals(listOf("热歌榜", "新歌榜", "经典老歌"), activity.colList!!.map { it.name })
        // The adapter and the flow layout must agree: one chip per column.
        assertEquals(3, activity.subAdapter!!.itemCount)
        assertEquals(3, activity.flow_sub.childCount)
        // The first column shows a first page of 20 rings.
        assertEquals(20, activity.ringAdapter!!.itemCount)

        // a tap on a column selects it and loads its rings
        (activity.flow_sub.getChildAt(1) as ViewGroup).findViewById<TextView>(R.id.text).performClick()
        // Selecting the second column replaces the 20 rows with its 8 rings. The wait checks the
        // exact count, so leftover rows would fail it.
        waitUntil(200) { activity.ringAdapter!!.itemCount == 8 }
        assertTrue(activity.colList!![1].isSelected)
        // The ring is captured only after the switch, so the like, the download path and the
        // ringtone below all refer to the second column's first ring.
        val ring = activity.ringList[0]

        activity.row(0).findViewById<ImageView>(R.id.iv_like).performClick()
        // single() also fails if the like was stored twice for this ring.
        assertTrue(ringLikes().single { it.ringId == ring.id }.isLike!!)
        assertTrue((ShadowDialog.getLatestDialog() as LikeDialog).liked!!)

        activity.setDialogFor(0).findViewById<TextView>(R.id.tv_set_ring).performClick()
        // Setting the ringtone runs asynchronously: first the download, then the write to
        // Settings.System. The wait ends when RINGTONE is no longer null.
        waitUntil(200) { Settings.System.getString(app.contentResolver, Settings.System.RINGTONE) != null }
        val path = DownloadHelper.getRingPath(ring.audiourl)
        assertTrue(File(path).length() > 0)
        val ringtone = Uri.parse(Settings.System.getString(app.contentResolver, Settings.System.RINGTONE))
        // The content behind the ringtone URI must match the downloaded file byte for byte.
        assertArrayEquals(File(path).readBytes(), app.contentResolver.openInputStream(ringtone)!!.readBytes())
        // Write-settings was allowed in setUp, so no permission dialog should appear on this path.
        assertFalse(ShadowDialog.getLatestDialog() is PermissionDialog)

        // The colour-ring action on row 1 goes through a PermissionDialog. Its bt_quit button
        // leads to WebPayActivity, whose url extra ends with that row's ring id.
        activity.setDialogFor(1).findViewById<TextView>(R.id.tv_set_cl).performClick()
        (ShadowDialog.getLatestDialog() as PermissionDialog).findViewById<TextView>(R.id.bt_quit).performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(WebPayActivity::class.java.name, page.component!!.className)
        assertEquals("https://iring.diyring.cc/friend/YOUR_CHANNEL_ID?wno=" + activity.ringList[1].id, page.getStringExtra("url"))
    }

    @Test
    fun aShortPageEndsLoadMoreAndANewPageIsAppendedOnce() {
        val activity = open()
        assertEquals(20, activity.ringAdapter!!.itemCount)
        // autoLoadMore() returns true when it starts a load.
        assertTrue(activity.refreshLayout!!.autoLoadMore())
        waitUntil(200) { activity.ringAdapter!!.itemCount > 20 }
        // the column holds 24 rings: the second page brings the last 4, each once
        assertEquals(24, activity.ringAdapter!!.data.map { it.id }.distinct().size)
        assertEquals(24, activity.ringAdapter!!.itemCount)
        // After a page shorter than the first page's 20 rings, load-more is finished, so another
        // request returns false.
        assertFalse(activity.refreshLayout!!.autoLoadMore())
    }

    @Test
    fun leavingTheScreenReleasesThePlayer() {
        val controller = Robolectric.buildActivity(RingtoneActivity::class.java).setup()
        // The player is taken before teardown, because the activity is gone afterwards.
        val player = controller.get().mediaPlayer!!
        controller.pause().stop().destroy()
        // MediaPlayer enters END only after release(), so destroying the activity must release it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
    }

    @Test
    fun aSecondLikeTakesTheLikeBack() {
        val activity = open()
        val id = activity.ringList[0].id
        activity.row(0).findViewById<ImageView>(R.id.iv_like).performClick()
        // createdFromResId shows which drawable resource the like icon now holds. After one tap it
        // is icon_like.
        assertEquals(R.drawable.icon_like, shadowOf(activity.row(0).findViewById<ImageView>(R.id.iv_like).drawable).createdFromResId)
        activity.row(0).findViewById<ImageView>(R.id.iv_like).performClick()
        // The second tap keeps the same like record but turns its flag off, and the dialog and the
        // icon follow it.
        assertFalse(ringLikes().single { it.ringId == id }.isLike!!)
        assertFalse((ShadowDialog.getLatestDialog() as LikeDialog).liked!!)
        assertEquals(R.drawable.icon_love, shadowOf(activity.row(0).findViewById<ImageView>(R.id.iv_like).drawable).createdFromResId)
    }

    @Test
    fun withoutWriteSettingsTheSystemPageIsAskedForUntilItIsGranted() {
        // The app op is revoked before the screen opens, so the first ringtone attempt already
        // lacks the permission.
        allow(AppOpsManager.OPSTR_WRITE_SETTINGS, false)
        val activity = open()
        activity.setDialogFor(0).findViewById<TextView>(R.id.tv_set_ring).performClick()
        // The dialog appears only after the asynchronous part of setting the ringtone, hence the
        // wait.
        waitUntil(200) { ShadowDialog.getLatestDialog() is PermissionDialog }
        val ask = ShadowDialog.getLatestDialog() as PermissionDialog
        // The first dialog carries type 6. The one shown after a refused return (below) carries
        // type 1.
        assertEquals(6, ask.permissionType)
        ask.findViewById<TextView>(R.id.bt_quit).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.action)
        // The request code must be the activity's writeSettingsRequestCode, because receiveResult
        // below sends the result back under this code.
        assertEquals(activity.writeSettingsRequestCode, request.requestCode)

        // back without the grant: the permission dialog again, no ringtone
        shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_CANCELED, null)
        assertEquals(1, (ShadowDialog.getLatestDialog() as PermissionDialog).permissionType)
        assertEquals(null, Settings.System.getString(app.contentResolver, Settings.System.RINGTONE))

        // The op is granted before the OK result is delivered, so the retry that follows the
        // result finds the permission in place.
        allow(AppOpsManager.OPSTR_WRITE_SETTINGS, true)
        shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK, null)
        // On success the ringtone points to a MediaStore content URI, not to the downloaded file's
        // path.
        assertTrue(Settings.System.getString(app.contentResolver, Settings.System.RINGTONE)!!.startsWith("content://media/"))
    }
}
