/*
 * Starts the main screen with a choice saved under an earlier version number and checks that it is
 * shown and saved again as Fastest Server. It then follows the announcement button out to its
 * link, and ends with a connect that stops the guide animation and clears the first-connect flag.
 */
package com.fast.ufovpn.proxy

import android.content.Intent
import android.view.View
import com.fast.ufovpn.proxy.app.UFOApplication
import com.fast.ufovpn.proxy.bean.City
import com.fast.ufovpn.proxy.utils.Constants
import com.fast.ufovpn.proxy.utils.IconUtils
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Test
    fun theSavedChoiceTheGuideAndTheAnnouncementShow() {
        val host = AppHost()
        // An earlier version saved the fastest server as "Smart Servers"
        MMKV.defaultMMKV().encode("versionNumberStr", 405)
        MMKV.defaultMMKV().encode("currentCountry", Gson().toJson(City(1, "", "Smart Servers").apply { parentName = "Smart Servers" }))
        val main = host.mainScreen()
        val bottom = main.mBinding.connectStatusView
        // The saved choice sets both the label and the icon, and is written back to MMKV under the
        // new name.
        assertEquals("Fastest Server", bottom.serverNameView.text.toString())
        // createdFromResId is compared with the resource id IconUtils gives for Fastest Server.
        assertEquals(IconUtils.getIconV2("Fastest Server"), shadowOf(bottom.serverIconView.drawable).createdFromResId)
        assertEquals("Fastest Server", Gson().fromJson(MMKV.defaultMMKV().decodeString("currentCountry"), City::class.java).parentName)
        // Before a first connect the UFO animates as a guide and the connected status row is
        // hidden.
        assertTrue(bottom.lottieAnimationView.isAnimating)
        assertEquals(View.GONE, bottom.vpnStatusView.visibility)

        assertTrue(host.texts(main).contains("Welcome aboard"))
        host.click(R.id.button)
        host.step()
        // The last intent in host.leftFor must view the announcement's link.
        assertEquals(Intent.ACTION_VIEW, host.leftFor.last().action)
        assertEquals("https://example.com/ufo/news", host.leftFor.last().dataString)
        // Following the link clears Constants.announcement.
        assertNull(Constants.announcement)
        assertTrue(analytics().contains("logEvent announcement_jump {}"))

        host.connect(main).finish()
        host.step()
        assertTrue(!bottom.lottieAnimationView.isAnimating)
        // isFirstConnect is stored as the string "false", not as a boolean.
        assertEquals("false", MMKV.defaultMMKV().decodeString("isFirstConnect"))
        assertEquals(UFOApplication.connectedCity!!.parentName.isNotEmpty(), true)
    }
}
