/*
 * Renders a chat message whose attachment is a UIPattern3Model as a profile-style card with an
 * avatar, name, gender and age badge, VIP badge, source label and link title, and follows the
 * card's link when it is tapped. The constructor looks up each child view once and keeps it in a
 * field. bindContent fills those fields from the Pattern3Model, and onItemClick later re-reads the
 * message through currentMessage. Each method opens an AppMethodBeat trace on entry and closes it
 * with the same id on every exit path, so any new early return must close it too.
 */
package com.bx.im.group.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.model.Pattern3Model
import com.bx.baseim.model.UIPattern3Model
import com.bx.baseim.msg.IMMessageBase
import com.bx.bxui.biz.GenderAgeView
import com.bx.bxui.user.ViewUserVip
import com.bx.bxui.user.VipInfoUtil
import com.bx.im.R
import com.bx.im.group.adapter.BaseMsgHolder
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.util.base.ConvertUtils
import com.velvatra.util.log.LogUtil

open class MsgP3Holder(itemView: View) : BaseMsgHolder(itemView) {
    private var avatarView3: YppImageView? = null
    private var nameView: TextView? = null
    private var genderAgeView: GenderAgeView? = null
    private var vipView: ViewUserVip? = null
    private var sourceView: TextView? = null        //来源标识
    private var linkTitleView: TextView? = null

    init {
        AppMethodBeat.i(48130)
        avatarView3 = itemView.findViewById(R.id.x3)
        nameView = itemView.findViewById(R.id.q9)
        genderAgeView = itemView.findViewById(R.id.Y1)
        vipView = itemView.findViewById(R.id.Ra)
        sourceView = itemView.findViewById(R.id.i9)
        linkTitleView = itemView.findViewById(R.id.z8)
        sideMargin = maxBubbleWidth
        AppMethodBeat.o(48130)
    }

    override fun bindContent(data: IMMessageBase, position: Int) {
        AppMethodBeat.i(48128)
        // If the attachment is not a UIPattern3Model, or its patternData is not a Pattern3Model,
        // the method returns and leaves the views as they were.
        val uiPatternModel = data.msgAttachment as? UIPattern3Model
        if (uiPatternModel == null) {
            AppMethodBeat.o(48128)
            return
        }
        val patternModel = uiPatternModel.patternData as? Pattern3Model ?: run {
            AppMethodBeat.o(48128)
            return
        }
        avatarView3?.apply {
            // The same drawable is used while the image loads and when loading fails.
            setPlaceholderResource(R.drawable.G0)
            setErrorResource(R.drawable.G0)
            loadUrl(patternModel.avatar)
        }

        nameView?.text = patternModel.name

        genderAgeView?.setGenderAndAgeValue(patternModel.gender, patternModel.age)

        // The VIP badge is shown only when a level resource comes back and its vipLevel is above
        // zero; a result of null or level 0 hides it.
        val vipInfo = VipInfoUtil.getVipLevelRes(ConvertUtils.toInt(patternModel.vipLevel), patternModel.vipStatus)
        if (vipInfo != null && vipInfo.vipLevel > 0) {
            vipView?.visibility = View.VISIBLE
            vipView?.setLevelInfo(vipInfo)
        } else vipView?.visibility = View.GONE

        sourceView?.text = patternModel.source

        linkTitleView?.text = patternModel.linkTitle

        AppMethodBeat.o(48128)
    }

    override fun onItemClick() {
        AppMethodBeat.i(48129)
        super.onItemClick()
        // The tap reads the message again from currentMessage. If there is no message, or its
        // payload is not a Pattern3Model, only the base click runs.
        val data = currentMessage ?: run {
            AppMethodBeat.o(48129)
            return
        }
        val patternModel = ((data.msgAttachment as? UIPattern3Model)?.pattern?.patternData as? Pattern3Model) ?: run {
            AppMethodBeat.o(48129)
            return
        }
        if (!TextUtils.isEmpty(patternModel.linkUrl)) {
            try {
                // A failure in route building or navigation is only logged. The report to
                // adapterDelegate sits outside the try, so the tap is reported even when
                // navigation throws.
                ARouter.getInstance().build(patternModel.linkUrl).navigation()
            } catch (e: Exception) {
                LogUtil.error("MsgViewHolderPattern3 onContentClicked error scheme = ${patternModel.linkUrl} , e = ${e.message}")
            }
            adapterDelegate?.reportSchemeTap(patternModel.linkUrl, data)
        }
        AppMethodBeat.o(48129)
    }
}
