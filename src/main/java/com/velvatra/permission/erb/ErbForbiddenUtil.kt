/*
 * Has no members; the deprecation message points callers to YppForbiddenUtil.
 */
package com.velvatra.permission.erb

@Deprecated("请使用: YppForbiddenUtil")
object ErbForbiddenUtil {
}
