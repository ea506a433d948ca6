/*
 * Click handler that opens the account's freeze page through the web entry route, reading
 * freezeUrl from the user detail data given at construction.
 */
package com.bx.user.controler.userdetail.fragment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.utils.FastClickLimitUtil
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.net.model.UserDetailDataV2
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class UpdateAccountStatusClickListener(private val userDetailData: UserDetailDataV2) :
    View.OnClickListener {
    @TrackerDataInstrumented
    override fun onClick(v: View?) {
        AppMethodBeat.i(14527)
        // Rapid repeat clicks skip navigation, but the tracker call below still runs on every
        // click.
        if (!FastClickLimitUtil.isFastClick()) {
            // A null accountInfo, a null URL or a blank URL all leave the click without
            // navigation.
            userDetailData.accountInfo?.freezeUrl?.takeIf { it.isNotBlank() }
                ?.let {
                    ARouter.getInstance().build("/webpage/entry")
                        .withString("url", userDetailData.accountInfo?.freezeUrl)
                        .navigation()
                }
        }
        AutoTrackerHelper.onViewClick(v)
        AppMethodBeat.o(14527)
    }
}
