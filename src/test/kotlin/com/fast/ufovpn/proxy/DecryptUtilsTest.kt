/*
 * Checks DecryptUtils against an encoder written here from the backend's side, so a round trip
 * must give back the original JSON. decryptBy200 handles a 200 answer and gives an empty string
 * when a part is missing. decryptForConnect also accepts 401 and 403 and keeps the code in its
 * result. The other codes tried, 500 and 502, throw.
 */
package com.fast.ufovpn.proxy

import com.fast.ufovpn.proxy.bean.NetResult
import com.fast.ufovpn.proxy.net.DecryptUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class DecryptUtilsTest {
    /** The backend's side of the protocol: every fourth Base64 character to pick, the rest reversed. */
    private fun encoded(json: String, code: Int = 200): NetResult {
        val base64 = Base64.getEncoder().encodeToString(json.toByteArray())
        return NetResult().apply {
            this.code = code
            // Indices 0, 4, 8 and so on go to headerPicks. For a 12-character Base64 string that
            // is 3 characters, and the other 9 go, reversed, into body.
            headerPicks = base64.filterIndexed { i, _ -> i % 4 == 0 }
            body = base64.filterIndexed { i, _ -> i % 4 != 0 }.reversed()
        }
    }

    @Test
    fun anEncodedBodyDecodesBackWhateverItsLength() {
        // Inputs of 2, 3 and 4 bytes give Base64 with one, no and two padding characters, so every
        // ending of the last group is covered.
        for (json in listOf("{}", "[1]", "[12]", "{\"a\":1}", "[\"New York\",\"127.0.0.2\"]")) {
            assertEquals(json, DecryptUtils.decryptBy200(encoded(json)))
        }
        // A body without picks, or picks without a body, decodes to an empty string rather than
        // throwing.
        assertEquals("", DecryptUtils.decryptBy200(NetResult().apply { code = 200; body = "abc" }))
        assertEquals("", DecryptUtils.decryptBy200(NetResult().apply { code = 200; headerPicks = "x" }))
        assertThrows(Exception::class.java) { DecryptUtils.decryptBy200(encoded("{}", 500)) }
    }

    @Test
    fun connectResultsKeepTheirCodeByBranch() {
        assertEquals(DecryptUtils.ConnectResult(200, "[]"), DecryptUtils.decryptForConnect(encoded("[]")))
        // 401 keeps its decoded body, while 403 gives an empty body even when one was sent.
        assertEquals(DecryptUtils.ConnectResult(401, "[{}]"), DecryptUtils.decryptForConnect(encoded("[{}]", 401)))
        assertEquals(DecryptUtils.ConnectResult(403, ""), DecryptUtils.decryptForConnect(encoded("[]", 403)))
        // A missing part gives code 0 and an empty body, for 200 and for 401 alike.
        assertEquals(DecryptUtils.ConnectResult(0, ""), DecryptUtils.decryptForConnect(NetResult().apply { code = 200 }))
        assertEquals(DecryptUtils.ConnectResult(0, ""), DecryptUtils.decryptForConnect(NetResult().apply { code = 401; headerPicks = "x" }))
        assertThrows(Exception::class.java) { DecryptUtils.decryptForConnect(encoded("[]", 502)) }
    }
}
