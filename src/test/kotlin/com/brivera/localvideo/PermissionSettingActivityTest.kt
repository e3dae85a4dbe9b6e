/*
 * Drives the permission settings screen under Robolectric and checks each row's label and the
 * count of items still to enable. Each test gets a new activity, built after the write-settings
 * app op is set to errored. The helper clicks through the phone-call dialog and answers the system
 * prompt through onRequestPermissionsResult. Other tests read the intents started by the one-tap
 * button, or make the app the default dialer before returning the activity result.
 */
package com.brivera.localvideo

import android.app.Activity
import android.app.AppOpsManager
import android.app.Application
import android.content.pm.PackageManager
import android.os.Process
import androidx.test.core.app.ApplicationProvider
import android.provider.Settings
import android.telecom.TelecomManager
import app.callshow.call.PhoneCallSetDialog
import android.view.View
import android.widget.TextView
import com.xd.callshow.starrysky.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PermissionSettingActivityTest {

    /**
     * The op is set before setup(), because setup() runs the lifecycle, so the screen's first
     * state is already built with write-settings errored.
     */
    private val activity = run {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        Robolectric.buildActivity(PermissionSettingActivity::class.java).setup().get()
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Taps the keep-call row and the dialog's open button, then answers the system prompt. */
    private fun answerPhonePermissions(granted: Boolean) {
        activity.findViewById<View>(R.id.running_keep_call_normally).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_phone_call_set_open).performClick()
        // Runs work that the click posted to the main thread before lastRequestedPermission is
        // read.
        ShadowLooper.idleMainLooper()
        val request = shadowOf(activity).lastRequestedPermission
        // Granting through the shadow application changes what later permission checks return, not
        // only the callback's array; a denial leaves them ungranted.
        if (granted) shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Every entry in the results array gets the same answer, sized to the request, so a
        // two-permission request that is granted gives [0, 0] and a denied one gives [-1, -1].
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
        // Lets the row and the count update from posted work before the test reads them.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aGrantedRowReadsOpenedAndTheCountDrops() {
        assertEquals("4项", text(R.id.set_permission_total))
        assertEquals("去开启", text(R.id.tv_running_keep_call_normally))

        // Granting the phone permissions turns this row from 去开启 to 已开启 and lowers the total from
        // 4项 to 3项.
        answerPhonePermissions(granted = true)

        assertEquals("已开启", text(R.id.tv_running_keep_call_normally))
        assertEquals("3项", text(R.id.set_permission_total))
    }

    @Test
    fun aRefusedRequestShowsTheSettingsTip() {
        answerPhonePermissions(granted = false)
        // The !! fails the test if the denial did not create the tip dialog.
        assertTrue(activity.permissionDialog!!.isShowing)
        assertEquals("去开启", text(R.id.tv_running_keep_call_normally))
    }

    @Test
    fun theOneTapButtonRequestsAllFour() {
        activity.findViewById<TextView>(R.id.tv_one_touch_permission).performClick()
        // nextStartedActivity returns null once the queue is empty, which ends the sequence, so
        // every started intent is drained. The set ignores both order and duplicates.
        val actions = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.action }.toSet()
        // Only three intents cover the four items, and the fourth is the phone-call dialog checked
        // next.
        assertEquals(setOf("android.app.role.action.REQUEST_ROLE", Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Settings.ACTION_MANAGE_WRITE_SETTINGS), actions)
        assertTrue(ShadowDialog.getLatestDialog() is PhoneCallSetDialog)
    }

    @Test
    fun returningWithTheDialerRoleTheRowReadsOpened() {
        activity.findViewById<View>(R.id.replace_incoming_call_interface).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // Making the app the default dialer between the request and its result acts as the user
        // accepting the role.
        shadowOf(activity.getSystemService(TelecomManager::class.java)).setDefaultDialerPackage(activity.packageName)
        // The request's own intent is passed back so the result reaches onActivityResult with the
        // matching request code.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertEquals("已开启", text(R.id.tv_replace_incoming_call_interface))
        assertEquals("3项", text(R.id.set_permission_total))
    }
}
