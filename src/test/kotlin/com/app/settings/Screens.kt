package com.app.settings

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Test steps shared by the start and settings tests: start a screen, follow what it opens, wait. */
object Screens {
    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** Starts the activity that [from] asked for, checking its class. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity ?: error("nothing started from ${from.javaClass.simpleName}")
        if (intent.component?.className != type.name) fail("started ${intent.component?.className}, not ${type.name}")
        return start(type, intent)
    }

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    fun type(activity: Activity, id: Int, text: String) {
        activity.findViewById<TextView>(id).text = text
    }

    fun idle(seconds: Long = 0) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets the stand-in server answer: runs the main looper until [what] gives a value ([tries] × 50 ms at most). */
    fun <T> waitFor(tries: Int = 100, what: () -> T?): T {
        repeat(tries) {
            idle()
            what()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /** The same wait, until [done] holds. */
    fun waitUntil(tries: Int = 100, done: () -> Boolean) {
        waitFor(tries) { if (done()) true else null }
    }
}
