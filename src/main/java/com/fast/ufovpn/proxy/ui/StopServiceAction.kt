/*
 * Marks the UI as Stopping at once, then runs StopAndReportTask in a new main-thread coroutine
 * without blocking the caller.
 */
package com.fast.ufovpn.proxy.ui

import com.github.shadowsocks.bg.BaseService

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class StopServiceAction(private val activity: MainActivity) {

    fun stopConnection() {
        activity.changeState(BaseService.State.Stopping)
        MainScope().launch {
            StopAndReportTask(activity).run()
        }
    }

}
