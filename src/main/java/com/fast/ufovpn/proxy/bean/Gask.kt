/*
 * An immutable holder grouping Bite values with a separate list of strings.
 */
package com.fast.ufovpn.proxy.bean

data class Gask(
    val bites: List<Bite>,
    val spotsn: List<String>
)
