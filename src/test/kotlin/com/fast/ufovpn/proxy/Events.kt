package com.fast.ufovpn.proxy

import org.robolectric.shadows.ShadowLog

/** What the app told Firebase Analytics (the stand-in writes each call to Logcat). */
fun analytics(): List<String> = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
