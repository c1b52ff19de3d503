package com.fast.ufovpn.proxy

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration
import java.util.UUID

/**
 * The host's part of Android for the app under Robolectric: a device id, the launcher intent,
 * started activities brought up and finished ones taken down, and the main looper run in step
 * with real time (network and IO threads run in real time).
 */
class AppHost {
    val app: Application = RuntimeEnvironment.getApplication()
    val stack = ArrayList<ActivityController<out Activity>>()

    /** The user's answer to a system screen asked for a result, such as the VPN consent dialog. */
    var systemAnswer = Activity.RESULT_OK

    init {
        // Frames come as the clock moves, not all at once when the looper idles; and the device
        // has been up a while, as animators that seek back from now expect.
        ShadowChoreographer.setPaused(true)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10))
        Backend.await()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, UUID.randomUUID().toString().replace("-", "").take(16))
    }

    val top: Activity? get() = stack.lastOrNull()?.get()

    /** Starts the manifest's LAUNCHER activity, as a tap on the app icon does. */
    fun launch(): Activity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(intent, 0).first().activityInfo
        start(intent.setClassName(info.packageName, info.name))
        return top!!
    }

    /** The user leaves the app (home): the top activity pauses and stops. */
    fun background() {
        stack.last().pause().stop()
    }

    /** The user comes back to the app: the top activity starts and resumes again. */
    fun foreground() {
        stack.last().restart().resume()
    }

    /** Runs ms of time, then handles the activities that were started or finished meanwhile. */
    fun step(ms: Long = 50) {
        Thread.sleep(ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        while (true) start(shadowOf(app).nextStartedActivity ?: break)
        stack.filter { it.get().isFinishing }.forEach { finished ->
            val wasTop = finished === stack.last()
            stack.remove(finished)
            if (wasTop) finished.pause()
            stack.lastOrNull()?.let { below ->
                val done = shadowOf(finished.get())
                runCatching { shadowOf(below.get()).receiveResult(finished.get().intent, done.resultCode, done.resultIntent) }
                if (wasTop) below.restart().resume()
            }
            finished.stop().destroy()
        }
    }

    /** Steps until the condition holds or timeoutMs passes; tells which. */
    fun runUntil(timeoutMs: Long, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) return false
            step()
        }
        return true
    }

    private fun start(intent: Intent) {
        val name = intent.component?.className
        if (name == null) {
            // A system screen: it answers a request for a result, else the app is left for it.
            val asked = runCatching { shadowOf(top!!).receiveResult(intent, systemAnswer, null) }
            return if (asked.isFailure) println("(leaves the app: $intent)") else Unit
        }
        val previous = stack.lastOrNull()
        previous?.pause()
        @Suppress("UNCHECKED_CAST")
        stack += Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()
        previous?.stop()
    }

    /** The visible texts of the top activity's window, in layout order. */
    fun texts(): List<String> {
        val texts = ArrayList<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        top?.window?.decorView?.let(::walk)
        return texts
    }

    /** Draws the top activity's window into a PNG file. */
    fun screenshot(file: File) {
        val root = top!!.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
