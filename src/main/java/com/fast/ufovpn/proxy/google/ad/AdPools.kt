/*
 * Keeps an in-memory pool of loaded ads that callers add to, pick from by type, and remove when
 * done. Selection keeps ads of the requested type that are still fresh, then returns the one with
 * the lowest priority value. With isDebug, each method logs the whole list as JSON.
 */
package com.fast.ufovpn.proxy.google.ad

import com.fast.ufovpn.proxy.google.bean.Ad
import com.fast.ufovpn.proxy.google.bean.GoogleAdType
import com.google.gson.Gson
import timber.log.Timber

object AdPools {
    /**
     * The single shared backing list, and list returns this same instance, so edits made through
     * it change what gets selected.
     */
    private val loadedAds = ArrayList<Ad>()
    val list: ArrayList<Ad>
        get() = loadedAds


    fun getMaxPriorityAd(type: GoogleAdType, isDebug: Boolean = false): Ad? {
        if (isDebug) {
            Timber.e(Gson().toJson(loadedAds))
            for (item in loadedAds.withIndex()) {
                mapOf(
                    item.index to item.value

                )
            }
        }

        // Ads loaded more than 50 minutes ago are treated as expired
        val freshAds = loadedAds.filter { it.type == type }
            .filter { (System.currentTimeMillis() - it.createTimer) < 1000L * 60 * 50 }
        // The sort is ascending and stable, so given priorities 2 and 1 the ad with 1 wins, and
        // ties keep insertion order; no match gives null.
        return freshAds.sortedBy {  it.priority  }.let {
            if (it.isNotEmpty()) it[0] else null
        }
    }

    fun putLoadedAd(ad: Ad, isDebug: Boolean = false) {
        // Throws before storing, so the pool never holds an ad of type nill.
        if (ad.type == GoogleAdType.nill) {
            throw  IllegalArgumentException("ad type can not null")
        }
        loadedAds.add(ad)
        if (isDebug) {
            Timber.e(Gson().toJson(loadedAds))
            for (item in loadedAds.withIndex()) {
                mapOf(
                    item.index to item.value

                )
            }
        }

    }

    fun removeAd(ad: Ad, isDebug: Boolean = false) {
        if (isDebug) {
            Timber.e(Gson().toJson(loadedAds))
            for (item in loadedAds.withIndex()) {
                mapOf(
                    item.index to item.value

                )
            }
        }
        // Stale ads are only skipped during selection, never dropped, so they stay in the list
        // until removed here.
        loadedAds.remove(ad)
    }
}
