// Stand-in for the Shadowsocks VPN core (com.github.shadowsocks, not served here).
package com.github.shadowsocks.preference

object DataStore {
    /** "vpn" asks for VPN permission before the service starts. */
    var serviceMode = "vpn"
}
