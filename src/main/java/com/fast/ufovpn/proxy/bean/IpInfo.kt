/*
 * An immutable holder of two strings and a string list, compared field by field.
 */
package com.fast.ufovpn.proxy.bean

data class IpInfo(
    val audi: String,
    val benz: List<String>,
    val bmw: String
)
