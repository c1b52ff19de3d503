/*
 * An immutable pair of a string and a long, compared by both fields.
 */
package com.fast.ufovpn.proxy.bean

data class Bite(
    val bites: String,
    val bitesi: Long
)
