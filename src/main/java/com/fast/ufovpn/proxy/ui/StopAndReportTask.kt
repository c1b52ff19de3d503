/*
 * Completes a disconnect started from the button. After a two-second wait on the IO dispatcher, it
 * flags that the result screen should be shown. It shows the connect interstitial only if one is
 * loaded and allowed and the activity is visible. It then stops the VPN service and records
 * Firebase properties and a disboard event with the session length.
 */
package com.fast.ufovpn.proxy.ui

import android.os.Bundle

import com.fast.ufovpn.proxy.google.AdLimitUtils
import com.fast.ufovpn.proxy.google.ad.AdPools
import com.fast.ufovpn.proxy.google.bean.GoogleAdType
import com.fast.ufovpn.proxy.utils.FireBaseUtils
import com.github.shadowsocks.Core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlin.math.ceil

class StopAndReportTask(private val activity: MainActivity) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            ShortDelayWaitAction().run()
        }
        MainActivity.needShowResultActivity = true
        val adWrapper =
            AdPools.getMaxPriorityAd(GoogleAdType.connect)
        // The ad is shown only when present, when the activity is neither paused nor finishing,
        // and when the limit check passes; the pool is queried again for the actual show call.
        if (adWrapper != null && null != adWrapper.ad && !activity.isPaused
            && AdLimitUtils.isNeedShowConnectAd() && !activity.isFinishing
        ) {
            activity.showInterstitialOrClose(
                AdPools.getMaxPriorityAd(
                    GoogleAdType.connect
                ),
                NoOpCallback::doNothing
            )
        }

        Core.stopService()
        FireBaseUtils.setUserProperty("board_ip", "ufo")
        FireBaseUtils.setUserProperty("board_country", "ufo")
        val disboardBundle = Bundle()
        // Session minutes round up: a connectTime of 61000 ms gives about 1.02, and ceil makes
        // that 2.
        disboardBundle.putString("ufo_m", ceil(MainActivity.connectTime / 60000f).toInt().toString())
        disboardBundle.putString("ufosource", "button")
        FireBaseUtils.logEvent("disboard", disboardBundle)
    }

}
