/*
 * Provides String navigation that forwards to the route package's navigate, and a Uri query parser
 * that walks the encoded query pair by pair, splitting on '&' and '=' and decoding each part.
 */
@file:JvmName("CharSqs")

package com.bx.deal.foundation.common.util

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.alibaba.android.arouter.facade.Postcard
import com.bx.deal.foundation.route.navigate as navigateWithCallback
import java.util.Collections

@JvmOverloads
fun String?.navigate(ctx: Context? = null, with: ((Postcard) -> Unit)? = null): Any? = this.navigateWithCallback(ctx, with)

fun Uri?.parseQueryParams(): Map<String, String>? {
    // A null Uri, or a Uri without a query, yields an empty map.
    val query = this?.encodedQuery ?: return emptyMap()
    val queryParams = mutableMapOf<String, String>()
    var start = 0
    do {
        var next = query.indexOf('&', start)
        if (next == -1) {
            next = query.length
        }
        var separator = query.indexOf('=', start)
        // An '=' beyond the next '&' belongs to a later pair, so in "a&b=1" the pair "a" has no
        // separator and gets value "".
        if (separator > next || separator == -1) {
            separator = next
        }
        val name = query.substring(start, separator)
        if (!TextUtils.isEmpty(name)) {
            val value: String
            value = if (separator == next) {
                ""
            } else {
                query.substring(separator + 1, next)
            }
            queryParams[Uri.decode(name)] = Uri.decode(value)
        }
        start = next + 1
    } while (start < query.length)
    return Collections.unmodifiableMap(queryParams)
}
