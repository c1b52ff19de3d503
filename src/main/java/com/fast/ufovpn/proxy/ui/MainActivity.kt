package com.fast.ufovpn.proxy.ui

import android.os.Bundle
import android.os.Handler
import com.fast.ufovpn.proxy.app.UFOApplication
import com.fast.ufovpn.proxy.bean.NetResult
import com.fast.ufovpn.proxy.google.AdLimitUtils
import com.fast.ufovpn.proxy.google.ad.AdPools
import com.fast.ufovpn.proxy.google.bean.GoogleAdType
import com.fast.ufovpn.proxy.net.Url
import com.fast.ufovpn.proxy.utils.DeviceUtils
import com.fast.ufovpn.proxy.utils.FireBaseUtils
import com.github.shadowsocks.Core
import com.kongzue.dialogx.dialogs.CustomDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.ceil
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.toResponse

class MainActivity : BaseLocationActivity<ActivityMainBinding>(){

    private suspend fun disconnectTask() {
        withContext(Dispatchers.IO) {
            delay(2000)
        }
        needShowResultActivity = true
        // The interstitial is shown only when a connect ad is loaded, the screen is not paused or
        // finishing, and the limit allows it.
        if (AdPools.getMaxPriorityAd(GoogleAdType.connect)?.ad != null && !isPaused && AdLimitUtils.isNeedShowConnectAd() && !isFinishing()) {
            showInterstitialOrClose(
                AdPools.getMaxPriorityAd(GoogleAdType.connect)
            ) { }
        }
        // The service stops whether or not an ad was shown, because the ad callback is empty.
        Core.stopService()

        FireBaseUtils.setUserProperty("board_ip", "ufo")
        FireBaseUtils.setUserProperty("board_country", "ufo")
        var bundle = Bundle()
        bundle.putString(
            "ufo_m",
            ceil(connectTime / (60 * 1000f)).toInt().toString()
        )
        bundle.putString("ufosource", "icon")
        FireBaseUtils.logEvent(
            "disboard",
            bundle
        )
    }

    private suspend fun CoroutineScope.delayedDismissTask(dialog: CustomDialog) {
        delay(2000)
        // The dismiss runs on the main thread because the dialog is UI.
        launch(Dispatchers.Main) {
            dialog.dismiss()
        }
    }

    private suspend fun CoroutineScope.delayedMainDismissTask(dialog: CustomDialog) {
        delay(2000)
        launch(Dispatchers.Main) {
            dialog.dismiss()
        }
    }

    private suspend fun pingTask(handler: Handler) {
        // Throws if no city is connected.
        var connectedIp = UFOApplication.connectedCity!!.ip
        val url = "https:${connectedIp}"
        Url.sendPing = url
        try {
            RxHttp.get(Url.pingUp)
                .setDomainTosendPingIfAbsent()
                //不添加公共参数
                .setAssemblyEnabled(false)
                .addQuery("like", "4.0.5".replaceFirst(".", "e").replace(".", "r"))
                .addQuery("pid", DeviceUtils.getDeviceId() + composeStatusCode())
                .toResponse<NetResult>().await()
            // Only a successful ping schedules message 2 a minute later, so one failed request
            // ends the repeating ping.
            handler.sendEmptyMessageDelayed(2, 60 * 1000L)
        } catch (e1: Exception) {
            e1.printStackTrace()
            val valueBundle = Bundle()
            valueBundle.putString("ufosource", Url.sendPing)
            FireBaseUtils.logEvent(
                "ufoConsole_failed",
                valueBundle
            )
        }
    }
}
