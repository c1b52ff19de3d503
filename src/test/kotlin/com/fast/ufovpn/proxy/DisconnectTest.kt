/*
 * Connects, closes the result screen, lets 2_000 of connected time pass and disconnects through
 * the confirm dialog. It then checks the Stopping step, the report that ResultActivity shows, and
 * that both the app's state and BaseService end in Stopped.
 */
package com.fast.ufovpn.proxy

import com.fast.ufovpn.proxy.ui.MainActivity
import com.fast.ufovpn.proxy.ui.ResultActivity
import com.fast.ufovpn.proxy.utils.NetWorkUtils
import com.github.shadowsocks.bg.BaseService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DisconnectTest {
    @Test
    fun confirmingTheDialogStopsTheVpnAndShowsTheReport() {
        val host = AppHost()
        val main = host.mainScreen()
        // The connect result is finished so the main screen is on top for the disconnect button.
        host.connect(main).finish()
        host.advance(2_000)
        main.mBinding.connectAndDis.performClick()
        // This click confirms the dialog that connectAndDis opened.
        host.click(R.id.disconnect)
        assertEquals(BaseService.State.Stopping, MainActivity.currentState)
        assertEquals("Disconnecting…", main.mBinding.statusDes.text.toString())
        assertTrue(host.runUntil(10_000) { host.top is ResultActivity })
        assertEquals(BaseService.State.Stopped, MainActivity.currentState)
        assertEquals(BaseService.State.Stopped, BaseService.state)
        val report = host.top as ResultActivity
        assertEquals("UFO Report", report.mBinding.title.text.toString())
        assertEquals(NetWorkUtils.formatTime(MainActivity.connectTime), report.mBinding.connectedTime.text.toString())
        // At least the 2_000 advanced before disconnecting must be counted.
        assertTrue(MainActivity.connectTime >= 2000)
        // With no traffic passing in the test, the received total reads 0.0 mb/s.
        assertEquals("0.0 mb/s", report.mBinding.rxTotal.text.toString())
    }
}
