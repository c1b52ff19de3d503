/*
 * Walks one main screen through six failing connect attempts in turn: a refused VPN permission, no
 * network, a busy answer, a backend that cannot be reached, a blocked region and an outdated
 * version. Each attempt taps the UFO and waits for its own message or event. The setting changed
 * for one branch is reset before the next attempt, so each failure has a single cause.
 */
package com.fast.ufovpn.proxy

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import com.fast.ufovpn.proxy.net.Url
import com.fast.ufovpn.proxy.ui.MainActivity
import com.fast.ufovpn.proxy.utils.Constants
import com.github.shadowsocks.bg.BaseService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConnectBranchesTest {
    @Test
    fun eachWayAConnectCanFailEndsTheAttempt() {
        val host = AppHost()
        val main = host.mainScreen()
        // Each attempt waits up to 20_000 on its own condition, so a branch that never shows its
        // message fails the test.
        fun attempt(until: () -> Boolean) {
            main.mBinding.lottieAnimationView.performClick()
            assertTrue(host.runUntil(20_000, until))
        }
        fun shows(text: String) = host.texts(main).contains(text)

        // A cancelled system answer takes the refused-permission branch, which ends in Stopped
        // rather than Failed like the others.
        host.systemAnswer = Activity.RESULT_CANCELED
        attempt { shows("Allow VPN permission to use UFO VPN service") }
        assertEquals(BaseService.State.Stopped, MainActivity.currentState)
        host.systemAnswer = Activity.RESULT_OK

        val connectivity = shadowOf(main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // The active network is kept so it can be put back after the no-network attempt.
        val network = (main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        attempt { shows("Please turn on your network") }
        assertEquals(BaseService.State.Failed, MainActivity.currentState)
        assertTrue(analytics().contains("logEvent board_start_no {}"))
        connectivity.setActiveNetworkInfo(network)

        val backend = Url.baseUrl
        // A backend started on port 8789 from unreachable.json answers, and that answer leads to
        // the busy message.
        Url.baseUrl = Backend.start(8789, "src/test/resources/unreachable.json")
        attempt { shows("Connection is busy, please check your network") }
        assertEquals(BaseService.State.Failed, MainActivity.currentState)

        // Nothing answers on port 1 of localhost, so the request itself fails. That branch logs
        // board_fail_try first and reaches Failed afterwards, hence the second wait.
        Url.baseUrl = "http://localhost:1/"
        attempt { analytics().contains("logEvent board_fail_try {}") }
        assertTrue(host.runUntil(5_000) { MainActivity.currentState == BaseService.State.Failed })
        Url.baseUrl = backend

        // Setting the country code to CN is enough to take the blocked-region branch.
        Constants.currentCityNo = "CN"
        attempt { shows("Sorry, this service is not available in your region.") }
        assertEquals(BaseService.State.Failed, MainActivity.currentState)
        Constants.currentCityNo = "US"

        // The last attempt needs a backend that answers with an outdated version. Both the title
        // and the body of its dialog are checked.
        Url.baseUrl = Backend.start(8788, "src/test/resources/outdated.json")
        attempt { shows("Update needed") }
        assertTrue(shows("This version can no longer connect."))
        assertTrue(host.runUntil(5_000) { MainActivity.currentState == BaseService.State.Failed })
    }
}
