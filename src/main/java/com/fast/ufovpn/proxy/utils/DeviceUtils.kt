/*
 * Supplies a device identifier and a device description string. getDeviceId checks an in-memory
 * copy, then MMKV under device_id, and only then reads the system. It saves what it reads, so
 * later launches reuse it, including a random UUID fallback.
 */
package com.fast.ufovpn.proxy.utils

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.fast.ufovpn.proxy.app.UFOApplication
import com.tencent.mmkv.MMKV
import java.util.UUID

object DeviceUtils {
    private var deviceId: String = ""


    /**
     * Built once, when the object is first used.
     */
    var devInfo = "Android, ${Build.BRAND}, ${Build.MODEL}, ${Build.VERSION.RELEASE}"

    fun getDeviceId(): String {
        if (deviceId.isNotEmpty()) return deviceId
        val saved = MMKV.defaultMMKV().getString("device_id", "")
        deviceId = if (saved.isNullOrEmpty()) {
            val sId = readSystemDeviceId()
            MMKV.defaultMMKV().encode("device_id", sId)
            sId
        } else saved
        return deviceId
    }

    fun readSystemDeviceId(): String {
        val tm =
            UFOApplication.instance.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        try {
            // A SecurityException from the telephony id is swallowed, and the ANDROID_ID path
            // below is used instead.
            tm.deviceId?.run { return this }
        } catch (error: SecurityException) {
        }
        var id: String = Settings.Secure.getString(
            UFOApplication.instance.contentResolver, Settings.Secure.ANDROID_ID
        )
        // Some devices share this fixed ANDROID_ID, so fall back to a random one
        if (id == "9774d56d682e549c") {
            id = UUID.randomUUID().toString()
        }
        return id
    }
}
