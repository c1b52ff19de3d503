/*
 * Bundles app-wide click and show counts with one AdItems group per slot, each defaulting to
 * empty.
 */
package com.fast.ufovpn.proxy.google.bean

data class GoogleAd(
    val app_clickTimes: Int = 0,
    val app_showTimes: Int = 0,
    val loading: AdItems = AdItems(),
    val connect: AdItems = AdItems(),
    val result: AdItems = AdItems(),
    val home: AdItems = AdItems(),
    val mainBack: AdItems = AdItems(),
)
