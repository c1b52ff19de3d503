/*
 * Fakes the device traffic counters after a connect and checks the main screen's upload and
 * download rates and the total that is kept.
 */
package com.fast.ufovpn.proxy

import android.net.TrafficStats
import com.fast.ufovpn.proxy.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowTrafficStats

@RunWith(RobolectricTestRunner::class)
class TrafficTest {
    @Test
    fun theRatesShowAndTheTotalIsKept() {
        val host = AppHost()
        val main = host.mainScreen()
        host.connect(main).finish()
        host.step()
        // A counter can report a negative value when unsupported, so each is floored at 0 before 2
        // KB sent and 5 KB received are added.
        val tx = TrafficStats.getTotalTxBytes().coerceAtLeast(0)
        val rx = TrafficStats.getTotalRxBytes().coerceAtLeast(0)
        ShadowTrafficStats.setTotalTxBytes((tx + 2048).toInt())
        ShadowTrafficStats.setTotalRxBytes((rx + 5120).toInt())
        // One 500 ms step lets the rate update read the new counters.
        host.step(500)
        // Per 500 ms: 2 KB up and 5 KB down, so 4 KB/s and 10 KB/s
        assertEquals("4.0", main.mBinding.upLoad.text.toString())
        assertEquals("10.0", main.mBinding.download.text.toString())
        // The total adds both directions: 2048 + 5120 = 7168 bytes.
        assertEquals(2048L + 5120L, Constants.rxTotal)
    }
}
