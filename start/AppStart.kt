package com.fast.ufovpn.proxy

import android.os.SystemClock
import com.fast.ufovpn.proxy.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: boots the app as Android does (UFOApplication, then the LAUNCHER activity), runs it
 * until the main screen shows or the time set by -Dstart.seconds (default 60) passes, and prints
 * each screen it shows, with a PNG of each under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val host = AppHost()
        val seconds = System.getProperty("start.seconds", "60").toLong()
        var shown: Any? = null
        var top: Any? = null
        var since = 0L
        var count = 0
        host.launch()
        host.runUntil(seconds * 1000) {
            if (host.top !== top) {
                top = host.top
                since = SystemClock.uptimeMillis()
            }
            // A screen is shown once it has stayed on top for 300 ms
            val current = host.top
            if (current != null && current !== shown && SystemClock.uptimeMillis() - since >= 300) {
                shown = current
                count++
                val name = current.javaClass.simpleName
                println("== screen $count: $name")
                host.texts().forEach { println("   $it") }
                host.screenshot(File("target/screens/$count-$name.png"))
            }
            shown is MainActivity
        }
        println(if (host.top is MainActivity) "== the main screen shows" else "== stopped after $seconds s on ${host.top?.javaClass?.simpleName}")
    }
}
