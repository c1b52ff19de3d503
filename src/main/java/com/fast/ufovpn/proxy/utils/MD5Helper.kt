/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the 16-byte digest as lowercase hex,
 * returning null if the digest or charset can't be obtained.
 */
package com.fast.ufovpn.proxy.utils

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object MD5Helper {
    fun stringToMD5(string: String): String? {
        val bytes: ByteArray? = try {
            MessageDigest.getInstance("MD5").digest(string.toByteArray(Charset.forName("UTF-8")))
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            return null
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            return null
        }

        if (bytes != null) {
            val hex = StringBuilder(bytes.size * 2)
            for (b in bytes) {
                // Masking with 0xFF reads the byte as unsigned, and the zero pad keeps two
                // characters per byte, so 0x0a gives "0a".
                if ((b.toInt() and 0xFF) < 0x10) hex.append("0")
                hex.append(Integer.toHexString(b.toInt() and 0xFF))
            }
            return hex.toString()
        }
        return ""
    }
}
