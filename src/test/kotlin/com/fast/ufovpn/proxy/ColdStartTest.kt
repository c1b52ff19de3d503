/*
 * Starts the app cold and checks two things on the splash screen: the starting text while the
 * progress runs, and that the jump signal starts MainActivity exactly one time.
 */
package com.fast.ufovpn.proxy

import com.fast.ufovpn.proxy.app.UFOApplication
import com.fast.ufovpn.proxy.ui.MainActivity
import com.fast.ufovpn.proxy.ui.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ColdStartTest {
    @Test
    fun coldStartShowsTheSplashProgress() {
        val host = AppHost()
        assertTrue(host.app is UFOApplication)
        val splash = host.launch() as SplashActivity
        // A short step leaves the progress still running, so its starting text is on screen.
        host.step(300)
        assertTrue(splash.mBinding.progressTextView.text.startsWith("UFO is starting… "))
        // The jump signal while the progress runs opens the main screen once
        splash.jumpToMainActivity.value = 1
        // nextStartedActivity gives null once the queue is drained, which ends the sequence. A
        // list holding exactly one MainActivity shows the signal started no duplicate.
        val started = generateSequence { shadowOf(host.app).nextStartedActivity }.toList()
        assertEquals(listOf(MainActivity::class.java.name), started.map { it.component!!.className })
    }
}
