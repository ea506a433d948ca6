/*
 * Turns a path or schema string into an ARouter navigation: the query is stripped for scheme-less
 * and action links, the caller may adjust the postcard, and a BusTrunk target then gets extras,
 * context and query parameters in that order.
 */
package com.bx.deal.foundation.route

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.oblaria.core.BusTrunk
import com.bx.deal.foundation.common.util.parseQueryParams

/**
 * 去掉链接中"?"之后的查询参数
 */
fun String?.stripQuery(): String {
    if (this == null)
        return ""

    val delimiterIndex = indexOf("?")
    return if (delimiterIndex > -1) {
        substring(0, delimiterIndex)
    } else {
        this
    }
}

/**
 * 根据path或者schema进行路由跳转
 *
 * @param context Context
 * @param configure 跳转前对Postcard的额外配置
 */
@JvmOverloads
fun String?.navigate(context: Context?, configure: ((Postcard) -> Unit)? = null): Any? {
    val path = this
    if (path.isNullOrBlank()) return null
    val uri = Uri.parse(path)
    val rawPath = if (!uri.scheme.isNullOrBlank() && !path.startsWith("bixin://action") && !path.startsWith("velvatra://action") && !path.startsWith("mvp://action")) {
        path
    } else {
        path.stripQuery()
    }
    val postcard = ARouter.getInstance()
        .build(rawPath)
    configure?.invoke(postcard)
    val target = postcard.navigation(context)
    if (target is BusTrunk) {
        // Parsed from the unstripped path, so the query still reaches the target.
        val pathExtraParams: Map<String, String> = Uri.parse(path).parseQueryParams().orEmpty()
        target.applyExtras(postcard.extras)
        target.bindContext(context)
        target.call(pathExtraParams)
    }
    return target
}
