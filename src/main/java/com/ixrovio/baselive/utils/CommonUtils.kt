/*
 * Reports which host app the code is running in and offers small shared helpers for install
 * checks, count text, elapsed time, view detaching and the currency label. currentPackageName
 * resolves the package once and caches it in cachedPackageName, and every app check compares
 * against that value. isMvpPackage is computed once, when the object is first used.
 */
package com.ixrovio.baselive.utils

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.velvatra.configservice.ConfigService
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.AppUtil
import java.text.DecimalFormat

object CommonUtils {
    /**
     * Declared before isMvpPackage so it already holds "" when that initializer calls
     * currentPackageName. Otherwise it would still be null at that point.
     */
    private var cachedPackageName = ""
    /**
     * Evaluated once at object init, so isMvpApp never re-reads the package name.
     */
    private val isMvpPackage = "com.zaixintech.mvp" == currentPackageName

    fun isXiaoyuzhouApp(): Boolean {
        return "com.mivomex.xiaoyuzhou" == currentPackageName || "com.ixrovio.helper" == currentPackageName
    }

    val isHelperApp: Boolean
        get() = "com.ixrovio.helper" == currentPackageName
    val isGaigaiOrMvpApp: Boolean
        get() = "com.yitantech.gaigai" == currentPackageName ||
                "com.zaixintech.mvp" == currentPackageName
    val isMvpApp: Boolean
        get() = isMvpPackage

    /** Whether a list whose request failed shows the no-internet art (the apps that draw lego's art). */
    fun useNoInternetImage(): Boolean = isGaigaiOrMvpApp
    val isYuerApp: Boolean
        get() = "com.velvatra.yuer" == currentPackageName

    val currentPackageName: String
        get() {
            // Each step runs only while the cache is empty. After the first call the result is
            // fixed.
            if (TextUtils.isEmpty(cachedPackageName)) {
                cachedPackageName = AppUtil.getAppPackageName()
            }

            //取不到包名时按环境中的应用标识推断
            if (TextUtils.isEmpty(cachedPackageName)) {
                // The fallback always yields a non-empty name, so this branch runs at most once.
                // Example: appId "20" maps to the yuer package, and an unknown id maps to the
                // xiaoyuzhou package.
                cachedPackageName = when (EnvironmentService.getInstance().appId) {
                    "10" -> "com.yitantech.gaigai"
                    "20" -> "com.velvatra.yuer"
                    "110" -> "com.zaixintech.mvp"
                    else -> "com.mivomex.xiaoyuzhou"
                }
            }
            return cachedPackageName
        }

    fun isPackageInstalled(context: Context, packageName: String): Boolean {

        try {
            // getPackageInfo throws NameNotFoundException for a missing package, which is turned
            // into false.
            context.packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return false
        }

        return true
    }

    fun isXiaoyuzhouAvailable(): Boolean {
        // Inside the xiaoyuzhou or helper app this answers true without querying the package
        // manager.
        return if (isXiaoyuzhouApp()) {
            true
        } else isPackageInstalled(EnvironmentService.getInstance().context,
            "com.mivomex.xiaoyuzhou")

    }

    fun formatCount(count: Long?): String {
        if (count == null) return "0"
        // Example: 12345 gives 1.2345, formatted "#.0" to "1.2W". 10000 gives "1.0W". 9999 stays
        // "9999", and null gives "0".
        return if (count >= 10000) {
            //超过1W时精确到0.1
            val df = DecimalFormat("#.0")
            df.format(count / 10000.0) + "W"
        } else {
            count.toString()
        }
    }

    /**
     * 计算从某个时间起已经经过了多少个三分钟
     */
    fun getElapsedTimeUnits(timeSinceLastUserPopup: Long): Long {
        // Integer division truncates, so 7 minutes gives 2 and anything under 3 minutes gives 0.
        return (System.currentTimeMillis() - timeSinceLastUserPopup) / 1000 / 60 / 3
    }

    fun removeFromParent(view: View?): Boolean {
        if (view == null) {
            return false
        }
        // A view with no parent counts as already removed.
        if (view.parent == null) {
            return true
        }
        // Stops any running animation and ends a pending view transition first, so the parent no
        // longer holds the view as disappearing before removal.
        view.clearAnimation()
        (view.parent as ViewGroup?)?.endViewTransition(view)
        // Removes only if the parent actually lists the view as a child. Otherwise it returns
        // false.
        if (((view.parent as ViewGroup?)?.indexOfChild(view) ?: -1) >= 0) {
            (view.parent as ViewGroup?)?.removeView(view)
            return true
        }
        return false
    }

    fun getCurrencyName(): String {
        // The "currencySwitch" config flag, default false, chooses between the two currency
        // labels.
        val canUseDiamond = ConfigService.getInstance().getBoolean("currencySwitch", false)
        return if (canUseDiamond) "钻石" else "星钻"
    }
}
