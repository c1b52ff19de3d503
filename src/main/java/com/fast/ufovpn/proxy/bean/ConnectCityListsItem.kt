/*
 * An immutable holder of two string lists, compared by both lists.
 */
package com.fast.ufovpn.proxy.bean

data class ConnectCityListsItem(
    val data: List<String>,
    val l: List<String>
)
