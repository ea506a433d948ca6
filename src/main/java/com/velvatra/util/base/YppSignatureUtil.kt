/*
 * Reads the first signing certificate of the app's own package, hashes its DER encoding with SHA-1
 * and renders the digest as uppercase hex pairs joined by colons. isSignatureMatch compares a
 * caller-given string against that rendering, so the input must use exactly the same format. Any
 * failure while reading the certificate yields null, which the match treats as false.
 */
package com.velvatra.util.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import com.bx.soraka.trace.core.AppMethodBeat
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

object YppSignatureUtil {

    @SuppressLint("PackageManagerGetSignatures")
    fun getSignatureSha1(context: Context?): String? {
        AppMethodBeat.i(10705);
        // Any exception from the package lookup, certificate parsing or digest is swallowed here,
        // and the method falls through to return null.
        runCatching {
            context?.run {
                // Only the first entry of the signatures array is used, and the package looked up
                // is the context's own.
                var sign = this.packageManager.getPackageInfo(this.packageName, PackageManager.GET_SIGNATURES).signatures!![0].toByteArray()
                var stream = ByteArrayInputStream(sign)
                var cert = CertificateFactory.getInstance("X509").generateCertificate(stream) as X509Certificate
                var md = MessageDigest.getInstance("SHA1")
                // The digest covers the certificate's whole encoded form, and SHA-1 yields 20
                // bytes.
                var publicKey = md.digest(cert.encoded)
                // Hex digits grouped in pairs and separated by ':'
                var result = toHexChars(publicKey, HEX_DIGITS).foldIndexed(StringBuilder(), { index, result, char ->
                    result.run {
                        // A colon goes before every even index except the first, so hex chars
                        // "0AFF" become "0A:FF" and a 20-byte digest becomes 59 characters.
                        if (index != 0 && index % 2 == 0) {
                            this.append(':')
                        }
                        this.append(char)
                    }
                }).toString()
                AppMethodBeat.o(10705);
                return result
            }
        }
        AppMethodBeat.o(10705);
        return null
    }

    fun isSignatureMatch(context: Context?, inputSha1: String?): Boolean {
        AppMethodBeat.i(10708);
        context?.run {
            if (inputSha1.isNullOrEmpty()) {
                AppMethodBeat.o(10708);
                return false
            }
            var sha1 = getSignatureSha1(this)
            if (sha1.isNullOrEmpty()) {
                AppMethodBeat.o(10708);
                return false
            }
            // This is plain case-sensitive equality, so a lowercase or colon-free fingerprint
            // never matches.
            var equalRet = inputSha1 == sha1
            AppMethodBeat.o(10708);
            return equalRet
        }
        AppMethodBeat.o(10708);
        return false
    }

    fun toHexChars(data: ByteArray, toDigits: CharArray): CharArray {
        // Each byte needs two output chars, so shl 1 doubles the size.
        val len = data.size shl 1
        val out = CharArray(len)
        var j = 0
        for (i in data.indices) {
            // Masking undoes sign extension: byte 0xAB is -85 as an Int, and "and 0xff" gives 171,
            // whose high nibble 10 maps to 'A' and low nibble 11 to 'B'; toDigits needs at least
            // 16 entries.
            val value = data[i].toInt() and 0xff
            out[j++] = toDigits[value ushr 4]
            out[j++] = toDigits[value and 0x0F]
        }
        return out!!
    }

    private val HEX_DIGITS = charArrayOf(
        '0', '1', '2', '3', '4', '5', '6',
        '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    )
}
