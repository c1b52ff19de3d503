/*
 * Drives the update dialog shown on a UFO tap when a version is listed. Update on the first dialog
 * shows a toast and clears the version. On the second, forced one, with the store package
 * installed, Update opens the app's store page and the version stays. The version also stays after
 * Cancel, so the dialog comes back on the next tap.
 */
package com.fast.ufovpn.proxy

import android.content.Intent
import android.content.pm.PackageInfo
import com.fast.ufovpn.proxy.bean.Version
import com.fast.ufovpn.proxy.net.Url
import com.fast.ufovpn.proxy.utils.Constants
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UpdateDialogTest {
    @Test
    fun aNewerVersionAsksForAnUpdateBeforeConnecting() {
        val host = AppHost()
        // A local backend on port 8790 serves update.json, which lists version 4.0.6.
        Url.baseUrl = Backend.start(8790, "src/test/resources/update.json")
        val main = host.mainScreen()
        assertEquals("4.0.6", Constants.version!![0].headset)
        // tapUfo waits for the dialog's title to appear among the main window's texts. closes
        // waits for the title to go.
        fun tapUfo(title: String) {
            main.mBinding.lottieAnimationView.performClick()
            assertTrue(host.runUntil(20_000) { host.texts(main).contains(title) })
        }
        fun closes(title: String) = assertTrue(host.runUntil(3_000) { !host.texts(main).contains(title) })

        tapUfo("New version")
        host.click(R.id.upDate, main)
        assertEquals("Please install Google Play.", ShadowToast.getTextOfLatestToast())
        closes("New version")
        assertNull(Constants.version)

        // A forced update, with Google Play on the device
        Constants.version = Gson().fromJson("""[{"data":["Update needed","//","Please update."],"headset":"4.0.6"}]""", Version::class.java)
        shadowOf(main.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.vending" })
        tapUfo("Update needed")
        host.click(R.id.upDate, main)
        closes("Update needed")
        // The last intent in leftFor is the one Update sent.
        val store = host.leftFor.last()
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.fast.ufovpn.proxy", store.dataString)
        // The intent is pinned to the store package installed above.
        assertEquals("com.android.vending", store.`package`)
        assertNotNull(Constants.version)

        tapUfo("Update needed")
        host.click(R.id.cancel, main)
        closes("Update needed")
        assertNotNull(Constants.version)
    }
}
