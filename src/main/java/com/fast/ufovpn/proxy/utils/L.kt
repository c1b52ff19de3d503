/*
 * Forwards info and error messages to Android's Log under the given tag.
 */
package com.fast.ufovpn.proxy.utils

import android.util.Log

object L {
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
