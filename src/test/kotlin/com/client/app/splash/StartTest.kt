package com.client.app.splash

import android.content.Intent
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.app.settings.AppTest
import com.app.settings.Screens
import com.app.settings.Screens.waitUntil
import com.xd.callshow.agreement.AgreementActivity
import com.xd.callshow.starrysky.R
import common.util.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {

    private fun loadedUrl(activity: FragmentActivity) = shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl

    @Test
    fun withNoStoredPageTheListIsFetchedAndStored() {
        val page = Screens.start(AgreementActivity::class.java, Intent().putExtra("url", "user_agreement").putExtra("type", 1))
        waitUntil { loadedUrl(page) != null }
        assertEquals("https://h5.protocol.example/protocol-config/xksls/user.html", loadedUrl(page))
        assertEquals("https://h5.protocol.example/protocol-config/xksls/privacy.html", AppPrefs.getString("privacy_agreement"))
        assertEquals("https://h5.protocol.example/protocol-config/xksls/sdk_list.html", AppPrefs.getString("sdk_list_agreement"))
        assertEquals("https://h5.protocol.example/protocol-config/xksls/detailed_list.html", AppPrefs.getString("detailed_list_agreement"))
    }
}
