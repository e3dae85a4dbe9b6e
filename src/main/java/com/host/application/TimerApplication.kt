package com.host.application

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import app.cache.proxy.ProxyServer
import app.media.ringtone.SpUtils
import app.lambda.scope.dataModule
import app.lambda.scope.viewModelModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import com.umeng.commonsdk.UMConfigure

/**
 * The app's Application (declared in the manifest). Callers reach the context through the static
 * accessors below (CONTEXT, getContext(), getInstance(), contextHolder.getContext()).
 */
open class TimerApplication : Application() {

    /** The local video-cache proxy, built by the feed on its first bind and reused after. */
    var proxyServer: ProxyServer? = null

    override fun onCreate() {
        super.onCreate()
        CONTEXT = this
        instance = this
        startKoin {
            androidContext(this@TimerApplication)
            modules(dataModule, viewModelModule)
        }

        // Analytics start only once consent is stored (SplashActivity stores it and calls initUmeng).
        if (SpUtils.getSp("app_config").prefs.getBoolean("agreement_status", false)) {
            initUmeng()
        }
    }

    fun initUmeng() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "")
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @JvmStatic
        lateinit var CONTEXT: Context

        private lateinit var instance: TimerApplication

        @JvmField
        val contextHolder: Companion = this

        @JvmStatic
        fun getContext(): Context = CONTEXT

        @JvmStatic
        fun getInstance(): TimerApplication = instance
    }
}
