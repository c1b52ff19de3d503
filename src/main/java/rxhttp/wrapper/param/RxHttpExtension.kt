package rxhttp.wrapper.param

import com.fast.ufovpn.proxy.net.ResponseParser
import rxhttp.IAwait
import rxhttp.toAwait
import rxhttp.wrapper.parse.Parser

/**
 * Generated from ResponseParser's @Parser(name = "Response"): the response read as a NetResult.
 */
@Suppress("UNCHECKED_CAST")
fun <T> RxHttp<*, *>.toResponse(): IAwait<T> = toAwait(ResponseParser() as Parser<T>)
