/*
 * Displays one agreement page in a WebView, chosen by a prefs key passed in the extras. onCreate
 * reads the key and type, then either loads a URL cached in AppPrefs or calls fetchAgreementList.
 * That method stores the server's protocol URLs under the four fixed keys and then hands off to
 * loadAgreementPage. The WebChromeClient copies each page's title into the header. The activity
 * joins AppManager's stack on create and leaves it on destroy.
 */
package com.xd.callshow.agreement

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.cookie.ApiServiceHolder
import app.media.ringtone.AppManager
import app.media.ringtone.StatusBarUtils
import common.util.AppPrefs
import com.gyf.immersionbar.ImmersionBar
import com.xd.callshow.starrysky.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AgreementActivity : AppCompatActivity() {



    /**
     * Zero forces a server refresh before loading; any other value prefers the cached URL.
     */
    var agreementType = 0;
    /**
     * Holds a prefs key name, read from the extra named url, that is matched against the four
     * agreement keys.
     */
    var agreementKey : String? = null

    /**
     * Sets the header text to each title the loaded page reports, so the header follows the page.
     */
    private val chromeClient : WebChromeClient = object : WebChromeClient(){
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            val tvTitle = findViewById<TextView>(R.id.tv_title)
            tvTitle.setText(title)
        }
    }

    private val webViewClient : WebViewClient = AgreementWebViewClient()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agreement)

        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (ignored: Exception) {
        }

        // Registered here and removed in onDestroy; the two calls must stay paired.
        AppManager.instance.activityStack.add(this)
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.colorWhite)
            .init()

        val intent = getIntent()
        val bundle = intent.getExtras()
        if (bundle != null) {
            agreementKey = bundle.getString("url", "")
            bundle.getString("title", "")
            agreementType = bundle.getInt("type",0)
        }

        val rl_top = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtils.offsetForStatusBar(this, rl_top)
        val window = getWindow()
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        val webView = findViewById<WebView>(R.id.webView)
        val settings = webView.settings
        settings.javaScriptEnabled = true
        webView.setWebViewClient(webViewClient)
        webView.setWebChromeClient(chromeClient)

        // Skips the cache so a changed agreement document is fetched fresh each time.
        settings.cacheMode =  WebSettings.LOAD_NO_CACHE
        settings.setSupportZoom(true)
        settings.useWideViewPort = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.displayZoomControls = true
        settings.defaultFontSize = 12



        // Example: type 1 with key privacy_agreement and a stored URL loads it at once; with
        // nothing stored it fetches first. A key outside the four names loads nothing on this
        // path.
        if(agreementType == 0){
            fetchAgreementList()
        }else{
            if (agreementKey in listOf("user_agreement", "detailed_list_agreement", "privacy_agreement", "sdk_list_agreement")) {
                val key = agreementKey as String
                if(!AppPrefs.getString(key).isNullOrEmpty()){
                    val webView = findViewById<WebView>(R.id.webView)
                    webView?.loadUrl(AppPrefs.getString(key))
                }else{
                    fetchAgreementList()
                }
            }
        }

        val iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.setOnClickListener { finish() }

    }

    /**
     * Maps protocolType 1, 2, 7 and 8 to the privacy, user, SDK list and detailed list keys and
     * ignores other types. The page is loaded after both success and an exception, so a failed
     * request falls back to whatever URL was stored earlier.
     */
    private fun fetchAgreementList() {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = ApiServiceHolder(2).getApiService().getProtocolList()
                if (response.code == 200 && response.data != null) {
                    response.data?.forEach {
                        if (it?.protocolType == 1) {
                            AppPrefs.putString("privacy_agreement", it.protocolUrl)
                        }
                        if (it?.protocolType == 2) {
                            AppPrefs.putString("user_agreement", it.protocolUrl)
                        }

                        if (it?.protocolType == 7) {
                            AppPrefs.putString("sdk_list_agreement", it.protocolUrl)
                        }
                        if (it?.protocolType == 8) {
                            AppPrefs.putString("detailed_list_agreement", it.protocolUrl)
                        }
                    }
                }
                loadAgreementPage(this@AgreementActivity)
            } catch (e: Exception) {
                loadAgreementPage(this@AgreementActivity)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.instance.removeActivity(this)
        try {
            val webView = findViewById<WebView>(R.id.webView)
            // Child views are removed before destroy releases the WebView.
            webView?.removeAllViews()
            webView?.destroy()
        } catch (e: Exception) {
            //ignore
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //按下的如果是BACK
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // resumeTimers acts on every WebView in the process, while onResume resumes only this one.
        findViewById<WebView>(R.id.webView).resumeTimers()
        findViewById<WebView>(R.id.webView).onResume()
    }
    companion object {
        /**
         * Reads the stored URL for the activity's key; an unknown key or empty value falls back to
         * a fixed error address rather than leaving the view blank.
         */
        fun loadAgreementPage(activity: AgreementActivity) {
            val key = activity.agreementKey
            val url = if (key in listOf("user_agreement", "detailed_list_agreement", "privacy_agreement", "sdk_list_agreement")) {
                AppPrefs.getString(key as String)
            }else{
                null
            }
            val webView = activity.findViewById<WebView>(R.id.webView)
            if (!url.isNullOrEmpty()) {
                webView?.loadUrl(url)
            } else {
                webView?.loadUrl("https://error/")
            }
        }
    }
}
