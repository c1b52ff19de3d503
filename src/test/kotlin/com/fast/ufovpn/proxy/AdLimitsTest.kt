/*
 * Checks the ad limits kept in the default MMKV store. Daily counters reset once appOpenTime is 24
 * hours old, and a recorded double click blocks all ads for 16 hours. Shows and clicks are capped
 * both app-wide and for the connect slot, and the pool picks the fresh ad with the lowest priority
 * number for each type. The tests write store keys directly and then call the check, so they
 * depend on these key names.
 */
package com.fast.ufovpn.proxy

import com.fast.ufovpn.proxy.google.AdLimitUtils
import com.fast.ufovpn.proxy.google.GoogleAdUtils
import com.fast.ufovpn.proxy.google.ad.AdPools
import com.fast.ufovpn.proxy.google.bean.Ad
import com.fast.ufovpn.proxy.google.bean.AdItems
import com.fast.ufovpn.proxy.google.bean.GoogleAd
import com.fast.ufovpn.proxy.google.bean.GoogleAdType
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdLimitsTest {
    private val store = MMKV.defaultMMKV()
    private val hour = 60 * 60 * 1000L

    @Test
    fun dailyCountersResetAfter24Hours() {
        AdLimitUtils.isAllowShowAd()
        store.putInt("connectAdShowTimes", 4).putInt("homeAdClickTimes", 2).putInt("mainBackAdShowTimes", 3)
        // At 23 hours the counters must survive; at exactly 24 they must clear, so the boundary
        // itself counts as expired.
        store.putLong("appOpenTime", System.currentTimeMillis() - 23 * hour)
        AdLimitUtils.resetDailyAdCounters()
        assertEquals(4, store.getInt("connectAdShowTimes", 0))
        store.putLong("appOpenTime", System.currentTimeMillis() - 24 * hour)
        AdLimitUtils.resetDailyAdCounters()
        assertEquals(0, store.getInt("connectAdShowTimes", -1))
        assertEquals(0, store.getInt("homeAdClickTimes", -1))
        assertEquals(0, store.getInt("mainBackAdShowTimes", -1))
        // A reset also restarts the window from now, so appOpenTime ends up within the last hour.
        assertTrue(System.currentTimeMillis() - store.getLong("appOpenTime", 0) < hour)
    }

    @Test
    fun aDoubleClickBlocksEveryAdFor16Hours() {
        // These limits are well above any stored count, so only the double-click state can block.
        GoogleAdUtils.setGoogleAd(GoogleAd(10, 10, connect = AdItems(mutableListOf(), 5, 5)))
        store.putBoolean("doubleClickStr", true).putLong("doubleClickTime", System.currentTimeMillis() - 15 * hour)
        AdLimitUtils.resetDoubleClickState()
        assertFalse(AdLimitUtils.isAllowShowAd())
        // At 15 hours the block holds and at 16 it lifts, so 16 hours is the first expired value.
        store.putLong("doubleClickTime", System.currentTimeMillis() - 16 * hour)
        AdLimitUtils.resetDoubleClickState()
        assertTrue(AdLimitUtils.isAllowShowAd())
    }

    @Test
    fun appWideAndSlotCapsCountAtTheLimit() {
        // With these limits, three shows summed across slots still pass and a fourth blocks, while
        // three clicks summed across slots already block. A total equal to its limit therefore
        // counts as reached.
        GoogleAdUtils.setGoogleAd(GoogleAd(3, 4, connect = AdItems(mutableListOf(), 2, 3)))
        store.putInt("loadingAdShowTimes", 2).putInt("mainBackAdShowTimes", 1)
        assertTrue(AdLimitUtils.isAllowShowAd())
        store.putInt("resultAdShowTimes", 1)
        assertFalse(AdLimitUtils.isAllowShowAd())
        store.putInt("resultAdShowTimes", 0).putInt("homeAdClickTimes", 2).putInt("connectAdClickTimes", 1)
        assertFalse(AdLimitUtils.isAllowShowAd())
        // The connect slot has its own limits of 2 clicks and 3 shows, and it stays open even
        // while the app-wide click cap blocks isAllowShowAd.
        assertTrue(AdLimitUtils.isNeedShowConnectAd())
        store.putInt("connectAdClickTimes", 2)
        assertFalse(AdLimitUtils.isNeedShowConnectAd())
        store.putInt("connectAdClickTimes", 0).putInt("connectAdShowTimes", 3)
        assertFalse(AdLimitUtils.isNeedShowConnectAd())
    }

    @Test
    fun thePoolGivesTheLowestPriorityFreshAdAndDropsAShownOne() {
        // age backdates the load time; at 50 minutes, stale is too old to be offered despite its
        // priority of 1.
        fun ad(id: String, priority: Int, age: Long) = Ad(id, priority, 5, "admob", "int", System.currentTimeMillis() - age, GoogleAdType.home)
        val stale = ad("stale", 1, 50 * 60 * 1000L)
        val second = ad("second", 2, 0)
        val third = ad("third", 3, 0)
        listOf(third, stale, second).forEach { AdPools.putLoadedAd(it) }
        assertEquals("second", AdPools.getMaxPriorityAd(GoogleAdType.home)!!.id)
        assertNull(AdPools.getMaxPriorityAd(GoogleAdType.result))
        AdPools.removeAd(second)
        assertEquals("third", AdPools.getMaxPriorityAd(GoogleAdType.home)!!.id)
        // The pool refuses an Ad built without a load time and type.
        assertThrows(IllegalArgumentException::class.java) { AdPools.putLoadedAd(Ad("x", 1, 5, "admob", "int")) }
    }
}
