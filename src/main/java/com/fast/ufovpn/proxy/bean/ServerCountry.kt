/*
 * An immutable wrapper whose only content is a list of Gask entries.
 */
package com.fast.ufovpn.proxy.bean

data class ServerCountry(
    val gask: List<Gask>
)
