/*
 * Builds the NetResult returned by toResponse<NetResult>(): the HTTP status, the body text with
 * every double quote removed, and the pick header. A missing body or header becomes an empty
 * string.
 */
package com.fast.ufovpn.proxy.net

import com.fast.ufovpn.proxy.bean.NetResult

import okhttp3.Response

import rxhttp.wrapper.annotation.Parser
import rxhttp.wrapper.parse.TypeParser
import rxhttp.wrapper.utils.LogUtil

/**
 * The generated class is required by RxHttp, do not delete!
 */
@Parser(name = "Response")
class ResponseParser : TypeParser<NetResult>() {
    override fun onParse(response: Response): NetResult {
        LogUtil.log(response, null) //Printing a log
        with(NetResult()) {
            code = response.code()
            body = response.body()
                ?.string()
                ?.replace("\"", "") ?: ""
            headerPicks = response.header("pick", "") ?: ""
            return this
        }
    }

}
