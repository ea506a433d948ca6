/*
 * Turns a string into GZIP-compressed bytes, with a UTF-8 shortcut over the general method that
 * takes an encoding name.
 */
package com.velvatra.demeter.utils

import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

import kotlin.jvm.JvmStatic

object DemeterTools {
    /**
     * 压缩
     */
    @JvmStatic
    fun compressUtf8(str: String?): ByteArray? {
        return compress(str, "UTF-8")
    }

    /**
     * GZIP-compresses [str] in the given encoding; returns null for null or empty input.
     */
    @JvmStatic
    fun compress(str: String?, encoding: String?): ByteArray? {
        if (str == null || str.length == 0) {
            return null
        }
        val baos = ByteArrayOutputStream()
        var gos: GZIPOutputStream? = null
        try {
            gos = GZIPOutputStream(baos)
            gos.write(str.toByteArray(charset(encoding!!)))
            // close() must run before toByteArray so the deflater flushes and the GZIP trailer is
            // written; reading the buffer earlier would give truncated data.
            gos.close()
        } catch (e: Exception) {
            // An encoding error or write failure is only printed, and the bytes written before it
            // are still returned.
            e.printStackTrace()
        }

        return baos.toByteArray()
    }
}
