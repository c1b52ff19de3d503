package com.fast.ufovpn.proxy

import com.fast.ufovpn.proxy.app.UFOApplication
import com.fast.ufovpn.proxy.ui.SplashActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ColdStartTest {
    @Test
    fun coldStartShowsTheSplashProgress() {
        val host = AppHost()
        assertTrue(host.app is UFOApplication)
        val splash = host.launch() as SplashActivity
        host.step(300)
        assertTrue(splash.mBinding.progressTextView.text.startsWith("UFO is starting… "))
    }
}
