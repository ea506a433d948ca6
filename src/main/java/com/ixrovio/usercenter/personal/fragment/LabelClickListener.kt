/*
 * Handles a tap on a user label: it opens the noble level page for the label's level, and when an
 * account is logged in it also tracks the click with the noble level from the account info before
 * reporting the view click.
 */
package com.ixrovio.usercenter.personal.fragment

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.usercenter.util.ProviderServiceUtil
import com.ixrovio.userinfo.bean.AccountNobleManager
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class LabelClickListener(private val label: UserLabel) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (PatchDispatcher.dispatch(arrayOf(view), this, false, 964, 0).isSupported) {
            return
        }
        var noble = 0

        AppMethodBeat.i(51720)

        // A missing param or nobleLevel leaves noble at 0, so navigation still happens with level
        // 0.
        label.param?.let {
            noble = it.nobleLevel ?: 0
        }
        AccountNobleManager.navigateToNobleLevel(noble, 20)
        if (AccountService.getInstance().isLogin()) {
            // Falls back to 0 when the account info, its noble or its level is null; the value is
            // sent as a string, so level 3 becomes "3".
            val res = ProviderServiceUtil.getAccountInfoLazy().value?.let { info ->
                info.noble?.let {
                    it.level
                }
            } ?: 0
            YppTracker.trackClickWithParams("ElementId-3A74FE6F", "PageId-265D929D", mutableMapOf<String, String>().apply {
                put("nobelLevel", res.toString())
            })
        }

        AutoTrackerHelper.onViewClick(view)

        AppMethodBeat.o(51720)
    }
}
