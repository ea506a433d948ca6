/*
 * Empty object kept only so old references compile; the deprecation message points to
 * YppForbiddenUtil.
 */
package com.velvatra.permission.xxq

@Deprecated("请使用: YppForbiddenUtil")
object XxqForbiddenUtil
