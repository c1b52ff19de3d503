/*
 * Sends one form POST to "/session/" with the device id, device info and local country as query
 * parameters. It runs in a coroutine on a new MainScope, so await suspends without blocking the
 * caller. The reply goes through DecryptUtils.decryptBy200. Any exception, from the network or
 * from that step, is caught, logged as a ufoConsole_failed event with the path as ufosource, and
 * printed.
 */
package com.fast.ufovpn.proxy.net

import android.os.Bundle
import com.fast.ufovpn.proxy.bean.NetResult
import com.fast.ufovpn.proxy.utils.Constants
import com.fast.ufovpn.proxy.utils.DeviceUtils
import com.fast.ufovpn.proxy.utils.FireBaseUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import rxhttp.wrapper.param.RxSessionHttp
import rxhttp.wrapper.param.toResponse

object UpLoadSession {

    /**
     * Reports a cold start to the Session domain: device id, device info and local country.
     */
    fun upLoadSession() {
        MainScope().launch {
            try {
                val result = RxSessionHttp.postForm("/session/")
                    .addQuery("pid", DeviceUtils.getDeviceId())
                    .addQuery("info", DeviceUtils.devInfo)
                    .addQuery("country", Constants.getUserLocalCountry())
                    .toResponse<NetResult>().await()
                DecryptUtils.decryptBy200(result)
            } catch (e: Exception) {
                val bundle = Bundle().apply { putString("ufosource", "/session/") }
                FireBaseUtils.logEvent("ufoConsole_failed", bundle)
                e.printStackTrace()
            }
        }
    }
}
