/*
 * Taps the UFO on the main screen and follows the connect to the fastest server. It checks that
 * the chosen City reached the shadowsocks profile, the saved MMKV record, the result screen and
 * the main screen's status views. host.connect finishes the connect and returns the
 * ResultActivity, and advance moves time forward so the connect timer can be checked.
 */
package com.fast.ufovpn.proxy

import android.view.View
import com.fast.ufovpn.proxy.app.UFOApplication
import com.fast.ufovpn.proxy.bean.City
import com.fast.ufovpn.proxy.ui.MainActivity
import com.github.shadowsocks.Core
import com.github.shadowsocks.bg.BaseService
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConnectTest {
    @Test
    fun aTapOnTheUfoConnectsToTheFastestServer() {
        val host = AppHost()
        val main = host.mainScreen()
        main.mBinding.lottieAnimationView.performClick()
        // One step lets the click run far enough to enter Connecting before a server is in use.
        host.step()
        assertEquals(BaseService.State.Connecting, MainActivity.currentState)
        assertEquals("UFO is looking for the fastest server...", main.mBinding.statusDes.text.toString())
        val result = host.connect(main)
        assertEquals(BaseService.State.Connected, MainActivity.currentState)
        val city = UFOApplication.connectedCity!!
        // The picked city must carry a delay time.
        assertNotNull(city.delayTime)
        // The active profile takes its host and password from the connected city, so the VPN runs
        // on the chosen server.
        assertEquals(city.ip, Core.activeProfile!!.host)
        assertEquals(city.password, Core.activeProfile!!.password)
        // The connected city is also saved as JSON under connectedCountryStr.
        assertEquals(city.ip, Gson().fromJson(MMKV.defaultMMKV().decodeString("connectedCountryStr"), City::class.java).ip)
        assertEquals("Connected Successfully", result.mBinding.title.text.toString())
        assertEquals(city.parentName, result.mBinding.connectedServerName.text.toString())
        assertEquals(city.name, result.mBinding.connectedServerCity.text.toString())
        assertEquals(city.ip, result.mBinding.connectedServerIp.text.toString())
        assertEquals("Successfully boarded UFO", main.mBinding.statusDes.text.toString())
        assertEquals(View.VISIBLE, main.mBinding.connectStatusView.vpnStatusView.visibility)
        assertEquals(View.VISIBLE, main.mBinding.connectAndDis.visibility)
        // The timer must grow by exactly the advanced time, 3000 after advance(3000), and the text
        // on screen must match formatTime of the new value.
        val ticked = MainActivity.connectTime
        host.advance(3000)
        assertEquals(ticked + 3000, MainActivity.connectTime)
        assertEquals(com.fast.ufovpn.proxy.utils.NetWorkUtils.formatTime(MainActivity.connectTime), main.mBinding.connectTime.text.toString())
    }
}
