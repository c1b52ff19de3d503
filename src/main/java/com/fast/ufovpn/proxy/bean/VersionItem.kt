/*
 * An immutable holder of a string list and one string, compared by both.
 */
package com.fast.ufovpn.proxy.bean

data class VersionItem(
    val data: List<String>,
    val headset: String
)
