/*
 * Checks single rules of screens and helpers, each test building only what it needs. The rules
 * cover the toast helper, a view's enlarged touch area, the list's check marks, the adapter's
 * profile reuse, the cached country list and the flag lookup. countries() gives a fixed list: a
 * cityless Fastest Server entry, a country with one city and a country with two. Tests mutate this
 * list, so every use builds a fresh one.
 */
package com.fast.ufovpn.proxy

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.fast.ufovpn.proxy.adapter.ServerListAdapter
import com.fast.ufovpn.proxy.bean.City
import com.fast.ufovpn.proxy.bean.CountryItem
import com.fast.ufovpn.proxy.ui.ChooseCityActivity
import com.fast.ufovpn.proxy.ui.MainActivity
import com.fast.ufovpn.proxy.utils.IconUtils
import com.fast.ufovpn.proxy.utils.ServerListsUtils
import com.fast.ufovpn.proxy.utils.ToastUtil
import com.fast.ufovpn.proxy.utils.expand
import com.github.shadowsocks.bg.BaseService
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScreenRulesTest {
    private fun city(name: String, country: String) = City(1, "127.0.0.9", name).apply { parentName = country }

    private fun countries() = arrayListOf(
        CountryItem("Fastest Server", arrayListOf()),
        CountryItem("United Kingdom", "GB", arrayListOf(city("London", "United Kingdom"))),
        CountryItem("Japan", "JP", arrayListOf(city("Tokyo", "Japan"), city("Osaka", "Japan"))),
    )

    @Test
    @Config(shadows = [NullTextToast::class])
    fun aToastShowsItsTextAndReplacesTheLastOne() {
        val app = RuntimeEnvironment.getApplication()
        ToastUtil.show(app, "")
        // Showing an empty text creates no toast at all.
        assertNull(ShadowToast.getLatestToast())
        ToastUtil.show(app, "Saved")
        val first = ShadowToast.getLatestToast()
        assertEquals(Toast.LENGTH_SHORT, first.duration)
        // The text is read from the toast's view, which is a TextView.
        assertEquals("Saved", (first.view as TextView).text.toString())
        ToastUtil.show(app, "Connection is busy")
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
        // Showing the second toast cancels the first, so only the newest one stays up.
        assertTrue(shadowOf(first).isCancelled)
    }

    @Test
    fun aTouchInTheEnlargedAreaReachesTheView() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(activity)
        val view = View(activity).apply { isClickable = true }
        // The view is 40 by 40 at the parent's top-left corner.
        parent.addView(view, FrameLayout.LayoutParams(40, 40))
        activity.setContentView(parent)
        var clicks = 0
        view.setOnClickListener { clicks++ }
        // The touch area grows past the 40 px bounds. A tap at x=55, 15 past the right edge,
        // counts as a click, while x=70, 30 past the edge, does not.
        view.expand(20, 20)
        // Idling runs anything expand posted to the main looper before any touch is sent.
        shadowOf(Looper.getMainLooper()).idle()
        // A down and an up at one point, 10 ms apart, make a tap. Idling afterwards lets the click
        // that the view posts run.
        fun touch(x: Float, y: Float) {
            val time = SystemClock.uptimeMillis()
            parent.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
            parent.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        touch(55f, 20f)
        assertEquals(1, clicks)
        touch(70f, 20f)
        assertEquals(1, clicks)
    }

    @Test
    fun theConnectedServerIsCheckedInTheList() {
        val list = Robolectric.buildActivity(ChooseCityActivity::class.java).get()
        MainActivity.currentState = BaseService.State.Stopped
        MainActivity.currentCity.value = city("Tokyo", "Japan")
        // With the state Stopped nothing is marked, even though Tokyo is the current city.
        countries().also { list.setCheckState(it) }.forEach { assertFalse(it.isChecked || it.country.any { c -> c.isChecked }) }
        MainActivity.currentState = BaseService.State.Connected
        countries().also { list.setCheckState(it) }.let {
            // Once connected to Tokyo, only Tokyo's row is checked: neither Japan nor Osaka is.
            assertTrue(it[2].country[0].isChecked)
            assertFalse(it[2].isChecked || it[2].country[1].isChecked)
        }
        MainActivity.currentCity.value = city("London", "United Kingdom")
        // London is its country's only city, so the country row is checked rather than the city.
        countries().also { list.setCheckState(it) }.let { assertTrue(it[1].isChecked && !it[1].country[0].isChecked) }
        MainActivity.currentCity.value = city("Fastest Server", "Fastest Server")
        // Choosing Fastest Server checks the first, cityless entry and nothing else.
        countries().also { list.setCheckState(it) }.let { assertTrue(it[0].isChecked && !it[1].isChecked) }
    }

    @Test
    fun theAdapterClearsEveryCheckAndReusesAProfilePerHost() {
        val items = countries()
        items[1].isChecked = true
        items[2].country[1].isChecked = true
        val adapter = ServerListAdapter(items)
        // clearChecked resets both the country flag and the city flag that were set above.
        adapter.clearChecked(items)
        assertFalse(items.any { it.isChecked || it.country.any { c -> c.isChecked } })
        val created = adapter.composeProfile("127.0.0.9", "Osaka", "Japan")
        // A new profile gets remote port 890 and keeps the country as its parentName.
        assertEquals(890, created.remotePort)
        assertEquals("Japan", created.parentName)
        // Profiles are keyed by host. The same host returns the same object even under another
        // city name, while a new host gets a profile with a different id.
        assertSame(created, adapter.composeProfile("127.0.0.9", "Tokyo", "Japan"))
        assertTrue(adapter.composeProfile("127.0.0.10", "Tokyo", "Japan").id != created.id)
    }

    @Test
    fun citiesTakeTheirCountrysNameFromTheCachedList() {
        // A null json means no list at all. An empty string gives an empty list, not null.
        ServerListsUtils.countryJson = null
        assertNull(ServerListsUtils.serverLists)
        ServerListsUtils.countryJson = ""
        assertEquals(0, ServerListsUtils.serverLists!!.size)
        // The city is stored under the wrong country, Nowhere. Reading the list sets each city's
        // parentName from the country that holds it.
        ServerListsUtils.countryJson = Gson().toJson(listOf(CountryItem("Japan", "JP", arrayListOf(city("Tokyo", "Nowhere")))))
        assertEquals("Japan", ServerListsUtils.serverLists!![0].country[0].parentName)
    }

    @Test
    fun eachKnownCountryHasItsOwnFlagAndOthersTheDefault() {
        // Ten countries have their own icon. Fastest Server and Smart Servers share the fastest
        // icon, and any other name, such as Atlantis, falls back to the default.
        val flags = mapOf("United States" to R.mipmap.united_states, "United Kingdom" to R.mipmap.united_kingdom,
            "Switzerland" to R.mipmap.switzerland, "Australia" to R.mipmap.australia, "Italy" to R.mipmap.italy,
            "Japan" to R.mipmap.japan, "Spain" to R.mipmap.spain, "Singapore" to R.mipmap.singapore,
            "Germany" to R.mipmap.germany, "France" to R.mipmap.france,
            "Fastest Server" to R.mipmap.fastest, "Smart Servers" to R.mipmap.fastest, "Atlantis" to R.mipmap.defaulut_icon)
        // The country name is the assertion message, so a failure names the broken entry.
        flags.forEach { (name, icon) -> assertEquals(name, icon, IconUtils.getIconV2(name)) }
    }
}
