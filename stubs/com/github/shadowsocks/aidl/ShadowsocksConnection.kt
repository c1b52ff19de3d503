// Stand-in for the Shadowsocks VPN core (com.github.shadowsocks, not served here): binds a callback
// to the service stand-in, which tells it the state and, while connected, the traffic.
package com.github.shadowsocks.aidl

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.github.shadowsocks.bg.BaseService

class ShadowsocksConnection(private val listenForDeath: Boolean = false) {
    interface Callback {
        fun stateChanged(state: BaseService.State, profileName: String?, msg: String?)
        fun trafficUpdated(profileId: Long, stats: TrafficStats) {}
        fun trafficPersisted(profileId: Long) {}
        fun onServiceConnected(service: IShadowsocksService)
        fun onServiceDisconnected() {}
        fun onBinderDied() {}
    }

    internal var callback: Callback? = null
        private set
    private val handler = Handler(Looper.getMainLooper())
    private var bandwidthTimeout = 0L

    fun connect(context: Context, callback: Callback) {
        if (this.callback != null) return
        this.callback = callback
        BaseService.connections += this
        // Binding to the service process takes a while.
        handler.postDelayed({ this.callback?.onServiceConnected(IShadowsocksService { BaseService.state.ordinal }) }, 100)
    }

    fun disconnect(context: Context) {
        BaseService.connections -= this
        callback?.onServiceDisconnected()
        callback = null
        handler.removeCallbacksAndMessages(null)
    }

    /** Every timeout ms while connected, the traffic since the last report; 0 stops the reports. */
    fun setBandwidthTimeout(timeout: Long) {
        bandwidthTimeout = timeout
        handler.removeCallbacks(reportTraffic)
        if (timeout > 0) handler.postDelayed(reportTraffic, timeout)
    }

    private val reportTraffic: Runnable = object : Runnable {
        override fun run() {
            val profile = BaseService.profile
            if (BaseService.state == BaseService.State.Connected && profile != null) {
                callback?.trafficUpdated(profile.id, BaseService.traffic(bandwidthTimeout))
            }
            if (bandwidthTimeout > 0) handler.postDelayed(this, bandwidthTimeout)
        }
    }
}
