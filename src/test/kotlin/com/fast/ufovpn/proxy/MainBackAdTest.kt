package com.fast.ufovpn.proxy

import com.fast.ufovpn.proxy.google.ad.AdPools
import com.fast.ufovpn.proxy.google.bean.GoogleAdType
import com.fast.ufovpn.proxy.ui.ChooseCityActivity
import com.fast.ufovpn.proxy.ui.MainActivity
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.InterstitialAd
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainBackAdTest {
    @Test
    fun closingTheServerListShowsTheMainBackInterstitialFirst() {
        val host = AppHost()
        host.mainScreen()
        host.click(R.id.serverLists)
        host.step()
        val list = host.top as ChooseCityActivity
        assertTrue(host.runUntil(5_000) { list.backAd?.ad != null })
        assertTrue(list.backAd!!.ad is InterstitialAd)
        host.click(R.id.close)
        host.step()
        assertTrue(host.top is AdActivity)
        assertEquals(1, MMKV.defaultMMKV().getInt("mainBackAdShowTimes", 0))
        assertNull(AdPools.getMaxPriorityAd(GoogleAdType.mainBack))
        assertTrue(host.runUntil(5_000) { host.top is MainActivity })
        assertTrue(list.isFinishing)
    }
}
