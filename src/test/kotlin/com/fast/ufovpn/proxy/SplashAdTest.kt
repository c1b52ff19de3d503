/*
 * Runs a cold start through the splash interstitial. When the ad loads, the progress bar jumps to
 * its end, the ad shows and its show count is stored. Two clicks on the ad are counted and set the
 * double-click flag, and closing the ad opens the main screen.
 */
package com.fast.ufovpn.proxy

import android.os.SystemClock
import com.applovin.mediation.ads.MaxInterstitialAd
import com.fast.ufovpn.proxy.ui.MainActivity
import com.fast.ufovpn.proxy.ui.SplashActivity
import com.google.android.gms.ads.AdActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashAdTest {
    @Test
    fun theSplashInterstitialEndsTheProgressAndItsCloseOpensTheMainScreen() {
        val host = AppHost()
        // The ad activity's close delay is set to 3_600_000 so the ad stays up through the clicks.
        AdActivity.closeAfterMs = 3_600_000
        val splash = host.launch() as SplashActivity
        var loadedAt = 0L
        // Records the uptime at which the interstitial value becomes non-null, which times the
        // progress jump checked below.
        splash.interstitialAd.observeForever { if (it != null) loadedAt = SystemClock.uptimeMillis() }
        assertTrue(host.runUntil(20_000) { host.top is AdActivity })
        assertTrue(splash.interstitialAd.value!!.ad is MaxInterstitialAd)
        // The progress jumped to its end instead of running its 15 s
        assertTrue(SystemClock.uptimeMillis() - loadedAt < 1_000)
        // 15000 is the bar's end value, reached within a second of the load.
        assertEquals(15000, splash.mBinding.progress.progress)
        assertEquals(1, MMKV.defaultMMKV().getInt("loadingAdShowTimes", 0))

        val ad = host.top as AdActivity
        // Clicks the first child of the ad's content view, twice.
        repeat(2) { ad.window.decorView.findViewById<android.view.View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0).performClick() } }
        assertEquals(2, MMKV.defaultMMKV().getInt("loadingAdClickTimes", 0))
        assertTrue(MMKV.defaultMMKV().getBoolean("doubleClickStr", false))
        ad.onBackPressed()
        assertTrue(host.runUntil(5_000) { host.top is MainActivity })
        assertTrue(splash.isFinishing)
    }
}
