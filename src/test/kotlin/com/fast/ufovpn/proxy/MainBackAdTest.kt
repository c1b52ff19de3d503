/*
 * Opens the server list from the main screen, waits for its back interstitial to load, and closes
 * the list. The ad must show before the list goes, count one show in MMKV and leave the mainBack
 * pool empty. The main screen returns, with the list finished, only after the ad is closed.
 */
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
        // The ad screen is held open so the test decides when it closes.
        AdActivity.closeAfterMs = 3_600_000
        host.click(R.id.serverLists)
        host.step()
        val list = host.top as ChooseCityActivity
        // backAd is the list's own slot for the mainBack ad. The wait ends once an ad is in it.
        assertTrue(host.runUntil(5_000) { list.backAd?.ad != null })
        assertTrue(list.backAd!!.ad is InterstitialAd)
        host.click(R.id.close)
        host.step()
        assertTrue(host.top is AdActivity)
        assertEquals(1, MMKV.defaultMMKV().getInt("mainBackAdShowTimes", 0))
        // Taking the ad to show it empties the pool.
        assertNull(AdPools.getMaxPriorityAd(GoogleAdType.mainBack))
        // While it shows, the timeout of its load runs out and starts no other load
        host.step(5_000)
        assertNull(AdPools.getMaxPriorityAd(GoogleAdType.mainBack))
        host.top!!.onBackPressed()
        assertTrue(host.runUntil(5_000) { host.top is MainActivity })
        // The list finished behind the ad, so back from the ad lands on MainActivity.
        assertTrue(list.isFinishing)
    }
}
