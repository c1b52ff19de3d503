// Stand-in for the Shadowsocks VPN core (com.github.shadowsocks, not served here): the service's
// state, told to every connected callback on the main looper.
package com.github.shadowsocks.bg

import android.os.Handler
import android.os.Looper
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.aidl.TrafficStats
import com.github.shadowsocks.database.Profile

object BaseService {
    /** IShadowsocksService.state reports the ordinal. */
    enum class State(val canStop: Boolean = false) {
        Idle, Connecting(true), Connected(true), Stopping, Stopped, Failed
    }

    var state = State.Idle
        private set
    var profile: Profile? = null
        private set
    internal val connections = LinkedHashSet<ShadowsocksConnection>()
    private var base = TrafficStats()
    private var last = TrafficStats()

    /** Connecting, then Connected through the given profile. */
    fun start(profile: Profile?) {
        this.profile = profile
        base = TrafficStats(txTotal = deviceTx(), rxTotal = deviceRx())
        last = TrafficStats()
        tell(State.Connecting)
        tell(State.Connected)
    }

    /** Stopping, then Stopped; a service that is not running has nothing to stop. */
    fun stop() {
        if (!state.canStop) return
        tell(State.Stopping)
        tell(State.Stopped)
    }

    /** The traffic since the start: the device's own, as all of it goes through the tunnel. */
    internal fun traffic(intervalMs: Long): TrafficStats {
        val tx = deviceTx() - base.txTotal
        val rx = deviceRx() - base.rxTotal
        last = TrafficStats((tx - last.txTotal) * 1000 / intervalMs, (rx - last.rxTotal) * 1000 / intervalMs, tx, rx)
        return last
    }

    private fun deviceTx() = android.net.TrafficStats.getTotalTxBytes().coerceAtLeast(0)

    private fun deviceRx() = android.net.TrafficStats.getTotalRxBytes().coerceAtLeast(0)

    private fun tell(state: State) {
        this.state = state
        val name = profile?.name
        Handler(Looper.getMainLooper()).post {
            connections.toList().forEach { it.callback?.stateChanged(state, name, null) }
        }
    }
}
