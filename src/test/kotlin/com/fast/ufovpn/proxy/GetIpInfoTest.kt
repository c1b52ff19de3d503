/*
 * Makes the IP lookup fail by pointing Url.baseUrl at a port that does not answer. It then checks
 * the fallback code, the failure event and the retry: nothing changes at nine seconds, and once
 * the backend is restored the retry sets the code to US.
 */
package com.fast.ufovpn.proxy

import android.os.Looper
import com.fast.ufovpn.proxy.net.GetIpInfo
import com.fast.ufovpn.proxy.net.Url
import com.fast.ufovpn.proxy.utils.Constants
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GetIpInfoTest {
    @Test
    fun aFailedLookupIsRetriedTenSecondsLater() {
        val host = AppHost()
        val backend = Url.baseUrl
        Url.baseUrl = "http://localhost:1/"
        runBlocking { GetIpInfo.getIp() }
        // ZZ is the code the failed lookup leaves.
        assertEquals("ZZ", Constants.currentCityNo)
        assertTrue(analytics().contains("logEvent ufoConsole_failed {ufosource=frill/}"))
        Url.baseUrl = backend
        // Nine seconds on the main looper is short of the retry, so the code must still be ZZ.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertEquals("ZZ", Constants.currentCityNo)
        // Within five more units the retry has run against the restored backend.
        assertTrue(host.runUntil(5_000) { Constants.currentCityNo == "US" })
    }
}
