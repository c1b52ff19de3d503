/*
 * Drives a cold start through AppHost, from the splash screen to the main screen, then checks the
 * state the start left in shared singletons: the country code, IP info, ad config, announcement,
 * server list and analytics events. The progress bar is sampled on every step of the wait, and
 * only the highest value seen is compared.
 */
package com.fast.ufovpn.proxy

import com.fast.ufovpn.proxy.google.GoogleAdUtils
import com.fast.ufovpn.proxy.ui.MainActivity
import com.fast.ufovpn.proxy.ui.SplashActivity
import com.fast.ufovpn.proxy.utils.Constants
import com.fast.ufovpn.proxy.utils.ServerListsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ColdStartDataTest {
    @Test
    fun coldStartLoadsTheBackendDataAndOpensTheMainScreen() {
        val host = AppHost()
        val splash = host.launch() as SplashActivity
        var progress = 0
        // runUntil calls the block on each step up to a 30_000 limit. maxOf keeps the peak
        // progress, so a later reset or a sample taken after the jump cannot lower it.
        assertTrue(host.runUntil(30_000) {
            progress = maxOf(progress, splash.mBinding.progress.progress)
            host.top is MainActivity
        })
        assertTrue(splash.isFinishing)
        // The splash must have driven the bar to 15000 before the main screen opened.
        assertEquals(15000, progress)
        assertEquals("US", Constants.currentCityNo)
        assertEquals("127.0.0.1", Constants.currentIpInfo.audi)
        // The backend's ad config, not the local asset's
        assertEquals(40, GoogleAdUtils.getGoogleAd().app_showTimes)
        assertEquals("Welcome aboard", Constants.announcement!![0][0])
        // The shown list starts with a "Fastest Server" entry that is not in serverLists, so it is
        // prepended to compare the full order.
        assertEquals(listOf("Fastest Server", "United States", "United Kingdom", "Germany", "Japan", "Singapore"),
            listOf("Fastest Server") + ServerListsUtils.serverLists!!.map { it.name })
        assertEquals(null, Constants.version)
        val events = analytics()
        // Analytics lines read "setUserProperty name=value" or "logEvent name {params}". ufo_day
        // is recorded as a float, hence 1.0.
        assertTrue(events.contains("setUserProperty ufo_day=1.0"))
        assertTrue(events.contains("setUserProperty ip_code=US"))
        assertTrue(events.none { it.startsWith("logEvent ufoConsole_failed") })
    }
}
