package com.app.settings

import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import standin.StandIn

/** Base of the start and settings tests: the stand-in server is up, and Koin (started by the app) stops after each test. */
abstract class AppTest {
    @Before
    fun standIn() {
        StandIn.start()
    }

    @After
    fun stopTheApp() {
        stopKoin()
    }
}
