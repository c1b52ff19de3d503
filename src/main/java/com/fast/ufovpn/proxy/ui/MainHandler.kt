/*
 * Runs timed work for MainActivity on the given looper. Message 1 is a one-second tick that
 * reschedules itself, adds to the shared connectTime and shows the formatted value. Messages 2 and
 * 3 each launch a ping task in a new main scope, but only while a connected city is set.
 */
package com.fast.ufovpn.proxy.ui

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.fast.ufovpn.proxy.app.UFOApplication
import com.fast.ufovpn.proxy.utils.NetWorkUtils

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class MainHandler(private val activity: MainActivity, looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                // Each tick adds a fixed 1000 ms and does not measure real elapsed time, so after
                // 90 ticks connectTime is 90000.
                MainActivity.connectTime += 1000
                activity.mBinding.connectTime.text = NetWorkUtils.formatTime(MainActivity.connectTime)
                sendEmptyMessageDelayed(1, 1000)
            }
            2 -> {
                if (UFOApplication.connectedCity == null) {
                    return
                }
                MainScope().launch {
                    activity.pingTask(this@MainHandler)
                }
            }
            3 -> {
                if (UFOApplication.connectedCity == null) {
                    return
                }
                MainScope().launch {
                    SendPingTask(activity, this@MainHandler).run()
                }
            }
        }
    }

}
