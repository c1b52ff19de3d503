/*
 * A mutable holder of an Int code and three strings, starting at zero and empty strings.
 */
package com.fast.ufovpn.proxy.bean

class NetResult {
    var code: Int = 0
    var headerPicks: String = ""
    var body: String = ""
    var url: String = ""
}
