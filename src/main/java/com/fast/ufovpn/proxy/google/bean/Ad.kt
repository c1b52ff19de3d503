/*
 * Holds one ad entry: read-only settings, plus var fields for a timer, a type, an untyped object
 * and clicks.
 */
package com.fast.ufovpn.proxy.google.bean

data class Ad(
    val id: String = "",
    val priority: Int = 1,
    val timeout: Int = 10,
    val platform: String?,
    val format:String?,
    var createTimer:Long = 0,
    var type:GoogleAdType = GoogleAdType.nill,
    var ad:Any? = null,
    var clickTimes:Int = 0
)
