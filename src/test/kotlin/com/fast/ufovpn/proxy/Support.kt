package com.fast.ufovpn.proxy

import android.app.Activity
import android.view.View
import com.fast.ufovpn.proxy.ui.MainActivity
import com.fast.ufovpn.proxy.ui.ResultActivity
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLog
import rxhttp.RxHttpPlugins
import java.util.Collections

/** What the app told Firebase Analytics (the stand-in writes each call to Logcat). */
fun analytics(): List<String> = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }

/** The urls of the app's requests from now on. */
fun recordRequests(): List<String> {
    val urls = Collections.synchronizedList(ArrayList<String>())
    RxHttpPlugins.init(RxHttpPlugins.getOkHttpClient().newBuilder().addInterceptor { chain ->
        urls += chain.request().url().toString()
        chain.proceed(chain.request())
    }.build())
    return urls
}

/** Cold start to the main screen. */
fun AppHost.mainScreen(): MainActivity {
    launch()
    assertTrue(runUntil(30_000) { top is MainActivity })
    step()
    return top as MainActivity
}

/** A tap on the UFO, then on to the Connect result screen. */
fun AppHost.connect(main: MainActivity): ResultActivity {
    main.mBinding.lottieAnimationView.performClick()
    assertTrue(runUntil(30_000) { top is ResultActivity })
    return top as ResultActivity
}

/** Clicks the view with this id in an activity's window (its dialogs included), the top one's by default. */
fun AppHost.click(id: Int, activity: Activity = top!!) {
    activity.window.decorView.findViewById<View>(id).performClick()
}
