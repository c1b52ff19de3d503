/*
 * Keeps one GoogleAd configuration in memory and loads it lazily on first use. The JSON cached in
 * MMKV under "googleAdStr" is tried first, then the bundled google_ad_release.json asset, and
 * finally a configuration whose numeric values are all zero. setGoogleAd replaces the in-memory
 * value directly and does not write it to MMKV.
 */
package com.fast.ufovpn.proxy.google

import com.fast.ufovpn.proxy.app.UFOApplication
import com.fast.ufovpn.proxy.google.bean.AdItems
import com.fast.ufovpn.proxy.google.bean.GoogleAd
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import okio.BufferedSource
import okio.buffer
import okio.source

object GoogleAdUtils {

    private lateinit var googleAd: GoogleAd

    fun convertGoogleAdFromLocalJson() {
        try {
            // Once loaded, the configuration is kept, so later changes to "googleAdStr" take
            // effect here only through setGoogleAd.
            if (!::googleAd.isInitialized) {
                val googleAdStr = MMKV.defaultMMKV().decodeString("googleAdStr", "")
                if (!googleAdStr.isNullOrEmpty()) {
                    googleAd = Gson().fromJson(googleAdStr, GoogleAd::class.java)
                } else {
                    val inputStream = UFOApplication.instance.assets.open("google_ad_release.json")
                    val bufferedSource: BufferedSource =
                        inputStream.source().buffer()
                    val jsonStr = bufferedSource.readUtf8()
                    // An empty asset file produces the zeroed configuration instead of a Gson
                    // parse.
                    googleAd = if (jsonStr.isEmpty()) {
                        GoogleAd(0, 0, AdItems(arrayListOf(), 0, 0), AdItems(arrayListOf(), 0, 0), AdItems(arrayListOf(), 0, 0), AdItems(arrayListOf(), 0, 0), AdItems(arrayListOf(), 0, 0))
                    } else {
                        Gson().fromJson(jsonStr, GoogleAd::class.java)
                    }
                    inputStream.close()
                    bufferedSource.close()
                }
            }
        } catch (e: Exception) {
            // Any exception while reading or parsing falls back to the zeroed configuration, which
            // leaves googleAd initialized after this call.
            e.printStackTrace()
            googleAd = GoogleAd(0, 0, AdItems(arrayListOf(), 0, 0), AdItems(arrayListOf(), 0, 0), AdItems(arrayListOf(), 0, 0), AdItems(arrayListOf(), 0, 0), AdItems(arrayListOf(), 0, 0))
        }
    }

    fun getGoogleAd(): GoogleAd {
        if (!::googleAd.isInitialized) {
            // This lazy load lets AdLimitUtils call getGoogleAd without any earlier setup.
            convertGoogleAdFromLocalJson()
        }
        return googleAd
    }

    fun setGoogleAd(googleAd: GoogleAd) {
        // Later getGoogleAd calls return this value, and no reload from MMKV or the asset happens.
        this.googleAd = googleAd
    }
}
