/*
 * Follows a reconnect that starts on the Connect result screen. More servers finishes that screen
 * and opens the city list, a tap on another country reconnects, and Back returns to the main
 * screen. The test then clears the in-memory connected city and reopens the result screen as a
 * Disconnect report, which must still show that city's name and ip. Each step builds on the last,
 * because the connected city and MainActivity.currentState are shared static state.
 */
package com.fast.ufovpn.proxy

import android.widget.TextView
import com.fast.ufovpn.proxy.app.UFOApplication
import com.fast.ufovpn.proxy.ui.ChooseCityActivity
import com.fast.ufovpn.proxy.ui.MainActivity
import com.fast.ufovpn.proxy.ui.ResultActivity
import com.github.shadowsocks.bg.BaseService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResultScreenTest {
    @Test
    fun moreServersReconnectsAndTheLastCityIsRestored() {
        val host = AppHost()
        val main = host.mainScreen()
        val first = host.connect(main)
        first.mBinding.moreServer.performClick()
        // The looper is stepped twice so the first screen's finish and the list's start both run
        // before rows are looked up.
        host.step()
        host.step()
        assertTrue(first.isFinishing)
        val list = host.top as ChooseCityActivity
        // The chosen row is always a country other than the connected one. Row 2 is United Kingdom
        // and row 3 is Germany, so with London connected row 3 is used.
        val row = if (UFOApplication.connectedCity!!.name == "London") 3 else 2
        val view = list.mBinding.recyclerView.findViewHolderForAdapterPosition(row)!!.itemView
        val country = view.findViewById<TextView>(R.id.countryName).text.toString()
        view.performClick()
        // The wait ends once a result screen is on top for a city whose parentName equals the
        // tapped row's country name, with 30_000 as its limit.
        assertTrue(host.runUntil(30_000) { host.top is ResultActivity && UFOApplication.connectedCity!!.parentName == country })
        assertEquals(BaseService.State.Connected, MainActivity.currentState)
        val city = UFOApplication.connectedCity!!

        val result = host.top as ResultActivity
        result.mBinding.back.performClick()
        host.step()
        assertTrue(host.top is MainActivity)
        // Going back from the result screen leaves the shared native ad value empty.
        assertNull(ResultActivity.nativeAd.value)

        // After the process is gone, the result screen finds the last city in MMKV
        UFOApplication.connectedCity = null
        ResultActivity.start(main, ResultActivity.ConnectType.Disconnect)
        host.step()
        val report = host.top as ResultActivity
        assertEquals("UFO Report", report.mBinding.title.text.toString())
        assertEquals(city.name, report.mBinding.connectedServerCity.text.toString())
        assertEquals(city.ip, report.mBinding.connectedServerIp.text.toString())
    }
}
