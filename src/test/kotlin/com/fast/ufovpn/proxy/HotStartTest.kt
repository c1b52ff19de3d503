/*
 * Sends the app to the background and back with the main screen open. It then checks that a splash
 * screen comes up, finishes, and returns to the same MainActivity instance without refetching the
 * server list.
 */
package com.fast.ufovpn.proxy

import com.fast.ufovpn.proxy.ui.SplashActivity
import com.fast.ufovpn.proxy.utils.ServerListsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HotStartTest {
    @Test
    fun returningToTheAppShowsTheSplashWhichReloadsOnlyTheAds() {
        val host = AppHost()
        val main = host.mainScreen()
        // A marker value that a refetch of the list would overwrite.
        ServerListsUtils.countryJson = "[]"
        host.background()
        host.foreground()
        host.step()
        val splash = host.top as SplashActivity
        // === checks for the identical instance, so the splash must not open a new main screen.
        assertTrue(host.runUntil(30_000) { host.top === main })
        assertTrue(splash.isFinishing)
        assertSame(main, host.top)
        // The server list is not fetched again on a hot start
        assertEquals("[]", ServerListsUtils.countryJson)
        // The hot start is reported as the ufo_hot event.
        assertTrue(analytics().contains("logEvent ufo_hot {}"))
    }
}
