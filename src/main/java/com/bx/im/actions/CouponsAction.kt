/*
 * Provides a chat action that opens a coupon web page for the other user. A click first returns
 * false if the host activity is gone or the message view model refuses authority code 16. It then
 * builds the page URL from toUid, navigates to it and sends an analytics event that carries the
 * session id as token.
 */
package com.bx.im.actions

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.common.Constant
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.service.AppDefines
import com.bx.im.R
import com.bx.soraka.trace.core.AppMethodBeat
import java.util.LinkedHashMap

class CouponsAction(val toUid: String?) : BaseAction(R.drawable.G, R.string.K) {

    override fun onClick(view: View?): Boolean {
        AppMethodBeat.i(45269)
        val activity = getActivity()
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            AppMethodBeat.o(45269)
            return false
        }
        // A null view model and a refused check both compare unequal to true, so either one blocks
        // the click.
        if (mMessageViewModel?.checkAuthority(
                16,
                true
            ) != true
        ) {
            AppMethodBeat.o(45269)
            return false
        }
        // A null toUid skips both navigation and tracking and falls through to return false.
        toUid?.let {
            val uri =
                Constant.webPagePushUrl + AppDefines.getAppUrl("/bixin/coupon/index#/?toUid=$it")
            ARouter.getInstance().build(uri).navigation()
            val sessionId = mMessageViewModel?.sessionId2
            val properties = LinkedHashMap<String, String?>()
            properties["token"] = sessionId
            AliyunAnalyticUtils.trackEventWithProps(
                "PageId-A64HGF75",
                "ElementId-E363E5A2",
                properties
            )
            AppMethodBeat.o(45269)
            return true
        }
        AppMethodBeat.o(45269)
        return false
    }
}
