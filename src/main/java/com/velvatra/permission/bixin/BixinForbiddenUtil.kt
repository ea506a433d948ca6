/*
 * Empty deprecated object; its deprecation message points callers to YppForbiddenUtil.
 */
package com.velvatra.permission.bixin

@Deprecated("请使用: YppForbiddenUtil")
object BixinForbiddenUtil {
}
