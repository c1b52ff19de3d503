/*
 * Looks up the device's IP details from the "frill/" endpoint, stores them in Constants and
 * reports the outcome through FireBaseUtils. On any failure it posts a message to a main-thread
 * handler, which calls getIp again ten seconds later, so retries continue until a lookup succeeds.
 * Success clears any pending retries. The lookup only runs while Constants.currentCityNo is "ZZ",
 * and success overwrites that value.
 */
package com.fast.ufovpn.proxy.net

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message

import com.fast.ufovpn.proxy.bean.IpInfo
import com.fast.ufovpn.proxy.bean.NetResult
import com.fast.ufovpn.proxy.ui.MainActivity
import com.fast.ufovpn.proxy.utils.Constants
import com.fast.ufovpn.proxy.utils.FireBaseUtils
import com.github.shadowsocks.bg.BaseService
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.toResponse

import timber.log.Timber

object GetIpInfo {


    /**
     * Makes sure the fallback ip_code property, taken from the stored userLocalCountry, is set
     * only on the first failure.
     */
    var isSetIpCode = false
    private val handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            MainScope().launch {
                getIp()
            }
        }
    }

    suspend fun getIp() {
        if (Constants.currentCityNo != "ZZ") return
        try {
            val result = RxHttp
                .postJson("frill/")
                .toResponse<NetResult>()
                .await()
            val data = DecryptUtils.decryptBy200(result)
            val ipInfo: IpInfo = Gson().fromJson(
                data,
                IpInfo::class.java
            )
            Constants.currentIpInfo = ipInfo
            // benz needs at least two entries; a shorter list throws and takes the retry path.
            Constants.currentCityNo = ipInfo.benz[1]
            if (MainActivity.currentState != BaseService.State.Connected) FireBaseUtils.setUserProperty("ip_code", Constants.currentCityNo)
            FireBaseUtils.logEvent("ufo_cold_ip")
            if (MMKV.defaultMMKV().decodeString("isFirstInstall", "").isNullOrEmpty()) {
                FireBaseUtils.logEvent("first_open_ufo")
                MMKV.defaultMMKV().encode("isFirstInstall", "false")
            }
            // Drops any retry queued by an earlier failure.
            handler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            handler.sendEmptyMessageDelayed(1, 10 * 1000)
            Timber.e(e.message ?: "")
            if (!isSetIpCode) {
                FireBaseUtils.setUserProperty("ip_code", MMKV.defaultMMKV().decodeString("userLocalCountry", ""))
                isSetIpCode = true
            }
            val bundle = Bundle()
            bundle.putString("ufosource", "frill/")
            FireBaseUtils.logEvent("ufoConsole_failed", bundle)

        }
    }
}
