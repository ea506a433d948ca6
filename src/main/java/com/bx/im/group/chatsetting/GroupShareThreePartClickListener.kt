/*
 * Handles third-party item clicks on the share panel once an activity and a model are both
 * present. For the friends channel it builds a card attachment from shareData and shows a toast.
 * For the timeline channel it opens the timeline-creation route, filled in from the share info.
 * Both of these branches force-unwrap shareData, so it must be set before those clicks. Afterwards
 * the channel is reported to clickListener; other channels go straight to that report.
 */
package com.bx.im.group.chatsetting

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.extension.session.CommonCardAttachment
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.share.share.SharePanel
import com.velvatra.share.share.model.ShareItemBean

/**
 * 群分享ThreePart面板点击，主要用来拦截分享到云圈好友和云圈动态
 */
class GroupShareThreePartClickListener: SharePanel.OnThreePartItemClickListener {
    var activity: Activity? = null
    var shareData: ShareDataBean? = null
    var clickListener: ShareItemClickListener? = null

    override fun onThreePartItemClick(model: ShareItemBean?) {
        // With no activity or no model, nothing happens and clickListener is not told.
        if (activity==null)return
        if (model == null) return

        when {
            model.isYppFriends() -> {
                val shareInfo = shareData!!.shareInfo
                val messageObject = CommonCardAttachment()
                messageObject.thumbnail = shareInfo.icon
                messageObject.enter = shareInfo.linkText
                // The card scheme is tagged with the code for the model's channel through
                // appendShareChannel.
                messageObject.scheme = GroupShareHelper.appendShareChannel(shareInfo.scheme, model.channel)
                messageObject.cardType = shareInfo.cardType
                messageObject.title = shareInfo.title
                messageObject.messageContent =
                    if (shareInfo.messageContent.isNullOrEmpty()) shareInfo.desc else shareInfo.messageContent
                messageObject.previewIn = shareInfo.previewIn
                messageObject.previewOut = shareInfo.previewOut
                messageObject.templateId = 13645.toString()
                messageObject.shareGroupId = shareData!!.groupId

                LuxToast.showLong("分享未完成")
                // In the overseas environment the method returns here, so clickListener is not
                // notified.
                if (EnvironmentService.getInstance().isOverseas) {
                    return
                }
            }
            model.isBxTimeline() -> { // 朋友圈
                val shareInfo = shareData!!.shareInfo
                // Passes the title, icon, message content and scheme as route extras and navigates
                // with the activity as context.
                ARouter.getInstance().build("/dynamic/createTimeline")
                    .withInt(
                        "timelineType",
                        3
                    )
                    .withString("couponTitle", shareInfo.title)
                    .withString("shareImage", shareInfo.icon)
                    .withString("timelineText", shareInfo.messageContent)
                    .withString("resultPage", shareInfo.scheme)
                    .navigation(activity)
            }
        }
        // Reached for the timeline branch, for unmatched channels, and for the friends branch
        // outside the overseas environment.
        clickListener?.onChannelClick(model.channel)
    }
}
