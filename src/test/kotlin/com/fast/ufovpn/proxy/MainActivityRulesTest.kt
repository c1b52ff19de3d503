/*
 * Checks composeStatusCode, which picks a code from MainActivity.currentState. The code is 0 to 5
 * while connected, 6 to 9 while stopped and -1 while connecting. In the first two states no code
 * may equal the one returned just before it, and twenty calls per range test that rule.
 */
package com.fast.ufovpn.proxy

import com.fast.ufovpn.proxy.ui.MainActivity
import com.github.shadowsocks.bg.BaseService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityRulesTest {
    @Test
    fun statusCodesComeFromTheStateAndNeverRepeat() {
        // The activity is only built, not created, and composeStatusCode still answers.
        val main = Robolectric.buildActivity(MainActivity::class.java).get()
        MainActivity.currentState = BaseService.State.Connected
        // The first code seeds last so every later call can be compared with the one before it.
        var last = main.composeStatusCode()
        repeat(20) {
            val code = main.composeStatusCode()
            assertTrue(code in 0..5)
            assertNotEquals(last, code)
            last = code
        }
        MainActivity.currentState = BaseService.State.Stopped
        repeat(20) {
            val code = main.composeStatusCode()
            assertTrue(code in 6..9)
            assertNotEquals(last, code)
            last = code
        }
        MainActivity.currentState = BaseService.State.Connecting
        // Connecting gives -1, outside both ranges.
        assertEquals(-1, main.composeStatusCode())
    }
}
