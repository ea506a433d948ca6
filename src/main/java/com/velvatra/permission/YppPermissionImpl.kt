/*
 * Runs permission requests one at a time through RxPermissions and reports each outcome to the
 * caller and to an optional plugin's hooks. requestAll copies the array and walks it with
 * requestPermissionsRecursive, where each step starts only after the previous prompt's result
 * arrives and carries an AND of all results so far. A set of normalized names denied during the
 * current requestAll lets a repeat of the same permission count as denied without a second prompt,
 * and requestAll empties that set when it starts. requestSingle prompts for one permission without
 * using the set and also reports the rationale flag. All state lives on this singleton, so
 * overlapping requestAll calls share and clear the same set.
 */
package com.velvatra.permission

import android.app.Activity
import com.bx.soraka.trace.core.AppMethodBeat
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.velvatra.permission.common.AbstractPermissionPlugin
import com.velvatra.permission.common.PermissionCompatUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.HashSet

/**
 * 复杂请求
 */
object YppPermissionImpl {
    /**
     * Null until setPermissionPlugin runs; every hook call goes through ?. so requests still work
     * without a plugin.
     */
    var plugin: AbstractPermissionPlugin? = null
        private set
    var isEnabled: Boolean = true     // 开关
    /**
     * Holds names denied so far in the current requestAll; it is filled only on denial and is
     * cleared when requestAll starts.
     */
    private val requestedPermissions = HashSet<String>() // 请求过权限的，在进行本次申请的时候，是否跳转继续干扰用户讨厌

    /**
     * 是否请求过了相关权限.
     */
    fun isRequested(requestPermission: String): Boolean {
        AppMethodBeat.i(26376);
        // Normalizes before the lookup so the name matches the form that recordRequestedPermission
        // stored.
        val normalized = PermissionCompatUtil.normalizePermission(requestPermission)
        val contains = requestedPermissions.contains(normalized)
        AppMethodBeat.o(26376);
        return contains
    }

    /**
     * 记录权限请求记录.
     */
    private fun recordRequestedPermission(requestPermission: String) {
        AppMethodBeat.i(26379);
        val normalized = PermissionCompatUtil.normalizePermission(requestPermission)
        requestedPermissions.add(normalized)
        AppMethodBeat.o(26379);
    }

    /**
     * @param activity
     * @param scene  场景
     * @param permissionArray
     * @param callback 结果回调
     *
     * 注意：这里无论是拒绝，还是禁用, 都记着请求权限
     */
    fun requestAll(
        activity: Activity?,
        scene: String,
        permissionArray: Array<String>,
        callback: ((isAllGrant: Boolean) -> Unit)?
    ): Disposable {
        AppMethodBeat.i(26367);
        val disposable: Disposable
        // Unusable activity: callback(false) runs synchronously, and neither a prompt nor a plugin
        // hook happens.
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            callback?.invoke(false)
            disposable = Disposables.empty()
            AppMethodBeat.o(26367);
            return disposable
        }
        val checkPermission = ArrayList<String>()
        // The list is a copy of the caller's array, so the recursion indexes a fixed sequence of
        // names.
        checkPermission.addAll(permissionArray)

        // Because of this clear, denials from an earlier call never suppress a prompt now; only a
        // repeat inside this array, such as [CAMERA, CAMERA] with the first one denied, is
        // answered without a prompt.
        requestedPermissions.clear() // 清空历史

