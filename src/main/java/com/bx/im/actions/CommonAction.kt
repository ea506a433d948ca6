/*
 * Provides a generic more-menu action built from a RoomMoreAction, whose icon, name and tag are
 * passed to BaseAction. A click opens the action's scheme through ARouter and then reports the
 * action's type to the group view model.
 */
package com.bx.im.actions

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.im.repository.request.RoomMoreAction
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.log.LogUtil

class CommonAction(val action: RoomMoreAction) : BaseAction(
    action.icon,
    action.iconName, action.tagId
) {
    override fun onClick(view: View?): Boolean {
        AppMethodBeat.i(45267)
        //跳转
        action.scheme?.let {
            try {
                ARouter.getInstance()
                    .build(it)
                    .navigation()
            } catch (e: Exception) {
                LogUtil.d("CommonAction click error ${e.message}")
            }
        } ?: LogUtil.d("CommonAction click error url == null")

        // Runs whether navigation succeeded, threw or had no scheme, so the view model always sees
        // the selection, and the click returns true in every case.
        mGroupViewModel.onActionIconSelected(this, action.type)
        AppMethodBeat.o(45267)
        return true
    }
}
