/*
 * Shows a ResultFragment in the main screen's fragment container for each connect type, checks its
 * title, and checks that each way out removes it. Order matters here. The host must reach the main
 * screen and connect once, so a connected city exists. The result activity is then finished, and
 * each switchFragment or click needs a looper step before its effect can be seen.
 */
package com.fast.ufovpn.proxy

import com.fast.ufovpn.proxy.app.UFOApplication
import com.fast.ufovpn.proxy.base.ResultFragment
import com.fast.ufovpn.proxy.ui.ChooseCityActivity
import com.fast.ufovpn.proxy.ui.ResultActivity.ConnectType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResultFragmentTest {
    @Test
    fun theResultFragmentShowsOverTheMainScreenAndCloses() {
        val host = AppHost()
        val main = host.mainScreen()
        host.connect(main).finish()
        host.step()
        // The lookup runs again on each call because every switch or close changes the container.
        // It returns null once the fragment has been removed.
        fun shown() = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as ResultFragment?

        main.switchFragment(ConnectType.Disconnect)
        host.step()
        assertEquals("UFO Report", shown()!!.mBinding.title.text.toString())
        // The city left by the earlier connect supplies the expected server ip.
        assertEquals(UFOApplication.connectedCity!!.ip, shown()!!.mBinding.connectedServerIp.text.toString())
        shown()!!.mBinding.back.performClick()
        host.step()
        assertNull(shown())

        main.switchFragment(ConnectType.Connect)
        host.step()
        assertEquals("Connected Successfully", shown()!!.mBinding.title.text.toString())
        // More servers removes the fragment and opens the city list with its from extra set to
        // result.
        shown()!!.mBinding.moreServer.performClick()
        host.step()
        assertNull(shown())
        assertTrue(host.top is ChooseCityActivity)
        assertEquals("result", host.top!!.intent.getStringExtra("from"))
    }
}
