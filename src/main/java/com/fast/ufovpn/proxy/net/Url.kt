package com.fast.ufovpn.proxy.net

/**
 * The backend's domains. Each is a setting (a system property) that defaults to this machine.
 */
object Url {
    @JvmField
    var baseUrl: String = System.getProperty("ufo.server") ?: "http://localhost:8787/"

    @JvmField
    var session: String = System.getProperty("ufo.session") ?: baseUrl

    // The connected node, as "https:<ip>"; set before each status ping.
    @JvmField
    var sendPing: String = ""

    const val pingUp = "/pingup/"
}
