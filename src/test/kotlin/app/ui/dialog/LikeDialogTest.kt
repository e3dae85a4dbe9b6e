/*
 * Checks LikeDialog's text for a true and a null like state, and that both dialogs close
 * themselves 1500 ms after show. PAUSED looper mode holds posted work until idleFor moves the main
 * looper's clock, so the test can look just before the deadline and again at it.
 */
package app.ui.dialog

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.xd.callshow.starrysky.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LikeDialogTest {


    @Test
    fun showsTheLikeStateAndClosesItselfAfterOneAndAHalfSeconds() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val liked = LikeDialog(activity, true).apply { show() }
        assertEquals("已添加喜欢", liked.findViewById<TextView>(R.id.tv_like).text.toString())
        val unliked = LikeDialog(activity, null).apply { show() }
        assertEquals("已取消喜欢", unliked.findViewById<TextView>(R.id.tv_like).text.toString())

        // 1400 ms is short of the delay, so the dialog is still showing; 100 ms more reaches 1500
        // ms and dismisses both dialogs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400))
        assertTrue(liked.isShowing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertFalse(liked.isShowing)
        assertFalse(unliked.isShowing)
    }
}
