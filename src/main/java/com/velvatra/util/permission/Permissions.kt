/*
 * Checks and requests the external storage write permission while taking scoped storage into
 * account. isScopedStorageRequired uses the app's target SDK and the device SDK to decide whether
 * the permission can be skipped. The check and request methods consult it unless the caller marks
 * the resource as a MediaStore one. Every request overload funnels into requestWriteStorage, which
 * asks through RxPermissions and routes the single result to the grant or reject Runnable,
 * optionally followed by the default reject popup.
 */
package com.velvatra.util.permission

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.tbruyelle.rxpermissions2.RxPermissions
import com.velvatra.environment.EnvironmentService
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * 权限工具类
 * Android 权限申请
 *
 * 使用 RxPermissions 实现权限申请逻辑
 *
 */
object Permissions {

    /**
     * 是否具有写入权限
     */
    @JvmStatic
    fun isWriteStoragePermissionGranted(): Boolean = isWriteStoragePermissionGranted(false)

    /**
     * 是否具有写入权限
     *
     * @param isMediaStore 是否为 MediaStore 类的资源，处理分区存储时用
     * @return [Boolean]
     */
    @JvmStatic
    fun isWriteStoragePermissionGranted(isMediaStore: Boolean): Boolean {
        // Outside MediaStore use, scoped storage makes the permission unnecessary, so true is
        // returned without asking the system.
        if (!isMediaStore && isScopedStorageRequired()) return true
        return ContextCompat.checkSelfPermission(EnvironmentService.getInstance().getContext(), WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 是否使用分区存储
     */
    fun isScopedStorageRequired(): Boolean {
        val context = EnvironmentService.getInstance().getContext()
        // Both must reach Android 11 (API 30): an app targeting 30 on an API 29 device gets false,
        // so the permission is still checked and requested.
        return context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.R
                && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }

    /**
     * 申请写入权限
     *
     * @param isMediaStore    是否为 MediaStore 类的资源，处理分区存储时用
     * @param activity        上下文
     * @param grantCallback   授予权限回调
     * @param rejectCallback  拒绝权限回调
     * @param showDefaultRejectDialog   是否需要使用默认的全局拒绝popupWindow
     * @param defaultDialogText  默认全局拒绝popupWindow的文案
     */
    @JvmStatic
    @JvmOverloads
    @SuppressLint("CheckResult")
    fun requestWriteStorage(
        isMediaStore: Boolean,
        activity: Activity,
        grantCallback: Runnable?,
        rejectCallback: Runnable? = null,
        showDefaultRejectDialog: Boolean = true,
        defaultDialogText: String = ""
    ) {
        // A finishing or destroyed activity ends the call with neither callback run.
        if (activity.isFinishing || activity.isDestroyed) return
        if (isMediaStore || !isScopedStorageRequired()){
            // requestEach emits one Permission per requested name, here just one; the Disposable
            // from subscribe is not kept, which the CheckResult suppression covers.
            RxPermissions(activity).requestEach(WRITE_EXTERNAL_STORAGE)
                    .subscribe { permission ->
                        when {
                            permission.granted -> { // 权限被允许
                                grantCallback?.run()
                            }
                            // Denied while the system may still prompt again; handled the same as
                            // a permanent denial, with the reject callback first and then the
                            // optional popup.
                            permission.shouldShowRequestPermissionRationale -> { //权限被拒绝
                                rejectCallback?.run()
                                if (showDefaultRejectDialog) {
                                    AuthorityPopWindow.show(activity, defaultDialogText)
                                }
                            }
                            else -> {
                                rejectCallback?.run()
                                if (showDefaultRejectDialog) {
                                    AuthorityPopWindow.show(activity, defaultDialogText)
                                }
                            }// 有权限被禁止，即选择了“禁止且不再询问”
                        }
                    }
        } else { // 使用分区存储，不需要权限
            // Runs synchronously on the calling thread with no prompt.
            grantCallback?.run()
        }
    }

    /**
     * 申请写入权限，拒绝时显示默认的权限禁用弹窗
     *
     * @param isMediaStore  是否为 MediaStore 类的资源，处理分区存储时用
     * @param activity      上下文
     * @param grantCallback 授予权限回调
     * @param rejectCallback 拒绝权限回调
     */
    @JvmStatic
    @JvmOverloads
    @SuppressLint("CheckResult")
    fun requestWriteStorageQuiet(
        isMediaStore: Boolean,activity: Activity, grantCallback: Runnable?, rejectCallback: Runnable?
    ) {
        // Passes the popup flag as true and leaves the popup text at its empty default.
        requestWriteStorage(isMediaStore, activity, grantCallback, rejectCallback, showDefaultRejectDialog = true)
    }

    /**
     * 请求权限，使用灵活的 Callback 定义权限结果回调
     *
     */
    @SuppressLint("CheckResult")
    @JvmOverloads
    fun requestWriteStorageWithCallbacks(
        activity: Activity,
        grantCallback: Runnable?,
        rejectCallback: Runnable? = null,
        showDefaultRejectDialog: Boolean = true,
        defaultDialogText: String = ""
    ) {
        // isMediaStore is fixed to false, so under scoped storage the grant callback runs at once.
        requestWriteStorage(false, activity, grantCallback, rejectCallback, showDefaultRejectDialog, defaultDialogText)
    }

    /**
     * 申请写入权限
     *
     * @param activity 上下文
     * @param runnable 权限授予回调
     */
    @SuppressLint("CheckResult")
    @JvmOverloads
    fun requestWriteStorageOnGrant(activity: Activity, runnable: Runnable?) {
        // No reject callback; a denial still shows the default popup with empty text.
        requestWriteStorageWithCallbacks(activity, runnable)
    }

    /**
     * runnable is the grant callback and runnable1 the reject callback.
     */
    @SuppressLint("CheckResult")
    @JvmOverloads
    fun requestWriteStorageWithReject(activity: Activity, runnable: Runnable?, runnable1: Runnable?) {
        requestWriteStorageWithCallbacks(activity, runnable, runnable1)
    }


}
