/*
 * Formats elapsed time for display and checks whether the device has a connected network.
 */
package com.fast.ufovpn.proxy.utils

import android.content.Context
import android.net.ConnectivityManager
import java.util.Locale

object NetWorkUtils {

    /**
     * Milliseconds as HH:mm:ss; hours keep counting past 24.
     */
    fun formatTime(ms: Long): String {
        val seconds = ms / 1000
        // For 3,725,000 ms, seconds is 3725, giving 01:02:05; any remainder under one second is
        // dropped.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    fun isNetWorkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the safe call yields null, which is not equal to true, so the
        // result is false.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
