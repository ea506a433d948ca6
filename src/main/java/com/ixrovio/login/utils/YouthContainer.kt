/*
 * Stores and reads the youth-mode switch in GeneralPreference under the key "youthModelSwitch" and
 * opens the youth-mode page. isYouthModelOn is derived from youthModelSwitch, which reads what
 * setYouthModelSwitch wrote and defaults to 0 when nothing is stored. navigateToYouthModel routes
 * from the current activity. Only once the route reports arrival does it close every tracked
 * activity that is not already finishing. Every member first consults PatchDispatcher and, when
 * isSupported is set, skips its body or returns the patch result.
 */
package com.ixrovio.login.utils

import android.app.Activity

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.userinfo.preference.GeneralPreference
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.util.app.AppLifecycleManager

/**
 * 用途：未成年
 */
object YouthContainer {
    /**
     * 青少年模式开关状态
     *
     * @param state 开关状态
     */
    fun setYouthModelSwitch(state: Int?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(state), this, false, 2306, 0).isSupported) {
            return
        }
        AppMethodBeat.i(34917)
        // The state is passed through as given, including null, and GeneralPreference decides what
        // to do with a null value.
        GeneralPreference.getInstance().put("youthModelSwitch", state)
        AppMethodBeat.o(34917)
    }

    /**
     * 判断年轻模式状态
     */
    val youthModelSwitch: Int
        get() {
            val patchResult: PatchResult =
                PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2306, 1)
            if (patchResult.isSupported) {
                return patchResult.result as Int
            }
            AppMethodBeat.i(34919)
            val result =
                GeneralPreference.getInstance().get<Int>("youthModelSwitch", 0)
            AppMethodBeat.o(34919)
            return result
        }

    /**
     * 是否开启青少年模式
     */
    val isYouthModelOn: Boolean
        get() {
            val patchResult: PatchResult =
                PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2306, 2)
            if (patchResult.isSupported) {
                return patchResult.result as Boolean
            }
            AppMethodBeat.i(34920)
            // Any stored value of 1 or more counts as on, while 0 (the default) and negative
            // values count as off. E.g. 2 gives true and 0 gives false.
            val isOpen: Boolean = youthModelSwitch >= 1
            AppMethodBeat.o(34920)
            return isOpen
        }

    /**
     * 去启动青少年模式页
     */
    fun navigateToYouthModel() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2306, 3).isSupported) {
            return
        }
        AppMethodBeat.i(34921)
        val appLifeManager: AppLifecycleManager = AppLifecycleManager.getInstance()
        // This may be null when no activity is current, and it is passed to navigation unchanged.
        val activity: Activity? = appLifeManager.getCurrentActivity()
        ARouter.getInstance().build("/main/young")
            .navigation(activity, object : NavCallback() {
                // Only onArrival is overridden, so when the route is not found or is interrupted
                // no activities are closed.
                override fun onArrival(postcard: Postcard) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(postcard), this, false, 2305, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(34911)
                    finishAllActivities()
                    AppMethodBeat.o(34911)
                }
            })
        AppMethodBeat.o(34921)
    }

    /**
     * 结束所有页面
     */
    private fun finishAllActivities() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2306, 4).isSupported) {
            return
        }
        AppMethodBeat.i(34922)
        val appLifeManager: AppLifecycleManager = AppLifecycleManager.getInstance()
        // Walks the list held by AppLifecycleManager, skipping null entries and activities already
        // finishing so finish is not called on them twice.
        val list: List<Activity?> = appLifeManager.getActivities()
        for (activity in list) {
            if (null != activity && !activity.isFinishing) {
                activity.finish()
            }
        }
        AppMethodBeat.o(34922)
    }
}
