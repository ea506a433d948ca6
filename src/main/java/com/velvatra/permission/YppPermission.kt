/*
 * Gives callers short entry points for permission requests: each request method picks a fixed
 * permission group and passes it to YppPermissionImpl, returning the Disposable for the pending
 * prompts. Requests routed through requestAll report one all-granted boolean, while
 * requestRecordAudioDetailed goes through requestSingle and also reports the rationale flag.
 * Clipboard and storage requests first ask a compat helper whether a prompt applies at all and,
 * when it does not, report true at once with an empty Disposable. The check methods near the end
 * only read current state and never prompt, and requests made before setPermissionPlugin run
 * without any plugin hooks.
 */
package com.velvatra.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.permission.common.AbstractPermissionPlugin
import com.velvatra.permission.common.ClipBoardCompatUtil
import com.velvatra.permission.common.PermissionCompatUtil
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

/**
 * 快速调用
 */
object YppPermission {
    /** Readies a request ahead of it (Universe's login calls it first); nothing needs readying here. */
    fun prepare() {
    }

    /**
     * Replaces any earlier plugin, and this also affects results still pending, because the
     * request code reads the plugin field each time a hook fires.
     */
    fun setPermissionPlugin(permissionPlugin: AbstractPermissionPlugin) {
        AppMethodBeat.i(26254);
        YppPermissionImpl.setPermissionPlugin(permissionPlugin)
        AppMethodBeat.o(26254);
    }

    /**
     * Requests an arbitrary array in order; the callback gets true only if every entry ends
     * granted, and gets false synchronously when the activity is null, destroyed or finishing.
     */
    fun requestPermissions(
        activity: Activity?,
        scene: String,
        permissionArray: Array<String>,
        callback: ((isAllGrant: Boolean) -> Unit)?
    ): Disposable {
        AppMethodBeat.i(26293);
        val disposable = YppPermissionImpl.requestAll(activity, scene, permissionArray, callback)
        AppMethodBeat.o(26293);
        return disposable
    }


    /**
     * Sends the overlay permission down the same sequential requestAll path as the runtime
     * permissions, so the callback gets requestAll's single all-granted result for a one-element
     * array.
     */
    fun requestOverlayWindow(activity: Activity?, scene: String, callback: ((isGrant: Boolean) -> Unit)?): Disposable {
        AppMethodBeat.i(26288);
        val disposable =
            YppPermissionImpl.requestAll(activity, scene, arrayOf(Manifest.permission.SYSTEM_ALERT_WINDOW), callback)
        AppMethodBeat.o(26288);
        return disposable
    }

    /**
     * 单个权限，不需要多选一个的情况.
     */
    fun requestRecordAudio(activity: Activity?, scene: String, callback: ((isGrant: Boolean) -> Unit)?): Disposable {
        AppMethodBeat.i(26256);
        // Unlike requestRecordAudioDetailed, this path clears the request history in requestAll
        // and drops the rationale flag, reporting only granted or not.
        val disposable = YppPermissionImpl.requestAll(activity, scene, arrayOf(Manifest.permission.RECORD_AUDIO), callback)
        AppMethodBeat.o(26256);
        return disposable
    }

    /**
     * Uses requestSingle, which neither reads nor records the denial history, so the callback also
     * learns whether a rationale should be shown; it gets (false, false) for an unusable activity
     * and (true, false) when the permission is already granted, with no prompt.
     */
    fun requestRecordAudioDetailed(
        activity: Activity?,
        scene: String,
        callback: ((allGrant: Boolean, isShouldShowRequestPermissionRationale: Boolean) -> Unit)?
    ): Disposable {
        AppMethodBeat.i(26258);
        val disposable =
            YppPermissionImpl.requestSingle(activity, scene, Manifest.permission.RECORD_AUDIO, callback)
        AppMethodBeat.o(26258);
        return disposable
    }

    /**
     * 日历权限.
     *
     * ans:
     *  android.permission.READ_CALENDAR
     *  android.permission.WRITE_CALENDAR
     *
     */
    fun requestCalendar(activity: Activity?, scene: String, callback: ((isGrant: Boolean) -> Unit)?): Disposable {
        AppMethodBeat.i(26281);
        // Read is asked first and write afterwards; a denied read does not stop the write prompt,
        // but the callback then gets false.
        val disposable = YppPermissionImpl.requestAll(
            activity,
            scene,
            arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
            callback
        )
        AppMethodBeat.o(26281);
        return disposable
    }

    /**
     * 拨号权限.
     *
     * ans:
     *  android.permission.CALL_PHONE
     *
     */
    fun requestCallPhone(activity: Activity?, scene: String, callback: ((isGrant: Boolean) -> Unit)?): Disposable {
        AppMethodBeat.i(26261);
        val disposable = YppPermissionImpl.requestAll(activity, scene, arrayOf(Manifest.permission.CALL_PHONE), callback)
        AppMethodBeat.o(26261);
        return disposable
    }

    /**
     * 相机权限.
     *
     * ans:
     *  android.permission.CAMERA
     *
     */
    fun requestCamera(activity: Activity?, scene: String, callback: ((isGrant: Boolean) -> Unit)?): Disposable {
        AppMethodBeat.i(26259);
        val disposable = YppPermissionImpl.requestAll(activity, scene, arrayOf(Manifest.permission.CAMERA), callback)
        AppMethodBeat.o(26259);
        return disposable
    }

