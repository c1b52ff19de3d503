/*
 * Stores the highest-priority connect ad from the pool, which may be null, in the shared
 * MainActivity.connectAd holder.
 */
package com.fast.ufovpn.proxy.ui

import com.fast.ufovpn.proxy.google.ad.AdPools
import com.fast.ufovpn.proxy.google.bean.GoogleAdType

class LoadConnectAd {

    fun run() {
        MainActivity.connectAd.value = AdPools.getMaxPriorityAd(GoogleAdType.connect)
    }

}
