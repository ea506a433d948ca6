/*
 * Opens the destination a social group entry points to and logs the click. performClick goes to
 * navigateToSchema, which does nothing for a null or blank schema. A schema containing the
 * container-dialog path shows a DialogFragment, and any other schema is routed with ARouter.
 * trackButtonClick then sends the group id, title and button name unless btnStatus is 1.
 */
package com.bx.user.controler.userdetail.item

import android.net.Uri
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.net.model.UserFlowBean
import com.velvatra.adapter.BaseViewHolder

class SocialGroupItem(
    val fragment: Fragment,
    val helper: BaseViewHolder,
) {
    companion object {
        fun performClick(item: SocialGroupItem, fragment: Fragment, vo: UserFlowBean.SocialGroupVO?) {
            AppMethodBeat.i(15613)
            item.navigateToSchema(fragment, vo)
            AppMethodBeat.o(15613)
        }
    }

    private fun navigateToSchema(fragment: Fragment, data: UserFlowBean.SocialGroupVO?) {
        AppMethodBeat.i(15608)
        if (data?.schema.isNullOrBlank()) {
            // This early return repeats the closing o call, so the i and o trace calls stay
            // paired.
            AppMethodBeat.o(15608)
            return
        }
        if (data!!.schema.contains("briralio/container/dialog")) {
            // The schema's bundle and extra query parameters are passed on as string extras, and a
            // parameter that is missing is passed as null.
            val uri = Uri.parse(data.schema)
            val dialogFragment = ARouter.getInstance().build("/briralio/container/dialog")
                .withString("bundle", uri.getQueryParameter("bundle"))
                .withString("extra", uri.getQueryParameter("extra"))
                .navigation() as? DialogFragment ?: null
            dialogFragment?.show(fragment.childFragmentManager, "socialGroupDialog")
        } else {
            ARouter.getInstance().build(data?.schema).navigation()
        }
        trackButtonClick("ElementId-9D595H5F", data)
        AppMethodBeat.o(15608)
    }

    fun trackButtonClick(elementId: String, data: UserFlowBean.SocialGroupVO) {
        AppMethodBeat.i(15610)
        if (data.btnStatus != 1) {
            AliyunAnalyticUtils.trackEventWithProps("PageId-GF5H8DAH", elementId,
                mapOf("group_id" to data.groupId, "group_name" to data.groupTitle,
                    "button_name" to data.btnName))
        }
        AppMethodBeat.o(15610)
    }
}
