/*
 * Measures round-trip time to a host by running the system ping command and reading the average
 * from its summary line. Both getPingTime overloads build the command with buildPingCommand, read
 * the whole output, destroy the process and pass the text to parseAvgRtt. The City overload writes
 * the result into the city's delayTime, while the String overload returns it as a Double.
 * getPingLevel sorts a millisecond value into a labelled level.
 */
package com.cyrizo.superfree.utils

import com.fast.ufovpn.proxy.bean.City

import kotlin.math.ceil

import timber.log.Timber

object PingUtils {

    fun parseAvgRtt(input: String, defaultVue: String = ""): String? {
        try {
            if (input.contains("avg")) {
                val rttQuote: CharSequence =
                    input.subSequence(input.indexOf("rtt"), input.length)
                val rttValue: CharSequence = rttQuote.subSequence(
                    rttQuote.indexOf("=") + 1,
                    rttQuote.length
                )
                // For "rtt min/avg/max/mdev = 10.1/20.5/30.2/4.0 ms", the text after "=" splits on
                // "/" and index 1 gives "20.5"; output without "avg", or any exception, yields
                // null.
                return rttValue.split("/").toTypedArray()[1]
            }
        } catch (e: Exception) {

        }
        return null
    }

    fun buildPingCommand(ip: String): String {
        // Sends four 64-byte probes one second apart, with an overall deadline of two seconds.
        return "ping -c 4  -i 1  -s 64  -w 2 " + ip
    }

    //delay level
    fun getPingLevel(pingTime: Double): String {
        var level = "1(1~100ms)"
        if (pingTime >= 3000) {
            level = "9(>3000)ms"
        } else {
            // ceil rounds up, so 100.2 becomes 101 and falls in level 2; values below 1 match no
            // branch and keep the level 1 default.
            val pingValue = ceil(pingTime).toInt()
            if (1 <= pingValue && pingValue <= 100) {
                level = "1(1~100ms)"
            } else if (100 <= pingValue && pingValue <= 200) {
                level = "2(100~200ms)"
            } else if (200 <= pingValue && pingValue <= 300) {
                level = "3(200~300ms)"
            } else if (300 <= pingValue && pingValue <= 400) {
                level = "4(300~400ms)"
            } else if (400 <= pingValue && pingValue <= 500) {
                level = "5(400~500ms)"
            } else if (500 <= pingValue && pingValue <= 1000) {
                level = "6(500~1000ms)"
            } else if (1000 <= pingValue && pingValue <= 1500) {
                level = "7(1000~1500)"
            } else if (1500 <= pingValue && pingValue <= 3000) {
                level = "8(1500~3000)"
            }
        }
        return level
    }

    suspend fun getPingTime(host: City, defaultVue: String = "") {
        val hostIp = host.ip
        if (hostIp.isNullOrEmpty()) return
        val exec = Runtime.getRuntime().exec(buildPingCommand(hostIp))
        val str = exec.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        exec.destroy()
        val delay = parseAvgRtt(str)
        if (delay != null) {
            host.delayTime = delay.toDouble()
        }
        Timber.e("country" + host.name + "  ip:" + host.ip + "  delayTime:" + host.delayTime)
    }


    suspend fun getPingTime(host: String): Double? {
        if (host.isEmpty()) return null
        val exec = Runtime.getRuntime().exec(buildPingCommand(host))
        val result = exec.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        exec.destroy()
        Timber.e(result);
        val avgRtt = PingUtils.parseAvgRtt(result)
        return if (avgRtt != null) {
            avgRtt.toDouble()
        } else {
            null
        }
    }
}
