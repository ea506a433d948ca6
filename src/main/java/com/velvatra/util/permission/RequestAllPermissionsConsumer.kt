/*
 * Consumer for RxPermissions results that maps each Permission to one of two optional callbacks,
 * skipping any that is unset.
 */
package com.velvatra.util.permission

import com.tbruyelle.rxpermissions2.Permission
import io.reactivex.functions.Consumer

/**
 *
 * 申请所有权限时的回调类，使用 Callback 的方式定义权限授予结果
 *
 *
 */
class RequestAllPermissionsConsumer<T: String> : Consumer<Permission> {
    var onGranted : (()->Unit)?=null
    /**
     * Receives the permission name and true when the user chose not to be asked again.
     */
    var onDenied : ((String, Boolean)->Unit)?=null

    fun handlePermission(permission: Permission) {
        when {
            permission.granted -> { // 权限通过
                onGranted?.invoke()
            }
            permission.shouldShowRequestPermissionRationale -> { // 权限未通过拒绝，且没有勾选"拒绝后不再提示"
                onDenied?.invoke(permission.name, false)
            }
            else -> onDenied?.invoke(permission.name, true)// 权限拒绝，且勾选"拒绝后不再提示"
        }
    }

    /**
     * A null item throws NullPointerException before any callback.
     */
    override fun accept(t: Permission?) {
        handlePermission(t!!)
    }
}
