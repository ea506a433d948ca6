/*
 * Declares an empty, deprecated object whose annotation points callers to YppForbiddenUtil.
 */
package com.velvatra.permission.yuer

@Deprecated("请使用: YppForbiddenUtil")
object YuerForbiddenUtil
