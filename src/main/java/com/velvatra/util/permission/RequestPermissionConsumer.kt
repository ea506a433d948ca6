/*
 * Consumer that reduces each RxPermissions result to callback(granted, permanentlyDenied) and, on
 * either kind of denial, can show the default reject popup over activity.
 */
package com.velvatra.util.permission

import android.app.Activity
import com.tbruyelle.rxpermissions2.Permission
import io.reactivex.functions.Consumer

/**
 *
 * 默认的权限请求回调类，根据不同的权限请求结果，灵活定义处理方式
 *
 */
class RequestPermissionConsumer<T : String>: Consumer<Permission> {
    /**
     * Called with (true, false) on grant, (false, false) when the user may be asked again, and
     * (false, true) after a permanent denial.
     */
    var callback : ((Boolean, Boolean)->Unit)? = null
    var showRejectDialog: Boolean = false
    /**
     * dialogText and activity are read only when showRejectDialog is true and a denial arrives; if
     * unset then, they throw UninitializedPropertyAccessException.
     */
    lateinit var dialogText:String
    lateinit var activity: Activity

    fun handlePermission(permission: Permission) {
        when {
            permission.granted -> {
                // 同意
                callback?.invoke(true, false)
            }
            permission.shouldShowRequestPermissionRationale -> {
                // 拒绝，未勾选不再提示
                callback?.invoke(false, false)
                // The callback runs before the popup in both denial branches.
                if (showRejectDialog) {
                    AuthorityPopWindow.show(activity, dialogText)
                }
            }
            else -> {
                // 拒绝，且勾选不再提示
                callback?.invoke(false, true)
                if (showRejectDialog) {
                    AuthorityPopWindow.show(activity, dialogText)
                }
            }
        }
    }

    override fun accept(t: Permission?) {
        handlePermission(t!!)
    }
}
