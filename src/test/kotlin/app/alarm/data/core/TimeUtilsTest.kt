/*
 * Checks that TimeUtils.formatTime turns seconds into HH:mm and wraps 90000 seconds to 01:00.
 */
package app.alarm.data.core

import org.junit.Assert.assertEquals
import org.junit.Test

class TimeUtilsTest {
    @Test
    fun formatTimeWrapsToTimeOfDay() {
        assertEquals("07:05", TimeUtils.formatTime(7 * 3600 + 5 * 60))
        assertEquals("01:00", TimeUtils.formatTime(90000))
    }
}