        // 递归请求权限
        val compositeDisposable = CompositeDisposable()
        // Starts at index 0 with true; for an empty array the recursion ends at once, calling
        // onComplete2 and then callback(true) before this method returns.
        requestPermissionsRecursive(activity, scene, callback, compositeDisposable, checkPermission, 0, true)
        AppMethodBeat.o(26367);
        // Disposing this composite cancels its subscriptions, so later results, hooks and the
        // callback no longer run.
        return compositeDisposable
    }

    /**
     * 请求一个单独的权限.
     */
    fun requestSingle(
        activity: Activity?,
        scene: String,
        permission: String,
        callback: ((allGrant: Boolean, isShouldShowRequestPermissionRationale: Boolean) -> Unit)?
    ): Disposable {
        AppMethodBeat.i(26365);
        val disposable: Disposable
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            callback?.invoke(false, false)
            disposable = Disposables.empty()
            AppMethodBeat.o(26365);
            return disposable
        }

        // 1. 判断权限是否授权了,如果授权了，就直接进行后续操作
        if (PermissionCompatUtil.isPermissionGranted(activity, permission)) {
            callback?.invoke(true, false)
            disposable = Disposables.empty()
            AppMethodBeat.o(26365);
            return disposable
        }

        plugin?.onRequestPermission2(activity, scene, permission)
        // Unlike the requestAll path, a denial here is not recorded, and the callback runs before
        // onComplete2.
        disposable = RxPermissions(activity)
            .requestEach(permission)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { result ->
                AppMethodBeat.i(26323);
                if (result.granted) {
                    // call back
                    plugin?.onSuccessByUser2(activity, scene, result.name)
                } else {
                    // call back
                    plugin?.onFailedByUser2(activity, scene, result.name, result.shouldShowRequestPermissionRationale)
                }

                callback?.invoke(result.granted, result.shouldShowRequestPermissionRationale)
                plugin?.onComplete2(scene)
                AppMethodBeat.o(26323);
            })
        AppMethodBeat.o(26365);
        return disposable
    }

    /**
     * 递归请求权限.
     */
    private fun requestPermissionsRecursive(
        activity: Activity,
        scene: String,
        multiCallback: ((isAllGrant: Boolean) -> Unit)?,
        compositeDisposable: CompositeDisposable,
        checkPermission: ArrayList<String>,
        index: Int,
        isAllGranted: Boolean
    ) {
        AppMethodBeat.i(26371);
        // Past the end: onComplete2 runs first, then the caller's callback. For example, [CAMERA,
        // RECORD_AUDIO] with camera granted and audio denied reaches index 2 carrying true &&
        // false = false.
        if (index >= checkPermission.size) {
            plugin?.onComplete2(scene)
            multiCallback?.invoke(isAllGranted)
            AppMethodBeat.o(26371);
            return
        }
        val requestPermission = checkPermission[index]

        // The next step starts only inside this callback, so prompts never overlap; a denied entry
        // does not stop the walk.
        requestSinglePermission(activity, compositeDisposable, scene, requestPermission) { permission ->
            AppMethodBeat.i(26334);
            requestPermissionsRecursive(
                activity,
                scene,
                multiCallback,
                compositeDisposable,
                checkPermission,
                index + 1,
                isAllGranted && permission.granted
            )
            AppMethodBeat.o(26334);
        }
        AppMethodBeat.o(26371);
    }

    /**
     * 请求单个permission权限。
     */
    private fun requestSinglePermission(
        activity: Activity,
        compositeDisposable: CompositeDisposable,
        scene: String,
        requestPermission: String,
        singleCallback: (permission: Permission) -> Unit
    ) {
        AppMethodBeat.i(26374);
        // Granted entries short-circuit synchronously with a granted Permission and no hooks, so a
        // fully granted array finishes inside requestAll itself.
        if (PermissionCompatUtil.isPermissionGranted(activity, requestPermission)) {
            singleCallback.invoke(Permission(requestPermission, true))
        } else if (isRequested(requestPermission)) {
            // 这个权限已经请求过了
            singleCallback.invoke(Permission(requestPermission, false))
        } else {
            plugin?.onRequestPermission2(activity, scene, requestPermission)
            // The subscription is added to the shared composite, so the Disposable returned by
            // requestAll can cancel whichever prompt is pending.
            val sub = RxPermissions(activity)
                .requestEach(requestPermission)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { permission ->
                    AppMethodBeat.i(26345);
                    // Only denials are recorded, so the history can only turn a later repeat into
                    // a denial.
                    if (permission.granted) {
                        // call back
                        plugin?.onSuccessByUser2(activity, scene, permission.name)
                    } else {
                        // call back
                        plugin?.onFailedByUser2(activity, scene, permission.name, permission.shouldShowRequestPermissionRationale)

                        // 进行历史权限请求记录
                        recordRequestedPermission(permission.name)
                    }
                    singleCallback.invoke(permission)
                    AppMethodBeat.o(26345);
                })
            compositeDisposable.add(sub)
        }
        AppMethodBeat.o(26374);
    }

    /**
     * Plain assignment: the last call wins, and hooks still pending use the new plugin when they
     * fire.
     */
    fun setPermissionPlugin(permissionPlugin: AbstractPermissionPlugin) {
        AppMethodBeat.i(26359);
        plugin = permissionPlugin
        AppMethodBeat.o(26359);
    }
}
