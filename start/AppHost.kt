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
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultRegistry
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowVpnService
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

    private val callers = HashMap<Activity, Activity>()
    private val rcToKey = ActivityResultRegistry::class.java.getDeclaredField("mRcToKey").apply { isAccessible = true }

    /** The system's VPN consent dialog, which VpnService.prepare asks for until the user agrees once. */
    private val vpnConsent = Intent().setClassName("com.android.vpndialogs", "com.android.vpndialogs.ConfirmDialog")

    /** The intents that took the user out of the app (links, the store). */
    val leftFor = ArrayList<Intent>()

    /** The user's answer to a system screen asked for a result, such as the VPN consent dialog. */
    var systemAnswer = Activity.RESULT_OK

    init {
        // Frames come as the clock moves, not all at once when the looper idles; and the device
        // has been up a while, as animators that seek back from now expect.
        ShadowChoreographer.setPaused(true)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10))
        Backend.await()
        ShadowVpnService.setPrepareResult(vpnConsent)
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

    /** Runs ms of time (realMs of it real), then handles the activities started or finished meanwhile. */
    fun step(ms: Long = 50, realMs: Long = ms) {
        Thread.sleep(realMs)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        val forResult = ArrayList<ShadowActivity.IntentForResult>()
        top?.let { while (true) forResult += shadowOf(it).nextStartedActivityForResult ?: break }
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            start(intent, forResult.firstOrNull { it.requestCode >= 0 && it.intent.filterEquals(intent) }?.let { callerOf(it.requestCode) })
        }
        stack.filter { it.get().isFinishing }.forEach { finished ->
            val wasTop = finished === stack.last()
            stack.remove(finished)
            if (wasTop) finished.pause()
            callers.remove(finished.get())?.let { caller ->
                val done = shadowOf(finished.get())
                shadowOf(caller).receiveResult(finished.get().intent, done.resultCode, done.resultIntent)
            }
            if (wasTop) stack.lastOrNull()?.restart()?.resume()
            finished.stop().destroy()
        }
    }

    /** Runs ms of time quickly, in steps of 100 ms with a little real time for the network. */
    fun advance(ms: Long) {
        repeat((ms / 100).toInt()) { step(100, 5) }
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

    private fun start(intent: Intent, caller: Activity? = null) {
        val name = intent.component?.className
        if (name == null || intent.component?.packageName != app.packageName) {
            // A system screen: it answers a request for a result, else the app is left for it.
            if (caller != null) {
                if (intent.filterEquals(vpnConsent) && systemAnswer == Activity.RESULT_OK) ShadowVpnService.setPrepareResult(null)
                return shadowOf(caller).receiveResult(intent, systemAnswer, null)
            }
            leftFor += intent
            return println("(leaves the app: $intent)")
        }
        val previous = stack.lastOrNull()
        previous?.pause()
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent)
        stack += controller.create().start().postCreate(null).resume()
        // As ActivityThread does, the window is added invisible and then made visible.
        controller.get().window.decorView.visibility = View.INVISIBLE
        controller.visible()
        if (caller != null) callers[top!!] = caller
        previous?.stop()
    }

    /** The activity whose result launcher holds this request code; else the top one. */
    private fun callerOf(requestCode: Int): Activity? = stack.map { it.get() }.lastOrNull {
        it is ComponentActivity && (rcToKey.get(it.activityResultRegistry) as Map<*, *>).containsKey(requestCode)
    } ?: top

    /** The visible texts of an activity's window (the top one's by default), in layout order. */
    fun texts(activity: Activity? = top): List<String> {
        val texts = ArrayList<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        activity?.window?.decorView?.let(::walk)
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
