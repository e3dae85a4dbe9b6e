package com.host.application

import app.media.ringtone.SpUtils
import org.koin.core.context.stopKoin

/**
 * The app under every test (robolectric.properties): Koin's global context and SpUtils' store cache
 * would outlive a test's Application.
 */
class TestTimerApplication : TimerApplication() {
    override fun onCreate() {
        stopKoin()
        SpUtils.cache.clear()
        super.onCreate()
    }
}