    /**
     * 相机、录音权限.
     *
     * ans:
     *  android.permission.CAMERA
     *  android.permission.RECORD_AUDIO
     *
     */
    fun requestCameraAndAudio(activity: Activity?, scene: String, callback: ((isGrant: Boolean) -> Unit)?): Disposable {
        AppMethodBeat.i(26279);
        // Camera and audio are checked in turn; for example, camera granted and audio denied gives
        // true && false, so the callback gets false.
        val disposable = YppPermissionImpl.requestAll(
            activity,
            scene,
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
            callback
        )
        AppMethodBeat.o(26279);
        return disposable
    }

    /**
     * 剪贴板权限.
     *
     */
    fun requestClipboard(activity: Activity?, scene: String, callback: ((isGrant: Boolean) -> Unit)?): Disposable {
        AppMethodBeat.i(26291);
        var disposable: Disposable
        // When the compat helper says no clipboard prompt applies, the callback runs synchronously
        // with true before this method returns.
        if (!ClipBoardCompatUtil.isSupported()) {
            callback?.invoke(true)
            disposable = Disposables.empty()
            AppMethodBeat.o(26291);
            return disposable
        }
        // Hands off to the clipboard helper, whose result alone decides when the callback runs and
        // what Disposable is returned.
        disposable = ClipBoardCompatUtil.requestMulti(
            activity, scene,
            "android.Manifest.permission.READ_CLIPBOARD_IN_BACKGROUND", callback
        )
        AppMethodBeat.o(26291);
        return disposable
    }

    /**
     * 位置权限.
     *
     * ans:
     *  android.permission.ACCESS_COARSE_LOCATION
     *  android.permission.ACCESS_FINE_LOCATION
     *
     */
    fun requestLocation(activity: Activity?, scene: String, callback: ((isGrant: Boolean) -> Unit)?): Disposable {
        AppMethodBeat.i(26263);
        // Coarse is asked before fine; granting only coarse still yields false, since every entry
        // must end granted.
        val disposable = YppPermissionImpl.requestAll(
            activity,
            scene,
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
            callback
        )
        AppMethodBeat.o(26263);
        return disposable
    }

    /**
     * 获取电话信息.
     *
     * ans:
     *  android.permission.READ_PHONE_STATE
     *
     */
    fun requestPhoneState(activity: Activity?, scene: String, callback: ((isGrant: Boolean) -> Unit)?): Disposable {
        AppMethodBeat.i(26285);
        val disposable = YppPermissionImpl.requestAll(
            activity,
            scene,
            arrayOf(Manifest.permission.READ_PHONE_STATE),
            callback
        )
        AppMethodBeat.o(26285);
        return disposable
    }

    /**
     * 存储权限
     *
     * @param activity
     * @param scene
     * @param callback
     */
    fun requestStorageDefault(activity: Activity?, scene: String, callback: ((isGrant: Boolean) -> Unit)?): Disposable {
        AppMethodBeat.i(26265);
        // Passes isMediaStore = false, so whether a prompt happens depends only on
        // PermissionCompatUtil's legacy-storage answer for that flag.
        val disposable = requestStorage(activity, scene, false, callback)
        AppMethodBeat.o(26265);
        return disposable
    }

    fun requestStorage(
        activity: Activity?,
        scene: String,
        isMediaStore: Boolean,
        callback: ((isGrant: Boolean) -> Unit)?
    ): Disposable {
        AppMethodBeat.i(26269);
        val disposable: Disposable
        // A false legacy-storage answer means no storage permission is asked; the caller is told
        // true synchronously and gets an empty Disposable.
        if (!PermissionCompatUtil.isLegacyStorageAccess(isMediaStore)) {
            callback?.invoke(true)
            disposable = Disposables.empty()
            AppMethodBeat.o(26269);
            return disposable
        }
        // Write is requested before read, and both must end granted for the callback to get true.
        disposable = YppPermissionImpl.requestAll(
            activity,
            scene,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
            callback
        )
        AppMethodBeat.o(26269);
        return disposable
    }

    /**
     * Whether the permission is not granted to the app.
     */
    fun isDenied(activity: Activity, permission: String): Boolean {
        return !PermissionCompatUtil.isPermissionGranted(activity, permission)
    }

    /** Whether the permission is granted to the app (the permission settings show each one). */
    fun hasPermission(context: Context, permission: String): Boolean {
        return PermissionCompatUtil.isPermissionGranted(context, permission)
    }

    /** Whether every one of the permissions is granted to the app. */
    fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
        // An empty array returns true; otherwise the check stops at the first permission that is
        // not granted.
        return permissions.all { hasPermission(context, it) }
    }

    /** Whether the app may draw over other apps (the overlay window is no runtime permission). */
    fun hasAlertWindowPermission(context: Context): Boolean {
        // The SDK check comes first, so canDrawOverlays, which exists only from API 23, is called
        // only on M and later; older versions report true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
    }

    /**
     * 无权限时，是否应该展示-申请权限的dialog.
     */
    fun shouldShowRationale(activity: Activity, permission: String): Boolean {
        AppMethodBeat.i(26307);
        // Before M there are no runtime prompts, so false is returned without asking the activity.
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.shouldShowRequestPermissionRationale(permission)
        } else false
        AppMethodBeat.o(26307);
        return result
    }
}
