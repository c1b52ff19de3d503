/*
 * While connected, a status request goes to the connected node at once and again after each
 * minute. Disconnecting sends one different request and stops the repeats. requests starts
 * recording before the connect so the first ping is not missed.
 */
package com.fast.ufovpn.proxy

import com.fast.ufovpn.proxy.app.UFOApplication
import com.fast.ufovpn.proxy.utils.DeviceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatusPingTest {
    @Test
    fun theNodeIsPingedEveryMinuteUntilTheDisconnect() {
        val host = AppHost()
        val main = host.mainScreen()
        val requests = recordRequests()
        host.connect(main).finish()
        val node = "https://${UFOApplication.connectedCity!!.ip}"
        val pid = DeviceUtils.getDeviceId()
        fun pings() = requests.filter { it.startsWith("$node/pingup/?like=4e0r5&pid=$pid") }
        assertTrue(host.runUntil(5_000) { pings().size == 1 })
        // The first ping's url ends in a digit from 0 to 5. The disconnect request's url ends in 6
        // to 9.
        assertTrue(pings()[0].last() in '0'..'5')
        // 61 s is just past a minute, so one more ping is due. After the disconnect, 62 s more
        // must add none.
        host.advance(61_000)
        assertTrue(host.runUntil(5_000) { pings().size == 2 })

        main.mBinding.connectAndDis.performClick()
        host.click(R.id.disconnect)
        assertTrue(host.runUntil(10_000) { requests.any { it.startsWith("$node/sender/?like=4e0r5&pid=$pid") } })
        assertTrue(requests.last().last() in '6'..'9')
        // Two pings only: the minute timer stopped at the disconnect.
        host.advance(62_000)
        assertEquals(2, pings().size)
    }
}
