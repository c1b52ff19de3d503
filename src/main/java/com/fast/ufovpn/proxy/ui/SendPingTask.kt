/*
 * Reports the current connection to the connected server. It first points the sendPing base URL at
 * the connected city's IP. It then sends a GET to /sender/ with a device-and-status id, and on
 * success removes any queued message 2 from the handler. If either step fails, the error is
 * printed and logged to Firebase with the URL as ufosource.
 */
package com.fast.ufovpn.proxy.ui

import android.os.Bundle

import com.fast.ufovpn.proxy.app.UFOApplication
import com.fast.ufovpn.proxy.bean.NetResult
import com.fast.ufovpn.proxy.net.Url
import com.fast.ufovpn.proxy.utils.DeviceUtils
import com.fast.ufovpn.proxy.utils.FireBaseUtils

import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.toResponse

class SendPingTask(private val activity: MainActivity, private val handler: MainHandler) {

    suspend fun run() {
        // MainHandler only launches this task after checking connectedCity for null.
        val connectCity = UFOApplication.connectedCity!!
        Url.sendPing = "https:${connectCity.ip}"
        try {
            RxHttp
                .get("/sender/")
                .setDomainTosendPingIfAbsent()
                .setAssemblyEnabled(false)
                .addQuery("like", "4.0.5".replaceFirst(".", "e").replace(".", "r"))
                .addQuery("pid", "${DeviceUtils.getDeviceId()}${activity.composeStatusCode()}")
                .toResponse<NetResult>()
                .await()
        } catch (e: Exception) {
            e.printStackTrace()
            val bundle = Bundle()
            bundle.putString("ufosource", Url.sendPing)
            FireBaseUtils.logEvent("ufoConsole_failed", bundle)
            // Returning here skips removeMessages, so a pending message 2 still fires.
            return
        }

        // drop the pending message 2
        try {
            handler.removeMessages(2)
        } catch (e: Exception) {
            e.printStackTrace()
            val bundle = Bundle()
            bundle.putString("ufosource", Url.sendPing)
            FireBaseUtils.logEvent("ufoConsole_failed", bundle)
        }
    }
}
