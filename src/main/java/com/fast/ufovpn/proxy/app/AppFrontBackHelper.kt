/*
 * Tracks the app's activities and whether the app is in the foreground, using an Application
 * lifecycle callback that register installs. Each created activity goes on a stack until it is
 * destroyed, and currentActivity and getActivity read that stack. A started-activity counter
 * detects the first start and the last stop. These flip UFOApplication.isInBack and call the
 * listener's onFront or onBack. Going to the background also finishes the remembered ad activity
 * and, if MainActivity is the one stopping, stops its connection.
 */
package com.fast.ufovpn.proxy.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.fast.ufovpn.proxy.ui.MainActivity
import com.google.android.gms.ads.AdActivity
import java.util.Stack

object AppFrontBackHelper {

    private val activityStack = Stack<Activity>()
    private var statusListener: OnAppStatusListener? = null
    var instance = this
    private var adActivity: AdActivity? = null

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {

        // Started minus stopped activities. Going from 0 to 1 means the app came to the front, and
        // 1 to 0 means it went to the back, so switching between two activities fires neither.
        private var startedCount = 0

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activityStack.add(activity)
            UFOApplication.isInBack = false
            if (activity is AdActivity) {
                adActivity = activity
            }
        }

        override fun onActivityStarted(activity: Activity) {
            startedCount++
            if (startedCount == 1) {
                UFOApplication.isInBack = false
                if (statusListener != null) {
                    statusListener!!.onFront()
                }
            }
        }

        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {
            startedCount--
            if (startedCount == 0) {
                UFOApplication.isInBack = true
                adActivity?.finish()
                // Acts only when the activity whose stop emptied the count is itself the
                // MainActivity.
                if (getActivity(MainActivity::class.java) != null && activity is MainActivity) {
                    activity.stopConnect()
                }
                if (statusListener != null) {
                    statusListener!!.onBack()
                }
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {
            activityStack.remove(activity)
        }
    }

    /**
     * Returns the most recently created activity that is not yet destroyed; Stack.lastElement
     * throws on an empty stack.
     */
    fun currentActivity(): Activity {
        return activityStack.lastElement()
    }

    fun getActivity(cls: Class<*>): Activity? {
        for (activity in activityStack) {
            // Exact class match, so a subclass instance is not returned.
            if (activity.javaClass == cls) {
                return activity
            }
        }
        return null
    }

    fun register(application: Application, listener: OnAppStatusListener?) {
        statusListener = listener
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    fun unRegister(application: Application) {
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    interface OnAppStatusListener {
        fun onFront()
        fun onBack()
    }
}
