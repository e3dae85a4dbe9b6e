package com.app.settings

import org.junit.Before
import standin.StandIn

/** Base of the start and settings tests: the stand-in server is up. */
abstract class AppTest {
    @Before
    fun standIn() {
        StandIn.start()
    }
}
