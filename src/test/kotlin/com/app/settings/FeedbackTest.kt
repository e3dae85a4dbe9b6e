/*
 * Tests the feedback screen, reached through the settings screen or started directly. A valid
 * submission is sent to the StandIn server, shows a toast and closes the screen. Invalid input
 * only shows a toast and leaves the screen open. The contact dialog copies a value to the
 * clipboard. Extending AppTest starts the server before each test.
 */
package com.app.settings

import android.content.ClipboardManager
import android.content.Context
import com.app.settings.Screens.click
import com.app.settings.Screens.type
import com.app.settings.Screens.waitUntil
import com.xd.callshow.starrysky.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandIn

@RunWith(RobolectricTestRunner::class)
class FeedbackTest : AppTest() {

    @Test
    fun feedbackGoesToTheBackendThenTheScreenCloses() {
        // Screens.next fails unless the settings row started exactly FeedbackActivity, then builds
        // it from that intent.
        val feedback = Screens.next(Settings.open().also { click(it, R.id.tv_set_feedback) }, FeedbackActivity::class.java)
        click(feedback, R.id.rb_ts)
        type(feedback, R.id.et_idea, "铃声太少")
        type(feedback, R.id.et_phone, "13800138000")
        click(feedback, R.id.tv_commit)
        // Submission waits for the server's answer, so the screen finishes only after some looper
        // turns.
        waitUntil { feedback.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        val stored = StandIn.feedback()
        // The type chosen with rb_ts is expected to arrive as feedbackType 2. The stored body is
        // the assertion message, so a failure prints what actually arrived.
        assertTrue(stored, stored.contains("\"content\":\"铃声太少\"") && stored.contains("\"feedbackType\":2"))
    }

    @Test
    fun aBadPhoneOrNoContentIsRefused() {
        // Each case pairs the idea and phone input with the expected toast. The first phone number
        // is one digit short. The second idea is two spaces, which must count as empty.
        listOf(("建议" to "1380013800") to "请输入正确的手机号码", ("  " to "13800138000") to "反馈内容或者联系人不能为空")
            .forEach { (input, toast) ->
                val feedback = Screens.start(FeedbackActivity::class.java)
                type(feedback, R.id.et_idea, input.first)
                type(feedback, R.id.et_phone, input.second)
                click(feedback, R.id.tv_commit)
                assertEquals(toast, ShadowToast.getTextOfLatestToast())
                // A refused submission must leave the screen open.
                assertFalse(feedback.isFinishing)
            }
    }

    @Test
    fun theContactDialogCopies() {
        val feedback = Screens.start(FeedbackActivity::class.java)
        click(feedback, R.id.tv_lxkf)
        // The copy action sits on cl_content2 of the dialog that the contact button opened.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.cl_content2).performClick()
        val clipboard = feedback.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("hms", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("已复制到粘贴板", ShadowToast.getTextOfLatestToast())
    }
}
