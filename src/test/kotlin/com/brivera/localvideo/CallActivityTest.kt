/*
 * Exercises CallActivity when it is started by a dial intent or by an incoming-call intent
 * carrying "phone" and "type" extras. For a dial, the number comes from the tel: URI, and pick-up
 * hands the call to the system with ACTION_CALL and closes the screen. For an incoming call, the
 * SMS button sends a canned reply through SmsManager once SEND_SMS is granted, and shows a tip
 * dialog when the permission is denied. setUp starts the StandIn server before each test.
 */
package com.brivera.localvideo

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.xd.callshow.starrysky.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSmsManager
import standin.StandIn

@RunWith(RobolectricTestRunner::class)
class CallActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        StandIn.start()
    }

    /**
     * Marks the call as incoming with CallService.CallType.CALL_IN.
     */
    private fun incoming() = Robolectric.buildActivity(CallActivity::class.java,
        Intent(app, CallActivity::class.java).putExtra("phone", "13800138000").putExtra("type", CallService.CallType.CALL_IN)).setup().get()

    @Test
    fun aDialIntentPlacesTheCallThroughTheSystem() {
        val activity = Robolectric.buildActivity(CallActivity::class.java, Intent(Intent.ACTION_DIAL, Uri.parse("tel:10086"))).setup().get()
        // The number shown is the scheme-specific part of the tel: URI.
        assertEquals("10086", activity.findViewById<TextView>(R.id.tv_call_number).text.toString())
        // ll_call_1 is hidden for a dial intent.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_call_1).visibility)

        activity.findViewById<View>(R.id.iv_phone_pick_up).performClick()
        val placed = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, placed.action)
        assertEquals("tel:10086", placed.dataString)
        // After handing the call to the system, the screen closes itself.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anSmsReplyGoesToTheCallerOnceAllowed() {
        // Granting SEND_SMS first means no permission request comes between the tap and the send.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS)
        incoming().findViewById<View>(R.id.tv_sms).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_sms_reply_1).performClick()

        // The shadow of the default SmsManager records the last text sent, with its destination
        // and body.
        val sent: ShadowSmsManager.TextSmsParams = shadowOf(android.telephony.SmsManager.getDefault()).lastSentTextMessageParams
        assertEquals("13800138000", sent.destinationAddress)
        assertEquals("我正在忙，稍后回电", sent.text)
    }

    @Test
    fun aRefusedSmsPermissionShowsTheTip() {
        val activity = incoming()
        activity.findViewById<View>(R.id.tv_sms).performClick()
        // Idling lets the permission request be issued before it is read back.
        ShadowLooper.idleMainLooper()
        val request = shadowOf(activity).lastRequestedPermission
        // Robolectric never answers a permission request itself, so the denial is delivered by
        // hand with the request's own code and permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // The tip dialog appears on a later looper turn.
        ShadowLooper.idleMainLooper()
        assertEquals("无法使用发短信权限", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.permission_tip_wm_title).text.toString())
    }
}
