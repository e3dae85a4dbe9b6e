package com.host.application

import org.koin.core.context.stopKoin

/** The app under every test (robolectric.properties): Koin's global context would outlive a test's Application. */
class TestTimerApplication : TimerApplication() {
    override fun onCreate() {
        stopKoin()
        super.onCreate()
    }
}
