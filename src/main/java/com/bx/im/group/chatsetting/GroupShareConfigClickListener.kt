/*
 * Handles config-item clicks on the share panel: the "report" channel opens the report center as
 * "chatGroup" with the group id and owner uid; other channels and a null model do nothing.
 */
package com.bx.im.group.chatsetting

import com.bx.core.report.ReportHelper
import com.velvatra.share.share.SharePanel
import com.velvatra.share.share.model.ShareItemBean

/**
 * 群分享的panelConfig点击
 */
class GroupShareConfigClickListener: SharePanel.OnConfigItemClickListener {
    /**
     * Set by the caller; if it is null, the report center gets null for both id and owner.
     */
    var shareData: ShareDataBean? = null

    override fun onConfigItemClick(model: ShareItemBean?) {
        when (model?.channel) {
            "report" -> { // 操作项 举报
                //举报中心上报
                ReportHelper.openReportCenter(
                    "chatGroup",
                    shareData?.groupId,
                    null,
                    shareData?.groupOwnerUid
                )
            }
        }
    }
}
