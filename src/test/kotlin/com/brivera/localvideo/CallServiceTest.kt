/*
 * Drives CallService the way the platform's Telecom binding does. ring() creates the service,
 * attaches a Phone through the shadow's setPhone, and registers the service's own listener on it.
 * It then swaps the in-call adapter's binder for a proxy that records method names, and hands over
 * a ParcelableCall. The service reacts by starting CallActivity, and each test builds that screen
 * from the application's next started intent. The tests check number formatting, the area looked
 * up from the StandIn server, the call video taken from the CallPhoneVideo preference, the call
 * timer label, and which calls reach Telecom.
 */
package com.brivera.localvideo

import android.app.Application
import android.net.Uri
import android.telecom.Call
import android.telecom.ParcelableCall
import android.telecom.Phone
import com.android.internal.telecom.IInCallAdapter
import org.robolectric.util.ReflectionHelpers
import standin.StandIn
import java.lang.reflect.Proxy
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import androidx.test.core.app.ApplicationProvider
import com.xd.callshow.starrysky.R
import common.util.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.greenrobot.eventbus.EventBus
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CallServiceTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Every call gets the id call-1 and a tel: handle built from the number. The child and
     * conferenceable id lists are set explicitly.
     */
    private fun call(number: String, state: Int): ParcelableCall = ParcelableCall.ParcelableCallBuilder()
        .setId("call-1").setState(state).setHandle(Uri.parse("tel:$number"))
        .setChildCallIds(emptyList()).setConferenceableCallIds(emptyList()).createParcelableCall()

    private fun label(activity: CallActivity) = activity.findViewById<TextView>(R.id.tv_call_number_label).text.toString()

    /** Binds CallService as Telecom does (its Phone, listener and adapter) and hands it a call. */
    private fun ring(number: String, state: Int = Call.STATE_RINGING): MutableList<String> {
        val service = Robolectric.setupService(CallService::class.java)
        // setPhone is called by reflection and creates the Phone the service keeps in mPhone.
        ReflectionHelpers.callInstanceMethod<Any>(shadowOf(service), "setPhone")
        val phone = ReflectionHelpers.getField<Phone>(service, "mPhone")
        // The service's own listener is registered, so calls added to the Phone reach the
        // service's callbacks.
        phone.addListener(ReflectionHelpers.getField<Phone.Listener>(service, "mPhoneListener"))
        val telecom = mutableListOf<String>()
        // Each adapter method called by the service adds its name to the returned list and returns
        // null. Answer and hang-up thus become entries in the list instead of reaching a real
        // Telecom.
        ReflectionHelpers.setField(ReflectionHelpers.getField<Any>(phone, "mInCallAdapter"), "mAdapter",
            Proxy.newProxyInstance(IInCallAdapter::class.java.classLoader, arrayOf(IInCallAdapter::class.java)) { _, m, _ -> telecom.add(m.name); null })
        shadowOf(service).addCall(call(number, state))
        // Idling runs the service's callbacks, which include starting CallActivity.
        ShadowLooper.idleMainLooper()
        return telecom
    }

    @Test
    fun aRingingCallPlaysTheCallVideoShowsNumberAndAreaAndIsAnsweredAndHungUp() {
        // The preference is set before ring(), so the screen reads it when it is created.
        AppPrefs.put("CallPhoneVideo", "content://media/external/video/media/7")
        StandIn.start()
        val telecom = ring("13800138000")

        val activity = Robolectric.buildActivity(CallActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // An 11-digit number is shown in 3-4-4 groups separated by dashes.
        assertEquals("138-0013-8000", activity.findViewById<TextView>(R.id.tv_call_number).text.toString())
        assertEquals("来电", label(activity))
        assertEquals("content://media/external/video/media/7", shadowOf(activity.findViewById<VideoView>(R.id.videoView)).videoPath)
        val area = activity.findViewById<TextView>(R.id.tv_call_loc)
        // The area lookup answers off the main thread. This polls up to 100 times, 100 ms apart,
        // idling the main looper each time so the posted update can run.
        for (i in 0 until 100) { if (area.text.isNotEmpty()) break; Thread.sleep(100); ShadowLooper.idleMainLooper() }
        assertEquals("北京北京 移动", area.text.toString())

        activity.findViewById<View>(R.id.iv_phone_pick_up).performClick()
        // After answering, 2.5 s of looper time passes. The video hides, and the timer shows two
        // whole seconds.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rl_video).visibility)
        assertEquals("通话中：00:02", label(activity))

        activity.findViewById<View>(R.id.iv_phone_hang_up).performClick()
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        // Three more seconds after hang-up leave the label at 00:02, so the timer stopped when the
        // call ended.
        assertEquals("通话中：00:02", label(activity))
        // Telecom must receive exactly these two calls, in this order.
        assertEquals(listOf("answerCall", "disconnectCall"), telecom)
    }

    @Test
    fun anActiveCallScreenStopsListeningWhenClosed() {
        StandIn.start()
        ring("10086", Call.STATE_ACTIVE)
        val screen = Robolectric.buildActivity(CallActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // The screen is taken through its full teardown before the check.
        screen.pause().stop().destroy()
        // After destroy, the activity must no longer be registered on the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(screen.get()))
    }

    @Test
    fun anOutgoingCallShowsCallingWithoutTheVideo() {
        StandIn.start()
        // The video preference is set, so the hidden video below follows from the dialing state
        // and not from a missing video.
        AppPrefs.put("CallPhoneVideo", "content://media/external/video/media/7")
        ring("10086", Call.STATE_DIALING)
        val activity = Robolectric.buildActivity(CallActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("呼叫中···", label(activity))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rl_video).visibility)
    }
}
