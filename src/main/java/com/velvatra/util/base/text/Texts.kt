@file:JvmName("Texts")

package com.velvatra.util.base.text

import com.alibaba.android.arouter.launcher.ARouter
import kotlin.jvm.JvmOverloads

/*
 * 文本工具
 */

/**
 * 判断字符串是否为空或空白字符串
 */
fun CharSequence?.isNullOrBlank(): Boolean = this == null || this.isBlank()

/**
 * 判断字符串是否为空
 *
 * @return 字符串为空时返回 `true`
 */
fun CharSequence?.isNullOrEmpty(): Boolean = this == null || this.length == 0

/**
 *路由跳转
 *
 * @receiver 路由
 * @param result 跳转结果回调
 */
@JvmOverloads
fun String?.navigateWithCallback(result: ((Boolean) -> Unit)? = null){
    // A null or blank route never navigates and reports false.
    if (this.isNullOrBlank()) {
        result?.invoke(false)
        return
    }
    ARouter.getInstance().build(this).navigation()

    // True only means a navigation was issued for a non-blank route; it is reported after
    // navigation() returns.
    result?.invoke(true)
}

/**
 * 路由跳转，无回调
 *
 *
 * @param route 路由
 */
@JvmOverloads
fun navigateTo(route: String?) {
    route.navigateWithCallback()
}
