// Stand-in for the Shadowsocks VPN core (com.github.shadowsocks, not served here).
package com.github.shadowsocks.aidl

/** Rates in bytes per second, totals in bytes. */
data class TrafficStats(val txRate: Long = 0, val rxRate: Long = 0, val txTotal: Long = 0, val rxTotal: Long = 0)
