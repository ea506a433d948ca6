/*
 * Pushes an unread count to the app's launcher icon on some vendor launchers. setBadgeCount
 * delegates to updateBadge, which skips a repeat of the last count and clamps the number to 0..99.
 * It then looks up the app context, launch activity and package name, and picks a step by
 * Build.MANUFACTURER: a content-provider call for Huawei and OPPO, a broadcast for vivo, and
 * nothing for Xiaomi, blackshark or other makers. lastBadgeNum is updated only when a run passes
 * every check and the vendor step does not throw, so an early return or failure lets the same
 * count be tried again.
 */
package com.ixrovio.im.util

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil
import kotlin.jvm.JvmStatic

/**
 * 设置消息badge
 *
 */
public object LauncherBadgeUtil {
    /**
     * Starts at -1, outside the clamped range 0..99, as the marker for no completed update.
     * Afterwards it holds the clamped value of the last completed update.
     */
    private var lastBadgeNum: Int = -1

    /**
     * 设置角标数量
     *
     * @param badgeNum  badge number
     */
    @JvmStatic
    public fun setBadgeCount(badgeNum: Int) {
        AppMethodBeat.i(49102)
        updateBadge(badgeNum)
        AppMethodBeat.o(49102)
    }

    private fun updateBadge(badgeNum: Int) {
        AppMethodBeat.i(49104)
        // A number equal to the last completed update returns before any lookup or vendor call.
        if (lastBadgeNum == badgeNum) {
            AppMethodBeat.o(49104)
            return
        }
        // Clamps to 0..99, e.g. -5 becomes 0, 42 stays 42 and 150 becomes 99.
        val clampedNum: Int = Math.min(
            Math.max(
                badgeNum,
                0
            ), 99
        )
        // Without a context it logs and returns, leaving lastBadgeNum as it was.
        val context: Context? = EnvironmentService.getInstance().getContext()
        if (null == context) {
            LogUtil.d("BadgeUtil", "context is null")
            AppMethodBeat.o(49104)
            return
        }
        val launcherName: String? = getLauncherClassName(context)
        val packageName: String = context.packageName
        // The Huawei and vivo calls address the icon by package and activity class, so a missing
        // name stops the update here.
        if (launcherName.isNullOrEmpty() || packageName.isNullOrEmpty()) {
            LogUtil.e(
                "BadgeUtil",
                "ParamsError: packageName=$packageName,launcherName=$launcherName"
            )
            AppMethodBeat.o(49104)
            return
        }
        // resolveClassName returns launcherName unchanged when the class cannot be found, so
        // launcherClass is always a string here.
        val launcherClass: String = ClazzChecker.resolveClassName(launcherName)
        if (packageName.isNullOrEmpty()) {
            LogUtil.e("BadgeUtil", "class:[$launcherClass] is not exist")
            AppMethodBeat.o(49104)
            return
        }
        // Matching ignores case, e.g. "HUAWEI" and "huawei" both take the Huawei branch.
        val manufacturer: String = Build.MANUFACTURER
        try {
            if (manufacturer.equals(
                    "Huawei",
                    true
                )
            ) {
                setHuaweiBadge(
                    context,
                    packageName,
                    launcherClass,
                    clampedNum
                )
            } else if (manufacturer.equals(
                    "Xiaomi",
                    true
                ) || manufacturer.equals(
                    "blackshark",
                    true
                )
            ) {
                // 小米没有具体得设置行为
            } else if (manufacturer.equals(
                    "vivo",
                    true
                )
            ) {
                setVivoBadge(
                    context,
                    packageName,
                    launcherClass,
                    clampedNum
                )
            } else if (manufacturer.equals(
                    "OPPO",
                    true
                )
            ) {
                setOppoBadge(
                    context,
                    clampedNum
                )
            } else {
                // An unsupported maker is only logged without throwing, so execution still reaches
                // the lastBadgeNum update below.
                LogUtil.e(
                    "BadgeUtil",
                    "不支持的机型: $manufacturer"
                )
            }
        } catch (e: Throwable) {
            // Any Throwable from a vendor step is logged and ends the update before lastBadgeNum
            // is stored.
            LogUtil.e(
                "BadgeUtil",
                "setMsgBadge Error: manufacturer=$manufacturer,badgeNum=$badgeNum,exception=" + e.message
            )
            AppMethodBeat.o(49104)
            return
        }
        // Stores the clamped count. This also runs for Xiaomi, blackshark and unsupported makers,
        // where nothing was sent.
        lastBadgeNum = clampedNum
        AppMethodBeat.o(49104)
    }

    /**
     * 获取 LauncherActivity 路径
     * @param context Context
     * @return java.lang.String? LauncherActivity name
     */
    private fun getLauncherClassName(context: Context): String? {
        AppMethodBeat.i(49105)
        // Returns the class name of the component in this package's launch intent. It returns null
        // when there is no launch intent or component, or when a lookup throws.
        return try {
            val packageManager = context.packageManager
            val intent = packageManager.getLaunchIntentForPackage(context.packageName)
                ?: return null
            val componentName = intent.component ?: return null
            componentName.className
        } catch (e: java.lang.Exception) {
            LogUtil.e("BadgeUtil", "getLauncherActivityError: " + e.message)
            null
        } finally {
            AppMethodBeat.o(49105)
        }
    }

    //华为角标
    private fun setHuaweiBadge(
        context: Context,
        packageName: String?,
        launcherName: String?,
        msgBadge: Int
    ) {
        AppMethodBeat.i(49106)
        // Calls the change_badge method of the Huawei launcher settings provider with package,
        // class and badgenumber extras; the returned Bundle is ignored.
        val contentResolver: ContentResolver = context.contentResolver
        val uri: Uri = Uri.parse("content://com.huawei.android.launcher.settings/badge/")
        val extra: Bundle = Bundle()
        extra.putString("package", packageName)
        extra.putString("class", launcherName)
        extra.putInt("badgenumber", msgBadge)
        contentResolver.call(
            uri,
            "change_badge",
            null,
            extra
        )
        AppMethodBeat.o(49106)
    }

    /**
     * Sends the count as a broadcast with packageName, className and notificationNum extras.
     * sendBroadcast does not report whether any receiver handled it.
     */
    private fun setVivoBadge(
        context: Context,
        packageName: String?,
        launcherName: String?,
        msgBadge: Int
    ) {
        AppMethodBeat.i(49107)
        val intent: Intent = Intent()
        intent.action = "launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM"
        intent.putExtra("packageName", packageName)
        intent.putExtra("className", launcherName)
        intent.putExtra("notificationNum", msgBadge)
        context.sendBroadcast(intent)
        AppMethodBeat.o(49107)
    }

    /**
     * Takes no package or class: the provider call carries only app_badge_count, passed to the
     * setAppBadgeCount method.
     */
    private fun setOppoBadge(
        context: Context,
        msgBadge: Int
    ) {
        AppMethodBeat.i(49109)
        val contentResolver: ContentResolver = context.contentResolver
        val uri: Uri = Uri.parse("content://com.android.badge/badge")
        val extra: Bundle = Bundle()
        extra.putInt("app_badge_count", msgBadge)
        contentResolver.call(
            uri,
            "setAppBadgeCount",
            null,
            extra
        )
        AppMethodBeat.o(49109)
    }
}
