/*
 * Declares an empty class whose deprecation message points callers to YppForbiddenUtil.
 */
package com.velvatra.permission.mvp

@Deprecated("请使用: YppForbiddenUtil")
class MvpForbiddenUtil
