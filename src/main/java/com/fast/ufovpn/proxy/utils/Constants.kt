/*
 * Holds app-wide MMKV key names, a few mutable globals read by screens such as the result page,
 * and small helpers. Kotlin runs the init block on first use of a non-const member; const values
 * are inlined where they are used and do not trigger it. That init builds a locale-based IpInfo,
 * runs the stored-settings migration, then calls GoogleAdUtils.convertGoogleAdFromLocalJson.
 */
package com.fast.ufovpn.proxy.utils

import com.fast.ufovpn.proxy.bean.Announcement
import com.fast.ufovpn.proxy.bean.IpInfo
import com.fast.ufovpn.proxy.bean.Version
import com.fast.ufovpn.proxy.google.GoogleAdUtils
import com.tencent.mmkv.MMKV
import java.util.Locale

object Constants {
    //站点列表
    const val currentCountry = "currentCountry"
    //聪明连接服务器
    const val FastestServer = "Fastest Server"
    //公告
    var announcement: Announcement? = null
    //版本信息
    var version: Version? = null
    var currentCityNo: String = "ZZ"
    var currentIpInfo: IpInfo

    init {
        val country = listOf(Locale.getDefault().country, Locale.getDefault().country)
        currentIpInfo = IpInfo(
            "",
            country, Locale.getDefault().displayCountry
        )

        //对比版本，提升数据时也要提升下面的版本号
        migrateVersionSettings()

        GoogleAdUtils.convertGoogleAdFromLocalJson()
    }


   /**
    * A missing stored version reads as 0, so a fresh install and any version below 405 both clear
    * the saved currentCountry and record 405; at 405 or above nothing changes.
    */
   fun migrateVersionSettings() {
        val versionNumber = MMKV.defaultMMKV().decodeInt(versionNumberStr, 0)
        if (versionNumber == 0) {
            MMKV.defaultMMKV().encode(currentCountry, "")
            MMKV.defaultMMKV().encode(versionNumberStr, 405)
        }

        if (versionNumber < 405) {
            MMKV.defaultMMKV().encode(currentCountry, "")
            MMKV.defaultMMKV().encode(versionNumberStr, 405)
        }
    }

    const val connectedCountryStr: String = "connectedCountryStr"
    const val connectAdShowTimes: String = "connectAdShowTimes"
    const val connectAdClickTimes: String = "connectAdClickTimes"
    const val homeAdShowTimes = "homeAdShowTimes"
    const val homeListAdClickTimes = "homeAdClickTimes"
    const val resultAdShowTimes  : String = "resultAdShowTimes"
    const val resultAdClickTimes : String = "resultAdClickTimes"
    const val loadingAdShowTimes : String = "loadingAdShowTimes"
    const val loadingAdClickTimes: String = "loadingAdClickTimes"
    const val mainBackAdShowTimes: String = "mainBackAdShowTimes"
    const val mainBackAdClickTimes: String = "mainBackAdClickTimes"
    const val isFirstConnect: String = "isFirstConnect"
    const val versionNumberStr: String = "versionNumberStr"
    const val userLocalCountry: String = "userLocalCountry"
    const val appOpenTime: String = "appOpenTime"
    const val doubleClickStr: String = "doubleClickStr"
    const val googleAdStr: String = "googleAdStr"
    const val doubleClickTime : String = "doubleClickTime"
    /**
     * Builds count lowercase letters, each picked at random, so count 3 gives three random
     * letters; zero or a negative count returns an empty string.
     */
    fun getRandomWords(count: Int): String {
        val arr = arrayListOf(
            "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m",
            "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"
        )
        val word = StringBuilder()
        if (count > 0) {
            repeat(count){
                word.append(arr[(0 until arr.size).random()])
            }
        }
        return word.toString()
    }
    // 获取用户的设备国家信息
    fun getUserLocalCountry(): String {
        // The first non-empty value is saved and returned from then on, so a later change of
        // device locale is not picked up.
        var country = MMKV.defaultMMKV().decodeString(userLocalCountry, "")
        if (country.isNullOrEmpty()) {
            country = Locale.getDefault().country
            MMKV.defaultMMKV().encode(userLocalCountry, country)
        }
        return country!!
    }

    /**
     * A byte count read by ResultActivity, which converts it to megabytes for display.
     */
    var rxTotal = 0L
}
