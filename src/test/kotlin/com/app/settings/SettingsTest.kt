/*
 * Walks the settings screen opened from the home screen. Each row starts its own screen. Account
 * cancellation asks through two dialogs, then finishes three seconds later. Clearing the cache
 * deletes files under cacheDir. Withdrawing consent writes agreement_status false and closes the
 * screen. The about, contact and teen-mode screens are started directly. dialog() always returns
 * the latest dialog shown, so each lookup sees the one opened by the click just before it.
 */
package com.app.settings

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import app.media.ringtone.SpUtils
import com.app.settings.Screens.click
import com.app.settings.Screens.idle
import com.telderix.main.login.LoginActivity
import com.xd.callshow.starrysky.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    @Test
    fun rowsOpenTheirScreens() {
        val settings = Settings.open()
        // One settings instance serves every row. Each check reads nextStartedActivity, which
        // removes the intent it returns, so the next row sees only its own.
        listOf(
            R.id.tv_set_login to LoginActivity::class.java,
            R.id.tv_set_feedback to FeedbackActivity::class.java,
            R.id.tv_set_history to CallHistoryActivity::class.java,
            R.id.tv_set_young to YoungModeActivity::class.java,
            R.id.tv_set_about to AboutActivity::class.java,
            R.id.tv_set_contact to ContactActivity::class.java,
        ).forEach { (row, screen) ->
            click(settings, row)
            assertEquals(screen.name, shadowOf(settings).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun cancelAccountAsksTwiceThenClosesTheAppAfterThreeSeconds() {
        val settings = Settings.open()
        click(settings, R.id.tv_set_cancel_account)
        assertEquals("注销提示", dialog().findViewById<TextView>(R.id.tv_title).text)
        // Confirming the first dialog opens the second one, which dialog() then returns.
        dialog().findViewById<TextView>(R.id.tv_sure).performClick()
        assertEquals("确认注销", dialog().findViewById<TextView>(R.id.tv_title).text)
        dialog().findViewById<TextView>(R.id.tv_sure).performClick()
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // idle(2) advances the main looper clock two seconds: not enough to finish.
        idle(2)
        assertFalse(settings.isFinishing)
        // One more second brings the total to three, and the delayed finish runs.
        idle(1)
        assertTrue(settings.isFinishing)
    }

    @Test
    fun clearCacheDeletesTheCacheAndWithdrawingConsentClearsItAndLeaves() {
        val settings = Settings.open()
        // A file inside a subdirectory shows that clearing reaches nested files, not just the top
        // level of cacheDir.
        val cached = File(settings.cacheDir, "a/b.tmp").apply { parentFile!!.mkdirs(); writeText("x") }
        click(settings, R.id.tv_set_cache)
        dialog().findViewById<TextView>(R.id.tv_delete).performClick()
        assertFalse(cached.exists())

        click(settings, R.id.tv_set_privacy)
        dialog().findViewById<TextView>(R.id.tv_sure).performClick()
        // The default is true, so this fails if the key was never written as well as if it stayed
        // true.
        assertFalse(SpUtils.getSp("app_config").prefs.getBoolean("agreement_status", true))
        assertTrue(settings.isFinishing)
    }

    @Test
    fun aboutShowsTheVersionAndContactCopies() {
        val about = Screens.start(AboutActivity::class.java)
        assertEquals("V1.0.0", about.findViewById<TextView>(R.id.tv_version).text)

        val contact = Screens.start(ContactActivity::class.java)
        // The copied value and the toast must both come from this single click.
        click(contact, R.id.qqfz)
        val clipboard = contact.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("123456789", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun teenModeConfirmFlipsTheFlag() {
        val young = Screens.start(YoungModeActivity::class.java)
        click(young, R.id.tv_btn)
        // The confirm dialog appears before anything changes.
        assertEquals("确认开启青少年模式吗？", dialog().findViewById<TextView>(R.id.tv_content).text)
        dialog().findViewById<TextView>(R.id.bt_setting).performClick()
        // The flag is read back from SpUtils under "youngMode", and the button text switches to
        // the off label.
        assertTrue(SpUtils.getInstance().sp.getBoolean("youngMode", false))
        assertEquals("关闭", young.findViewById<TextView>(R.id.tv_btn).text)
    }
}
