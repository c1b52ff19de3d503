// Stand-in for the RxHttp runtime (not served here): the awaitable result of a request.
package rxhttp

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import rxhttp.wrapper.CallFactory
import rxhttp.wrapper.parse.Parser
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

interface IAwait<T> {
    suspend fun await(): T
}

/** Sends the call on OkHttp's threads; cancelling the coroutine cancels the call. */
fun <T> CallFactory.toAwait(parser: Parser<T>): IAwait<T> = object : IAwait<T> {
    override suspend fun await(): T = suspendCancellableCoroutine { continuation ->
        val call = newCall()
        continuation.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                continuation.resumeWithException(e)
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    try {
                        continuation.resume(parser.onParse(it))
                    } catch (e: Throwable) {
                        continuation.resumeWithException(e)
                    }
                }
            }
        })
    }
}
