package com.fast.ufovpn.proxy

import android.os.Looper
import com.fast.ufovpn.proxy.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
        var count = 0
        host.launch()
        host.runUntil(seconds * 1000) {
            val top = host.top
            if (top !== shown && top != null) {
                shown = top
                shadowOf(Looper.getMainLooper()).idle()
                count++
                val name = top.javaClass.simpleName
                println("== screen $count: $name")
                host.texts().forEach { println("   $it") }
                host.screenshot(File("target/screens/$count-$name.png"))
            }
            top is MainActivity
        }
        println(if (host.top is MainActivity) "== the main screen shows" else "== stopped after $seconds s on ${host.top?.javaClass?.simpleName}")
    }
}
