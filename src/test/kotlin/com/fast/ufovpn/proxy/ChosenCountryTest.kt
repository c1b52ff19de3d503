/*
 * Checks that connecting after a city is chosen sends a /foreat/ request with the city's country
 * code encoded in mos. It also checks that the chosen city is recorded as the connected one.
 */
package com.fast.ufovpn.proxy

import com.fast.ufovpn.proxy.app.UFOApplication
import com.fast.ufovpn.proxy.bean.City
import com.fast.ufovpn.proxy.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChosenCountryTest {
    @Test
    fun aChosenCityIsAskedForByItsCountryCode() {
        val host = AppHost()
        val main = host.mainScreen()
        // This city has an empty ip, so the ip asserted at the end does not come from this object.
        MainActivity.currentCity.value = City(401, "", "Tokyo").apply { shortName = "JP"; parentName = "Japan" }
        val requests = recordRequests()
        host.connect(main)
        // J is 74, P is 80 - 65 = 15
        assertTrue(requests.any { it.contains("/foreat/") && it.contains("mos=7415") })
        assertEquals("Tokyo", UFOApplication.connectedCity!!.name)
        assertEquals("127.0.0.6", UFOApplication.connectedCity!!.ip)
    }
}
