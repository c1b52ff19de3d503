// Stand-in for the Shadowsocks VPN core (com.github.shadowsocks, not served here).
package com.github.shadowsocks.database

class Profile(
    var id: Long = 0,
    var name: String? = "",
    var host: String = "",
    var remotePort: Int = 8388,
    var password: String = "",
    var method: String = "aes-256-cfb",
    var parentName: String? = null,
)
