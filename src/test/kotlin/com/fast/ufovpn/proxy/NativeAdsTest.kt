/*
 * Checks the two ad containers. On the main screen the home container gets a MAX view and counts
 * one show, and the screen's parts are laid out without overlap. After a connect, the result
 * screen shows the native ad loaded during the connect and marks it shown.
 */
package com.fast.ufovpn.proxy

import android.view.View
import android.widget.TextView
import com.applovin.mediation.ads.MaxAdView
import com.fast.ufovpn.proxy.ui.ResultActivity
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeAdsTest {
    @Test
    fun theHomeMrecAndTheResultNativeShowInTheirScreens() {
        val host = AppHost()
        val main = host.mainScreen()
        val home = main.mBinding.adContainer
        // The wait needs both one child and one recorded show, so a view added without a counted
        // show does not pass.
        assertTrue(host.runUntil(5_000) { home.childCount == 1 && MMKV.defaultMMKV().getInt("homeAdShowTimes", 0) == 1 })
        assertTrue(home.getChildAt(0) is MaxAdView)
        assertEquals(View.VISIBLE, home.visibility)
        // On a phone-sized screen the time, the UFO, the traffic row, the home ad and the bottom bar
        // show whole, one below another
        val b = main.mBinding
        // Each view becomes the span from its top to its bottom in window coordinates. For
        // example, a top of 100 and a height of 50 give 100 to 150.
        val spans = listOf(b.connectTime, b.lottieAnimationView, b.upLoad, home.getChildAt(0), b.connectStatusView)
            .map { v -> IntArray(2).also { v.getLocationInWindow(it) }[1].let { it to it + v.height } }
        // Each span must end at or above where the next begins, so the five views stack without
        // overlapping.
        spans.zipWithNext().forEach { (above, below) -> assertTrue(above.second <= below.first) }
        // The last view, the bottom bar, must end within the window's height.
        assertTrue(spans.last().second <= main.window.decorView.height)

        // The result ad loaded while connecting shows when the result screen opens
        val result = host.connect(main)
        val container = result.mBinding.adContainer
        assertTrue(host.runUntil(5_000) { container.childCount == 1 })
        val native = container.getChildAt(0) as UnifiedNativeAdView
        assertEquals("Test Ad", native.findViewById<TextView>(R.id.adName).text.toString())
        assertEquals(View.VISIBLE, container.visibility)
        // The show count is checked with its own short wait after the view appears.
        assertTrue(host.runUntil(1_000) { MMKV.defaultMMKV().getInt("resultAdShowTimes", 0) == 1 })
        assertTrue(ResultActivity.nativeAdIsShowed)
    }
}
