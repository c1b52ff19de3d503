/*
 * Covers the city list's ways out from the main screen. With no cached country json, the list is
 * fetched before its rows show. Back with a loaded main-back ad leaves through that ad, while
 * Close and Back leave at once after the stored show count is raised. A last pass taps a one-city
 * country and expects that city to connect. All steps share one app run, so the stored count set
 * midway holds for the rest.
 */
package com.fast.ufovpn.proxy

import android.view.View
import com.fast.ufovpn.proxy.app.UFOApplication
import com.fast.ufovpn.proxy.ui.ChooseCityActivity
import com.fast.ufovpn.proxy.ui.MainActivity
import com.fast.ufovpn.proxy.ui.ResultActivity
import com.fast.ufovpn.proxy.utils.ServerListsUtils
import com.google.android.gms.ads.AdActivity
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerListLeaveTest {
    @Test
    fun theListIsFetchedWhenNotCachedAndLeavesThroughTheMainBackAd() {
        val host = AppHost()
        host.mainScreen()
        ServerListsUtils.countryJson = null
        host.click(R.id.serverLists)
        host.step()
        val list = host.top as ChooseCityActivity
        // The loading layout is hidden once the fetch ends. The six rows are the Fastest Server
        // entry plus five countries.
        assertTrue(host.runUntil(10_000) { list.mBinding.loadingLayout.visibility == View.GONE })
        assertEquals(6, list.serverListAdapter!!.itemCount)

        // Back, with a main-back ad loaded and allowed, leaves through the ad
        assertTrue(host.runUntil(10_000) { list.backAd?.ad != null })
        // Back first brings up the ad activity. Only after the ad closes is the main screen on top
        // and the list finishing.
        list.onBackPressed()
        assertTrue(host.runUntil(5_000) { host.top is AdActivity })
        assertTrue(host.runUntil(5_000) { host.top is MainActivity })
        assertTrue(list.isFinishing)

        // Close and Back, with the main-back ads used up, leave at once
        MMKV.defaultMMKV().putInt("mainBackAdShowTimes", 10)
        host.click(R.id.serverLists)
        host.step()
        host.click(R.id.close)
        host.step()
        assertTrue(host.top is MainActivity)
        host.click(R.id.serverLists)
        host.step()
        // Back goes to the activity on top, which is the list opened just before.
        host.top!!.onBackPressed()
        host.step()
        assertTrue(host.top is MainActivity)

        // A country of one city hands that city on
        host.click(R.id.serverLists)
        // Row 2 is United Kingdom, whose only city is London, so a tap on the country row itself
        // connects.
        host.step()
        host.step()
        (host.top as ChooseCityActivity).mBinding.recyclerView.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertTrue(host.runUntil(30_000) { host.top is ResultActivity })
        assertEquals("London", UFOApplication.connectedCity!!.name)
    }
}
