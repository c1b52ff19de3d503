/*
 * Groups a mutable list of ads with click and show counts.
 */
package com.fast.ufovpn.proxy.google.bean

data class AdItems(
    val ads: MutableList<Ad> = mutableListOf(),
    val clickTimes: Int = 0,
    val showTimes: Int = 0
)
