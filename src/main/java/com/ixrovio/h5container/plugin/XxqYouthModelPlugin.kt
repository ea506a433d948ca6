/*
 * Bridges H5 page events into native youth-mode handling: onPrepare registers five action names on
 * the filter, and handleEvent matches each incoming event's action against them. Entering youth
 * mode or quitting it updates YouthContainer. Quitting also finishes every tracked activity and
 * routes back to the main entry, while a logout-in-youth-mode event logs the account out. The two
 * swipe-back actions share one branch that sets disableBack on the hosting XxqH5Activity. Both
 * methods return at once when PatchDispatcher reports the call as supported.
 */
package com.ixrovio.h5container.plugin

import android.app.Activity
import android.content.Intent

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.h5container.XxqH5Activity
import com.ixrovio.login.utils.YouthContainer
import com.velvatra.accountservice.AccountService
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.app.AppLifecycleManager

class XxqYouthModelPlugin : H5SimplePlugin() {
    /**
     * The page must send exactly these action strings, since each is registered in onPrepare and
     * matched by equality in handleEvent.
     */
    private val youthModelAction = "yrlive_enterOrQuitTeenagerMode"
    private val youthLoginStateAction = "yrlive_LoginOrLogoutInTeenagerMode"
    private val youthAntiFinishAction = "yrlive_teenagerAntiAddictionFinish"
    private val disableSwipeBack = "disableSwipeBack"
    private val uiDisableSwipeBack = "ui_disableSwipeBack"

    override fun onPrepare(h5EventFilter: H5EventFilter) {

        if (PatchDispatcher.dispatch(arrayOf(h5EventFilter), this, false, 537, 0).isSupported) return
        AppMethodBeat.i(38035);
        h5EventFilter.addEvent(youthModelAction)
        h5EventFilter.addEvent(youthLoginStateAction)
        h5EventFilter.addEvent(youthAntiFinishAction)
        h5EventFilter.addEvent(disableSwipeBack)
        h5EventFilter.addEvent(uiDisableSwipeBack)
        AppMethodBeat.o(38035);
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event) {

        if (PatchDispatcher.dispatch(arrayOf(bridgeContext, h5Event), this, false, 537, 1).isSupported) return
        AppMethodBeat.i(38036);

        if (h5Event.action == youthModelAction) {
            // The safe cast gives null when status is missing or is not an Int, and any value
            // other than 1 then takes the quit branch.
            val status = h5Event.params?.get("status") as? Int
            if (status == 1) {
                YouthContainer.navigateToYouthModel()
                LuxToast.show("已开启青少年模式")
            } else {
                // Every tracked activity is finished first, so no earlier screen stays behind the
                // main entry opened below with FLAG_ACTIVITY_CLEAR_TOP.
                val activityList: List<Activity>? = AppLifecycleManager.getInstance().getActivities()
                if (activityList != null && activityList.isNotEmpty()) {
                    for (activity in activityList) {
                        activity.finish()
                    }
                }
                ARouter.getInstance().build("/main/entry").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation()
                LuxToast.show("已关闭青少年模式")
            }
            // Runs after both branches, so the stored switch gets status exactly as read,
            // including null.
            YouthContainer.setYouthModelSwitch(status)
        } else if (h5Event.action == youthLoginStateAction) {
            val status = h5Event.params?.get("status") as? Int
            // Only status 0 logs out and stores 0 as the switch, and any other value is ignored.
            if (status == 0) {
                AccountService.getInstance().logout()
                YouthContainer.setYouthModelSwitch(status)
            }
        } else if (h5Event.action == youthAntiFinishAction) {
            // 防沉迷结束，不做处理
        } else if ((h5Event.action == disableSwipeBack) || (h5Event.action == uiDisableSwipeBack)) {
            // 屏蔽侧滑手势
            if (bridgeContext?.getContext() is XxqH5Activity) {
                val activity = bridgeContext.getContext() as XxqH5Activity
                // A missing disabled flag falls back to false, which turns swipe back on again.
                activity.disableBack = h5Event.params?.getBoolean("disabled") ?: false
            }
        }
        AppMethodBeat.o(38036);
    }
}
