/*
 * Draws a common-card message bubble and follows the card's scheme when it is tapped. The
 * constructor looks up the six child views once, bindContent fills them from a
 * CommonCardAttachment, and onItemClick later reads the attachment again through the inherited
 * currentMessage. A message whose attachment is of another type is skipped by both methods.
 */
package com.bx.im.group.viewholder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.extension.session.CommonCardAttachment
import com.bx.baseim.msg.IMMessageBase
import com.bx.im.R
import com.bx.im.group.adapter.BaseMsgHolder
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.util.log.LogUtil

open class MsgCommonCardHolder(itemView: View) : BaseMsgHolder(itemView) {

    var thumbnailView: YppImageView? = null
    var titleView: TextView? = null
    var messageView: TextView? = null
    var cardTypeView: TextView? = null
    var enterView: TextView? = null
    var titleGroup: Group? = null

    init {
        AppMethodBeat.i(48010)
        thumbnailView = itemView.findViewById(R.id.w3)
        titleView = itemView.findViewById(R.id.q9)
        messageView = itemView.findViewById(R.id.R7)
        cardTypeView = itemView.findViewById(R.id.G7)
        enterView = itemView.findViewById(R.id.g8)
        titleGroup = itemView.findViewById(R.id.n7)

        sideMargin = maxBubbleWidth
        AppMethodBeat.o(48010)
    }

    override fun bindContent(data: IMMessageBase, position: Int) {
        AppMethodBeat.i(48008)
        (data.msgAttachment as? CommonCardAttachment)?.let { attachment ->
            titleGroup?.visibility = if(attachment.title.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Received messages show title, and sent ones show fromContent unless it is null or
            // empty; for example, title "A" with fromContent "B" shows "A" when received and "B"
            // when sent. titleGroup's visibility depends on title alone.
            titleView?.text = if(attachment.fromContent.isNullOrEmpty() || isReceived(data)) {
                attachment.title
            } else {
                attachment.fromContent
            }
            messageView?.text = attachment.messageContent
            cardTypeView?.text = attachment.cardType
            // Both branches set the compound drawables, so whatever an earlier bind left on this
            // view is replaced, and the end-side drawable appears only when there is a scheme to
            // follow.
            enterView?.apply {
                text = attachment.enter
                if(attachment.scheme.isNullOrEmpty()) {
                    // 没有跳转
                    setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0)
                } else {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.L0,0)
                }
            }
            thumbnailView?.apply {
                setPlaceholderResource(R.drawable.G0)
                loadUrl(attachment.thumbnail)
            }
        }
        AppMethodBeat.o(48008)
    }

    override fun onItemClick() {
        AppMethodBeat.i(48009)
        // Inherited click handling runs before any navigation; with an empty scheme the method
        // returns early, calling o first so the i/o pair stays matched.
        super.onItemClick()
        (currentMessage?.msgAttachment as? CommonCardAttachment)?.let { attachment ->
            if(attachment.scheme.isNullOrEmpty()) {
                AppMethodBeat.o(48009)
                return
            }
            // Any exception from building or navigating the route is logged with the scheme and
            // message instead of leaving the click handler.
            try {
                ARouter.getInstance().build(attachment.scheme).navigation()
            } catch (e:Exception) {
                LogUtil.log("MsgCommonCardHolder onContentClicked error scheme = ${attachment.scheme} , e = ${e.message}")
            }
        }
        AppMethodBeat.o(48009)
    }
}
