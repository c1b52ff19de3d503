/*
 * Follows the connect interstitial from preload to close. The main screen pools one ad, and a tap
 * on the UFO shows it in an AdActivity while the VPN connects behind it. Closing the ad then leads
 * to the result screen. Show and click counts are read back from MMKV, where the app keeps them.
 */
package com.fast.ufovpn.proxy

import android.view.ViewGroup
import com.applovin.mediation.ads.MaxInterstitialAd
import com.fast.ufovpn.proxy.google.ad.AdPools
import com.fast.ufovpn.proxy.google.bean.GoogleAdType
import com.fast.ufovpn.proxy.ui.MainActivity
import com.fast.ufovpn.proxy.ui.ResultActivity
import com.github.shadowsocks.bg.BaseService
import com.google.android.gms.ads.AdActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConnectAdTest {
    @Test
    fun theConnectInterstitialShowsWhileConnectingAndItsCloseOpensTheResult() {
        val host = AppHost()
        val main = host.mainScreen()
        // The main screen loads one ahead into the pool
        assertTrue(host.runUntil(5_000) { AdPools.getMaxPriorityAd(GoogleAdType.connect) != null })
        val pooled = AdPools.getMaxPriorityAd(GoogleAdType.connect)!!
        // The ad MainActivity holds is the same object as the pooled one, so the show uses what
        // the pool loaded.
        assertSame(pooled, MainActivity.connectAd.value)
        assertTrue(pooled.ad is MaxInterstitialAd)

        // Holds the ad screen open for an hour, so it is still on top when the VPN reaches
        // Connected and the test closes it by hand.
        AdActivity.closeAfterMs = 3_600_000
        main.mBinding.lottieAnimationView.performClick()
        assertTrue(host.runUntil(10_000) { host.top is AdActivity })
        // Taking the ad to show it leaves the connect pool empty.
        assertNull(AdPools.getMaxPriorityAd(GoogleAdType.connect))
        assertEquals(1, MMKV.defaultMMKV().getInt("connectAdShowTimes", 0))
        (host.top!!.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0).performClick()
        // A click on the ad content counts against the connect slot only. The result slot's
        // counter stays at 0.
        assertEquals(1, MMKV.defaultMMKV().getInt("connectAdClickTimes", 0))
        assertEquals(0, MMKV.defaultMMKV().getInt("resultAdClickTimes", 0))

        // The VPN connects under the ad; the result shows once it is closed
        assertTrue(host.runUntil(20_000) { MainActivity.currentState == BaseService.State.Connected })
        // Reaching Connected does not dismiss the ad screen.
        assertTrue(host.top is AdActivity)
        // Back closes the ad, and that close is what opens the result screen.
        host.top!!.onBackPressed()
        assertTrue(host.runUntil(5_000) { host.top is ResultActivity })
    }
}
