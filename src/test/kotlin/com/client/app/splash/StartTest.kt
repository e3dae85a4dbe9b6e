/*
 * Checks the app's start path: the consent dialog on the splash screen, the agreement web pages,
 * and the main screen's back and record links. The tests run under AppTest and use the Screens
 * helpers to start an activity, idle the main looper and take the next activity that was started.
 * Consent is read from the agreement_status flag in the "app_config" store. Agreement URLs are
 * read from AppPrefs, and each page's address is the last URL loaded by its WebView.
 */
package com.client.app.splash

import android.content.Intent
import android.text.Spanned
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.callshow.action.CallShowFragment
import app.media.ringtone.SpUtils
import app.ui.agreement.AgreementDialog
import app.ui.agreement.PrivacyPolicySpan
import com.app.settings.AppTest
import com.app.settings.Screens
import com.app.settings.Screens.idle
import com.app.settings.Screens.waitUntil
import com.xd.callshow.agreement.AgreementActivity
import com.xd.callshow.agreement.WebPayActivity
import com.xd.callshow.main.MainActivity
import com.xd.callshow.starrysky.R
import common.util.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {

    /**
     * The latest dialog is cast directly, so the call throws if any other kind of dialog was shown
     * last.
     */
    private fun consent(): AgreementDialog = ShadowDialog.getLatestDialog() as AgreementDialog

    /**
     * This stays null until the page's WebView loads a URL, which the polling below relies on.
     */
    private fun loadedUrl(activity: FragmentActivity) = shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl

    @Test
    fun agreeingStoresConsentAndOpensTheMainScreenAfterThreeSecondsAndLaterLaunchesSkipTheDialog() {
        val splash = Screens.start(SplashActivity::class.java)
        consent().findViewById<View>(R.id.tv_agree).performClick()
        // Agreeing stores the flag at once, before the delayed move to the main screen.
        assertTrue(SpUtils.getSp("app_config").prefs.getBoolean("agreement_status", false))
        assertFalse(consent().isShowing)
        idle(2)
        // Two seconds after agreeing nothing has started yet. One more second starts MainActivity,
        // so the delay lies between 2 and 3 seconds.
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(1)
        Screens.next(splash, MainActivity::class.java)
        assertTrue(splash.isFinishing)

        // Clears the record of the first launch's dialog, so the null check below covers only the
        // second launch.
        ShadowDialog.reset()
        val again = Screens.start(SplashActivity::class.java)
        // With agreement_status already true, the second splash shows no consent dialog and still
        // moves on after 3 seconds.
        assertNull(ShadowDialog.getLatestDialog())
        idle(3)
        Screens.next(again, MainActivity::class.java)
    }

    @Test
    fun disagreeingCloses() {
        val splash = Screens.start(SplashActivity::class.java)
        consent().findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing)
        // Cancelling finishes the splash and never writes the flag, so it still reads as the
        // default false.
        assertFalse(SpUtils.getSp("app_config").prefs.getBoolean("agreement_status", false))
    }

    @Test
    fun theDialogsLinkShowsTheStoredPage() {
        val splash = Screens.start(SplashActivity::class.java)
        waitUntil { AppPrefs.getString("privacy_agreement").isNotEmpty() }
        val text = consent().findViewById<TextView>(R.id.tv_agreement)
        (text.text as Spanned).getSpans(0, text.length(), PrivacyPolicySpan::class.java).single().onClick(text)
        val page = Screens.next(splash, AgreementActivity::class.java)
        assertEquals(splash.getString(R.string.privacy_agreement), loadedUrl(page))
    }

    @Test
    fun withNoStoredPageTheListIsFetchedAndStored() {
        // The url extra names a key, not an address. With nothing stored, the page fetches the
        // list, stores the other three URLs and loads the user agreement.
        val page = Screens.start(AgreementActivity::class.java, Intent().putExtra("url", "user_agreement").putExtra("type", 1))
        waitUntil { loadedUrl(page) != null }
        assertEquals("https://h5.protocol.example/protocol-config/xksls/user.html", loadedUrl(page))
        assertEquals("https://h5.protocol.example/protocol-config/xksls/privacy.html", AppPrefs.getString("privacy_agreement"))
        assertEquals("https://h5.protocol.example/protocol-config/xksls/sdk_list.html", AppPrefs.getString("sdk_list_agreement"))
        assertEquals("https://h5.protocol.example/protocol-config/xksls/detailed_list.html", AppPrefs.getString("detailed_list_agreement"))
    }

    @Test
    fun theMainScreenShowsHomeAndExitsOnTheSecondBack() {
        val main = Screens.start(MainActivity::class.java)
        val home = main.supportFragmentManager.findFragmentById(R.id.fl_main)
        assertTrue(home is CallShowFragment && home.isVisible)
        // The first back press only shows the toast, and the second press finishes the activity.
        main.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun theIcpLinkOpensTheRecordPage() {
        val main = Screens.start(MainActivity::class.java)
        // The record number link on the main screen opens in WebPayActivity.
        Screens.click(main, R.id.tv_mine_bah)
        val page = Screens.next(main, WebPayActivity::class.java)
        assertEquals("https://beian.miit.gov.cn/#/Integrated/recordQuery", loadedUrl(page))
    }
}
