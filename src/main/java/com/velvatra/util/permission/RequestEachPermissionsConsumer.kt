/*
 * Consumer for RxPermissions results that reports each grant with the permission's name and each
 * denial with the name plus a flag.
 */
package com.velvatra.util.permission

import com.tbruyelle.rxpermissions2.Permission
import io.reactivex.functions.Consumer

/**
 *
 * 每个权限申请的回调类，使用 Callback 的方式定义权限授予结果
 *
 *
 */
class RequestEachPermissionsConsumer<T: String> : Consumer<Permission> {
    var onGranted : ((String)->Unit)?=null
    /**
     * The flag is false while the system may still prompt, true after a permanent denial.
     */
    var onDenied : ((String, Boolean)->Unit)?=null

    fun handlePermission(permission: Permission) {
        when {
            permission.granted -> { // 权限通过
                onGranted?.invoke(permission.name)
            }
            permission.shouldShowRequestPermissionRationale -> { // 权限未通过拒绝，且没有勾选"拒绝后不再提示"
                onDenied?.invoke(permission.name, false)
            }
            else -> onDenied?.invoke(permission.name, true)// 权限拒绝，且勾选"拒绝后不再提示"
        }
    }

    override fun accept(t: Permission?) {
        // A null item throws NullPointerException before any callback.
        handlePermission(t!!)
    }
}
