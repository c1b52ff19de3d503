/*
 * Turns a NetResult into plain text: the reversed body is rebuilt by putting one pick-header
 * character before each three-character chunk, and the joined text is then Base64-decoded.
 * decryptBy200 accepts only status 200 and wraps any failure. decryptForConnect decodes 200 and
 * 401, maps 403 to empty text, and returns code 0 for an empty header or body.
 */
package com.fast.ufovpn.proxy.net

import android.util.Base64

import com.fast.ufovpn.proxy.bean.NetResult
import com.fast.ufovpn.proxy.utils.L

import kotlin.math.floor

object DecryptUtils {

    /**
     * Code is 0 when the header or body left nothing to decode.
     */
    data class ConnectResult(val code: Int, val result: String)

    /*
        仅接受状态码200，其他状态码抛出异常
        pick头或响应体为空时返回空串
        响应体倒序后，每3个字符前插入pick头中对应的一个字符，再做Base64解码
     */
    fun decryptBy200(result: NetResult): String {
        try {
            if (result.code != 200) {
                throw Exception("errorCode==${result.code}")
            }
            val picks = result.headerPicks
            if (picks.isNullOrEmpty()) {
                return ""
            }
            val str = result.body.reversed()
            if (str.isEmpty()) {
                return ""
            }
            val resultStr = StringBuilder()
            var start = 0
            // Example: a reversed body of 7 characters gives realEnd 2, so the loop runs three
            // times and builds p0+"abc", p1+"def", p2+"g". At length 6 the last pass appends p2
            // plus an empty substring. Picks past the header length are skipped.
            val realEnd = floor(str.length / 3.toDouble()).toInt()
            for (index in 0..realEnd) {
                if (index < picks.length) {
                    resultStr.append(picks[index])
                }
                if (index * 3 + 3 < str.length) {
                    start = index * 3 + 3
                } else {
                    start = str.length
                }
                resultStr.append(str.substring(index * 3, start))
            }
            val decode = Base64.decode(resultStr.toString().toByteArray(), Base64.DEFAULT)
            L.i(
                "RxHttp",
                "<----RxHttp  result start---->+\n${
                    String(decode)
                }\n<----RxHttp  result end---->"
            )
            return String(Base64.decode(resultStr.toString().toByteArray(), Base64.DEFAULT))
        } catch (e: Exception) {
            // Every failure, the non-200 check included, is rethrown wrapped in a new Exception.
            throw Exception(e)
        }

    }

    fun decryptForConnect(result: NetResult): ConnectResult {
        val picks = result.headerPicks
        // Nothing here is wrapped, so a bad status or a Base64 error reaches the caller as thrown.
        if (result.code == 403) {
            return ConnectResult(result.code, "")
        } else if (!(result.code == 200 || result.code == 401)) {
            throw Exception("http code == ${result.code}")
        }
        if (picks.isNullOrEmpty()) {
            return ConnectResult(0, "")
        }
        val str = result.body.reversed()
        if (str.isEmpty()) {
            return ConnectResult(0, "")
        }
        val resultStr = StringBuilder()
        var start = 0
        val realEnd = floor(str.length / 3.toDouble()).toInt()
        for (index in 0..realEnd) {
            if (index < picks.length) {
                resultStr.append(picks[index])
            }
            if (index * 3 + 3 < str.length) {
                start = index * 3 + 3
            } else {
                start = str.length
            }
            resultStr.append(str.substring(index * 3, start))
        }
        val decode = Base64.decode(resultStr.toString().toByteArray(), Base64.DEFAULT)
        val realResult = String(decode)
        L.i(
            "RxHttp",
            "<----RxHttp  result start---->+\n${
                realResult
            }\n<----RxHttp  result end---->"
        )
        return ConnectResult(result.code, realResult)
    }
}
