/*
 * Hosts a payment page in a WebView opened with a "url" extra, writes the stored login token into
 * the page's localStorage after the first load, then reloads so the page can read it. The client
 * routes each navigation: pages under one pay-gateway prefix are reloaded with a Referer header
 * and their redirect_url is saved, pay-scheme links go to an external app, and everything else
 * loads in place. When the activity resumes after the external app, the saved redirect URL is
 * loaded once and then cleared. The page ends the flow by calling goMain through the "android"
 * JavaScript bridge.
 */
package com.xd.callshow.agreement

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import app.media.ringtone.StatusBarUtils
import app.util.ui.spUtils
import com.client.app.base.BaseActivity
import com.xd.callshow.starrysky.R
import org.json.JSONObject
import common.util.AppPrefs

class WebPayActivity : BaseActivity() {

    var startUrl = ""
    /**
     * Looked up by id on each access, so it only works once the layout from getLayoutId is in
     * place.
     */
    val webView: WebView get() = findViewById(R.id.webView)
    val iv_back: ImageView get() = findViewById(R.id.iv_back)

    override fun getLayoutId(): Int {
        return R.layout.activity_web_pay
    }

    override fun initData(bundle: Bundle?) {
        AppPrefs.put("isFirst", true)
    }

    /**
     * Makes onPageFinished inject and reload only once; without it, every reload would finish and
     * start another reload.
     */
    private var tokenInjected = false
    /**
     * Set from the gateway URL's redirect_url parameter and used up in onResume.
     */
    private var redirectUrl:String? = null

    override fun loadData() {
        val intent = intent
        val extras = intent.extras
        if (extras != null) {
            // A missing "url" leaves startUrl empty, and then nothing is loaded below.
            startUrl = extras.getString("url", "")
            extras.getString("title", "")
        }

        StatusBarUtils.offsetForStatusBar(this, findViewById(R.id.rl_top))
        // dark status bar icons
        val window = window
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        val settings: WebSettings = webView.settings
        settings.javaScriptEnabled = true//支持js
        settings.domStorageEnabled = true
        webView.webViewClient = webViewClient
        webView.webChromeClient = chromeClient
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.setSupportZoom(true)
        settings.useWideViewPort = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.setDisplayZoomControls(true)
        settings.defaultFontSize = 12
        // Remote debugging is on only for debuggable builds.
        WebView.setWebContentsDebuggingEnabled(applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)

        // Exposes this activity's @JavascriptInterface methods, here only goMain, to page script
        // as window.android.
        webView.addJavascriptInterface(this@WebPayActivity, "android")

        if (!TextUtils.isEmpty(startUrl)) {
            webView.loadUrl(startUrl)
        }

        iv_back.setOnClickListener { finish() }
    }

    private val webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            if (!tokenInjected) {
                //注入
                webView.evaluateJavascript("window.localStorage.setItem('token',${JSONObject.quote(spUtils().prefs.getString("login_token",""))});",null)
                webView.reload()
                tokenInjected = true
            }
        }

        override fun onReceivedSslError(view: WebView, sslErrorHandler: SslErrorHandler, error: SslError) {
            // Any certificate error aborts the load instead of proceeding.
            sslErrorHandler.cancel()
        }

        override fun shouldOverrideUrlLoading(wv: WebView, url: String): Boolean {
            try {
                if(url.startsWith("https://wx.tenpay.com/cgi-bin")==true){
                    val uriHttps = Uri.parse(url)
                    // Saved so onResume can return to it after the external pay app; null if the
                    // parameter is absent.
                    redirectUrl = uriHttps.getQueryParameter("redirect_url")
                    val extraHeaders: MutableMap<String, String> = HashMap()
                    extraHeaders["Referer"] = "https://payment.example/"
                    // Loaded by hand because the default navigation cannot carry extra headers.
                    webView.loadUrl(url, extraHeaders)
                    return true
                }
                if (url.startsWith("weixin://wap/pay?")) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    // Throws when no app handles the scheme, which lands in the catch below.
                    startActivity(intent)
                    return true
                }
                webView.loadUrl(url)
            } catch (e: Exception) {
                AppPrefs.showToast("检测到您还未安装微信")
                webView.goBack()
            }
            // Returning true means each navigation is handled only by the loadUrl calls here.
            return true
        }
    }

    private val chromeClient: WebChromeClient = object : WebChromeClient() {

        //title
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)

            findViewById<TextView>(R.id.tv_title).text = title
        }

    }

    override fun finish() {
        super.finish()
    }

    @JavascriptInterface
    fun goMain() {
        // The Intent is empty, so the caller receives only RESULT_OK.
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            webView.clearCache(true)
            webView.clearFormData()
            webView.clearHistory()
            // Removes every cookie in the app's shared WebView store, not only this page's.
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
            webView.removeAllViews()
            webView.destroy()
        } catch (e: Exception) {
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back closes the screen instead of walking WebView history.
        if (keyCode == KeyEvent.KEYCODE_BACK) finish()
        return super.onKeyDown(keyCode, event)
    }
    override fun onResume() {
        super.onResume()
        webView.resumeTimers()
        webView.onResume()
        // Loads the saved page once after returning from the external app, then clears it so later
        // resumes do not reload it.
        if(!TextUtils.isEmpty(redirectUrl)) {
            webView.loadUrl(redirectUrl!!)
            redirectUrl = null
        }
    }


}
