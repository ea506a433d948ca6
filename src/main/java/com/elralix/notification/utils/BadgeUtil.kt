/*
 * Sets the launcher icon's unread badge through a channel chosen from Build.MANUFACTURER.
 * setBadgeCount skips a repeat of the last applied value and clamps the count to 0..99. It then
 * needs a context from EnvironmentService and the launcher activity's class name before handing
 * off to applyBadge. applyBadge dispatches to a Huawei content provider call, a vivo broadcast or
 * an OPPO provider call. lastBadgeCount is the only shared state, and it is updated only when
 * applyBadge reports no failure, so a failed attempt can be retried with the same value.
 */
package com.elralix.notification.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle

import com.bx.notify.utils.ClazzChecker
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.ClazzUtils
import com.velvatra.util.log.LogUtil

object BadgeUtil {

    private val tag = BadgeUtil::class.java.simpleName

    /**
     * -1 lies below the clamped range, so the first call can never match it and is never skipped.
     */
    private var lastBadgeCount = -1

    init {
        AppMethodBeat.i(7640)
        AppMethodBeat.o(7640)
    }

    @JvmStatic
    fun setBadgeCount(badgeCount: Int) {
        AppMethodBeat.i(7623)
        // This compares the raw argument before clamping. After 120 is applied, lastBadgeCount is
        // 99, so a later call with 120 passes this check and runs the whole path again.
        if (lastBadgeCount == badgeCount) {
            //避免多次设置同一个值
            AppMethodBeat.o(7623)
            return
        }
        var badgeCount = badgeCount

        //上限兼容99
        badgeCount = Math.min(Math.max(badgeCount, 0), 99)
        val context = EnvironmentService.getInstance().context
        if (context == null) {
            LogUtil.logWithTag(tag, "context is null")
            AppMethodBeat.o(7623)
            return
        }
        val launcherName = getLauncherClassName(context)
        val packageName = context.packageName
        if (launcherName == null || launcherName.isEmpty() || packageName == null || packageName.isEmpty()) {
            LogUtil.e(tag, "ParamsError: packageName=$packageName,launcherName=$launcherName")
            AppMethodBeat.o(7623)
            return
        }
        ClazzChecker.checkClassExists(launcherName)
        if (!ClazzUtils.isClassAvailable(launcherName)) {
            LogUtil.e(tag, "class:[$launcherName] is not exist")
            AppMethodBeat.o(7623)
            return
        }
        badgeCount = Math.max(badgeCount, 0)
        // applyBadge returns true on failure, so this early return leaves lastBadgeCount unchanged
        // and the next call with the same count tries again.
        if (applyBadge(context, packageName, launcherName, badgeCount)) {
            AppMethodBeat.o(7623)
            return
        }
        lastBadgeCount = badgeCount
        AppMethodBeat.o(7623)
    }

    /**
     * 0: 清空
     * >0: 设置数量
     *
     *
     * 执行badge数量更新
     *
     * @return 是否执行失败
     */
    private fun applyBadge(context: Context, pkgName: String, className: String, badgeNum: Int): Boolean {
        AppMethodBeat.i(7626)
        val manufacturer = Build.MANUFACTURER
        // Any Throwable from a vendor call is caught here and turned into a true result, so
        // exceptions never leave setBadgeCount.
        return try {
            if (manufacturer.equals("Huawei", ignoreCase = true)) {
                setHuaweiBadge(context, pkgName, className, badgeNum)
            } else if (manufacturer.equals("Xiaomi", ignoreCase = true) || manufacturer.equals("blackshark", ignoreCase = true)) {
                //小米和黑鲨机型在这里不设置角标
            } else if (manufacturer.equals("vivo", ignoreCase = true)) {
                setVivoBadge(context, pkgName, className, badgeNum)
            } else if (manufacturer.equals("OPPO", ignoreCase = true)) {
                setOppoBadge(context, badgeNum)
            } else {
                // Unsupported manufacturers are only logged and still count as success, so their
                // count is recorded in lastBadgeCount.
                LogUtil.e(tag, "不支持的机型: $manufacturer")
            }
            AppMethodBeat.o(7626)
            false
        } catch (e: Throwable) {
            LogUtil.e(tag, "setMsgBadge Error: manufacturer=" + manufacturer + ",badgeNum=" + badgeNum
                    + ",exception=" + e.message)
            AppMethodBeat.o(7626)
            true
        }
    }

    /**
     * 获取主界面Activity名称
     */
    private fun getLauncherClassName(context: Context): String? {
        AppMethodBeat.i(7628)
        return try {
            val intent = context.packageManager
                    .getLaunchIntentForPackage(context.packageName)
            // Gives null when the package has no launch intent or the intent has no component;
            // setBadgeCount then stops with a parameter error.
            val className = intent?.component?.className
            AppMethodBeat.o(7628)
            className
        } catch (e: Exception) {
            LogUtil.e(tag, "getLauncherActivityError: " + e.message)
            AppMethodBeat.o(7628)
            null
        }
    }

    /**
     * 适配华为机型
     *
     * @param context    context
     * @param badgeCount badge 数量
     */
    private fun setHuaweiBadge(context: Context, pkgName: String, className: String, badgeCount: Int) {
        AppMethodBeat.i(7632)
        val bundle = Bundle()
        bundle.putString("package", pkgName)
        bundle.putString("class", className)
        bundle.putInt("badgenumber", badgeCount) // badgeNumber
        // Any exception from ContentResolver.call propagates to applyBadge, which logs it and
        // reports failure.
        context.contentResolver.call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle)
        AppMethodBeat.o(7632)
    }

    /**
     * 适配oppo
     *
     * @param context    context
     * @param badgeCount badge 数量
     */
    private fun setOppoBadge(context: Context, badgeCount: Int) {
        AppMethodBeat.i(7636)
        // Unlike the Huawei and vivo paths, the OPPO call carries only the count, not the package
        // or class name.
        val CONTENT_URI = Uri.parse("content://com.android.badge/badge")
        val extra = Bundle()
        extra.putInt("app_badge_count", badgeCount)
        context.contentResolver.call(CONTENT_URI, "setAppBadgeCount", null, extra)
        AppMethodBeat.o(7636)
    }

    private fun setVivoBadge(mContext: Context, pkgName: String, clsName: String, num: Int) {
        AppMethodBeat.i(7635)
        val intent = Intent()
        intent.action = "launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM"
        intent.putExtra("packageName", pkgName)
        intent.putExtra("className", clsName)
        intent.putExtra("notificationNum", num)
        // A broadcast gives no result, so a send that does not throw counts as success even if no
        // receiver handles it.
        mContext.sendBroadcast(intent)
        AppMethodBeat.o(7635)
    }
}
