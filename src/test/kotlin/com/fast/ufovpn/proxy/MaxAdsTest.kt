/*
 * Swaps in a backend from max.json on port 8791 before the main screen opens. It then checks that
 * a MAX interstitial fills the server list's back slot, and that after a connect a MAX banner view
 * fills the result screen's ad container.
 */
package com.fast.ufovpn.proxy

import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.fast.ufovpn.proxy.net.Url
import com.fast.ufovpn.proxy.ui.ChooseCityActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MaxAdsTest {
    @Test
    fun maxAdsLoadIntoTheMainBackAndResultSlots() {
        val host = AppHost()
        // The backend is set before mainScreen, so the ad config comes from max.json.
        Url.baseUrl = Backend.start(8791, "src/test/resources/max.json")
        val main = host.mainScreen()
        host.click(R.id.serverLists)
        host.step()
        val list = host.top as ChooseCityActivity
        assertTrue(host.runUntil(5_000) { list.backAd?.ad is MaxInterstitialAd })
        // Finishing the list directly skips the back ad and leaves the main screen on top for the
        // connect.
        list.finish()
        host.step()
        val container = host.connect(main).mBinding.adContainer
        assertTrue(host.runUntil(5_000) { container.getChildAt(0) is MaxAdView })
    }
}
