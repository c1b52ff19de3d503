/*
 * Drives the connect ad slot through its waterfall. Each test resets the slot's singleton state,
 * installs a list of entries, asks ConnectAdUtils for an ad, and records every value posted to
 * MainActivity.connectAd. Entries are tried by ascending priority number, each with its own
 * timeout, under an overall 15-second limit. The slot's isLoading and connectTimes are checked
 * after each outcome.
 */
package com.fast.ufovpn.proxy

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.fast.ufovpn.proxy.google.GoogleAdUtils
import com.fast.ufovpn.proxy.google.ad.AdPools
import com.fast.ufovpn.proxy.google.ad.ConnectAdUtils
import com.fast.ufovpn.proxy.google.bean.Ad
import com.fast.ufovpn.proxy.google.bean.AdItems
import com.fast.ufovpn.proxy.google.bean.GoogleAd
import com.fast.ufovpn.proxy.google.bean.GoogleAdType
import com.fast.ufovpn.proxy.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The connect slot's waterfall, on the ad stand-ins: an empty unit id fails, any other loads. */
@RunWith(RobolectricTestRunner::class)
class AdWaterfallTest {
    private val host = AppHost()
    private val delivered = ArrayList<String?>()

    private fun waterfall(vararg ads: Ad) {
        // The slot's state lives in singletons: each test starts from an empty slot
        AdPools.list.clear()
        ConnectAdUtils.LoadState.apply { isLoading = false; connectTimes = 0; delayFifteenScope?.cancel() }
        // A fresh LiveData drops any value and observers left by an earlier test, so delivered
        // sees only this run.
        MainActivity.connectAd = MutableLiveData()
        GoogleAdUtils.setGoogleAd(GoogleAd(10, 10, connect = AdItems(ads.toMutableList(), 5, 5)))
        MainActivity.connectAd.observeForever { delivered += it?.id }
        runBlocking { ConnectAdUtils.getConnectAd(host.app, 0) }
        // Starts the timeout guards; the ads answer only once the clock moves
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun ad(id: String, priority: Int, timeout: Int = 5) = Ad(id, priority, timeout, "admob", "int")

    @Test
    fun failedEntriesGiveWayByPriority() {
        waterfall(ad("connect-3", 3), ad("", 1), ad("connect-2", 2))
        // Priority 1 fails and priority 2 loads and is delivered once; priority 3 is not
        // delivered.
        host.advance(1_500)
        assertEquals(listOf("connect-2"), delivered)
        assertEquals("connect-2", AdPools.getMaxPriorityAd(GoogleAdType.connect)!!.id)
        // A success leaves the slot idle, with its attempt counter back at zero.
        assertEquals(0, ConnectAdUtils.LoadState.connectTimes)
        assertFalse(ConnectAdUtils.LoadState.isLoading)
    }

    @Test
    fun pastTheLastEntryTheSlotResets() {
        waterfall(ad("", 1), ad("", 2))
        host.advance(1_500)
        // When every entry fails, null is posted once to tell the observer there is no ad.
        assertEquals(listOf<String?>(null), delivered)
        assertEquals(0, ConnectAdUtils.LoadState.connectTimes)
        assertFalse(ConnectAdUtils.LoadState.isLoading)
    }

    @Test
    fun aTimedOutEntryGivesWayOnceEvenIfItFailsLater() {
        waterfall(ad("", 1, timeout = 1), ad("connect-2", 2), ad("connect-3", 3))
        // The first answer never comes within its second
        Thread.sleep(1_300)
        shadowOf(Looper.getMainLooper()).idle()
        // connectTimes counts the entries given up on; the one-second timeout moved it to 1 before
        // any answer arrived.
        assertEquals(1, ConnectAdUtils.LoadState.connectTimes)
        host.advance(1_500)
        // Only connect-2 arrives, so the first entry's late failure did not move the waterfall a
        // second time.
        assertEquals(listOf("connect-2"), delivered)
    }

    @Test
    fun withNoAdIn15SecondsTheSlotGivesUp() {
        waterfall(ad("connect-1", 1, timeout = 20))
        // Sleeps past the 15-second limit but short of the entry's 20-second timeout, so only the
        // overall limit can fire.
        Thread.sleep(15_300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<String?>(null), delivered)
        // Giving up posts null but leaves isLoading true.
        assertTrue(ConnectAdUtils.LoadState.isLoading)
    }
}
