/*
 * Checks that moving the app to the background during a connect logs a time_inUFO analytics event.
 * It also checks that MainActivity.currentState becomes Failed and that the main screen marks the
 * connect as cancelled.
 */
package com.fast.ufovpn.proxy

import com.fast.ufovpn.proxy.ui.MainActivity
import com.github.shadowsocks.bg.BaseService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackgroundTest {
    @Test
    fun goingToBackgroundLogsTheTimeAndCancelsAConnect() {
        val host = AppHost()
        val main = host.mainScreen()
        main.mBinding.lottieAnimationView.performClick()
        // One step lets the click's handling run, so the state reaches Connecting.
        host.step()
        assertEquals(BaseService.State.Connecting, MainActivity.currentState)
        host.background()
        assertTrue(analytics().any { it.startsWith("logEvent time_inUFO {ufo_s=") })
        assertEquals(BaseService.State.Failed, MainActivity.currentState)
        assertTrue(main.isCancelToConnect)
    }
}
