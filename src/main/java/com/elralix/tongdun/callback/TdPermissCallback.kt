/*
 * Defines a single callback that reports whether a permission request was granted.
 */
package com.elralix.tongdun.callback

/**
 * 权限请求结果接口
 */
interface TdPermissCallback {
    fun onPermissionResult(granted: Boolean)
}
