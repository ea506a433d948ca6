/*
 * Derives a key string from an app id and two identifiers by interleaving six characters taken
 * from the end of each and hashing twice with MD5Util.md5.
 */
package com.velvatra.hermes.channel.nim.helper

import com.velvatra.util.base.MD5Util
import org.apache.commons.lang3.StringUtils

object SecretUtil {

    /**
     * 根据appid,accid和uid生成受保护key
     */
    fun generateEncryptKey(appId: Int, accId: String, uid: String): String? {
        // Blank (empty or whitespace-only) accId or uid is rejected with NullPointerException
        // instead of returning null.
        if (StringUtils.isAnyBlank(accId, uid)) {
            throw NullPointerException("can not generate encryptKey, param is null")
        }
        val acc = getLastSixChars(accId)
        val cid = getLastSixChars(uid)
        val sb = StringBuilder()
        // For example, "123456" and "abcdef" give "1a2b3c4d5e6f".
        for (i in 0..5) {
            sb.append(acc[i])
            sb.append(cid[i])
        }
        return MD5Util.md5(MD5Util.md5(appId.toString() + sb.toString()) + accId)
    }

    /**
     * 获取字符串的最后六位
     */
    fun getLastSixChars(source: String): CharArray {
        var rule = source
        // Short input is padded with zeros on the right, so "abc" becomes "abc000", while
        // "1234567" keeps only "234567".
        if (rule.length < 6) {
            rule += String.format("%0${6 - rule.length}d", 0)
        }
        val l = rule.substring(rule.length - 6)
        return l.toCharArray()
    }
}
