/*
 * Shows a picture-and-text card that carries a link. init finds the views, bindContent fills them
 * from the UIPattern2Model attachment, and onItemClick routes the model's linkUrl through ARouter.
 * Title and body share a two-line budget, and the divider shows only when both are visible.
 * Binding and clicking both report to adapterDelegate.
 */
package com.bx.im.group.viewholder

import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.model.Pattern2Model
import com.bx.baseim.model.UIPattern2Model
import com.bx.baseim.msg.IMMessageBase
import com.bx.im.R
import com.bx.im.group.adapter.BaseMsgHolder
import com.bx.jrich.JRichTextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.log.LogUtil

/**
 * 带跳转链接的图文消息
 */
open class MsgP2Holder(itemView: View, ) : BaseMsgHolder(itemView) {

    var container: View? = null
    var nameView: TextView? = null
    var imageView: YppImageView? = null
    var titleView: TextView? = null
    var contentView: JRichTextView? = null
    var dividerView: View? = null
    var sourceView: TextView? = null
    var linkTitleView: TextView? = null

    init {
        AppMethodBeat.i(48113)
        container = itemView.findViewById(R.id.z1)
        nameView = itemView.findViewById(R.id.C7)
        imageView = itemView.findViewById(R.id.x3)
        titleView = itemView.findViewById(R.id.q9)
        contentView = itemView.findViewById(R.id.R7)
        dividerView = itemView.findViewById(R.id.S6)
        sourceView = itemView.findViewById(R.id.i9)
        linkTitleView = itemView.findViewById(R.id.z8)

        // Sets the inherited sideMargin from the inherited maxBubbleWidth once per holder, before
        // any bind.
        sideMargin = maxBubbleWidth
        AppMethodBeat.o(48113)
    }

    override fun bindContent(data: IMMessageBase, position: Int) {
        AppMethodBeat.i(48111)
        val msgAttachment = data.msgAttachment
        if (msgAttachment !is UIPattern2Model) {
            AppMethodBeat.o(48111)
            return
        }
        val pattern = msgAttachment.patternData
        // A null patternData leaves every view untouched.
        if (pattern != null) {
            var line = 0
            var businessName: CharSequence? = null
            // Sent messages prefer fromBusinessName and fall back to businessName when it is
            // empty; received messages always use businessName.
            if (!data.isReceived) {
                businessName = if (TextUtils.isEmpty(pattern.fromBusinessName))
                    pattern.businessName
                else
                    pattern.fromBusinessName
            } else {
                businessName = pattern.businessName
            }
            // A null or blank name hides the whole container rather than showing an empty label.
            if (!businessName.isNullOrBlank()) {
                container?.visibility = View.VISIBLE
                nameView?.let {
                    it.text = businessName
                    it.paint.isFakeBoldText = true
                }
            } else {
                container?.visibility = View.GONE
            }
            // The same drawable serves as the placeholder while loading and as the error image.
            imageView?.setPlaceholderResource(R.drawable.G0)?.setErrorResource(R.drawable.G0)?.loadUrl(pattern.image)
            // line counts how many of title and body are shown, and the two split two lines
            // between them. For example, a title alone gets 2 lines, while a title with a body
            // gets 1 line each.
            if (!TextUtils.isEmpty(pattern.title)) {
                line++
                val content = pattern.content
                if (content.isNullOrEmpty()) {
                    titleView?.maxLines = 2
                } else {
                    titleView?.maxLines = 1
                }
                titleView?.visibility = View.VISIBLE
                titleView?.text = pattern.title
            } else {
                titleView?.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(pattern.content)) {
                contentView?.let {
                    // The body is counted only when contentView exists.
                    line++
                    it.visibility = View.VISIBLE
                    if (TextUtils.isEmpty(pattern.title)) {
                        it.maxLines = 2
                    } else {
                        it.maxLines = 1
                    }
                    // Extra line spacing is 2dp on API 28 and up and 4dp below, keeping the view's
                    // current multiplier.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        it.setLineSpacing(LuxScreenUtil.dp2px(2f).toFloat(), it.lineSpacingMultiplier)
                    } else {
                        it.setLineSpacing(LuxScreenUtil.dp2px(4f).toFloat(), it.lineSpacingMultiplier)
                    }
                    it.setRichText(pattern.content)
                }
            } else {
                contentView?.visibility = View.GONE
            }
            dividerView?.visibility = if (line == 2) View.VISIBLE else View.GONE
            sourceView?.text = pattern.source
            // Same rule as the business name: only a sent message with a non-empty fromLinkTitle
            // uses it.
            val linkTitle = if (!data.isReceived && !TextUtils.isEmpty(pattern.fromLinkTitle)) pattern.fromLinkTitle else pattern.linkTitle
            linkTitleView?.text = linkTitle
            // Nothing deduplicates here, so each bind of a message with analytic params reports
            // exposure again.
            if (msgAttachment.analyticParam != null) {
                adapterDelegate?.reportPatternExposure(msgAttachment)
            }
        }
        AppMethodBeat.o(48111)
    }

    override fun onItemClick() {
        AppMethodBeat.i(48112)
        // The base click handling runs first, even when the checks below then return early.
        super.onItemClick()
        if (currentMessage == null) {
            AppMethodBeat.o(48112)
            return
        }

        val msgAttachment = currentMessage?.msgAttachment
        if (msgAttachment !is UIPattern2Model) {
            AppMethodBeat.o(48112)
            return
        }

        val pattern2 = msgAttachment.pattern?.patternData as Pattern2Model?
        if (pattern2 == null) {
            AppMethodBeat.o(48112)
            return
        }

        // An empty linkUrl ends the click with no navigation and no click report.
        if (TextUtils.isEmpty(pattern2.linkUrl)) {
            AppMethodBeat.o(48112)
            return
        }
        // Routing failures are only logged, and the click report below still runs after a failed
        // navigation.
        try {
            ARouter.getInstance().build(pattern2.linkUrl).navigation()
        } catch (e: Exception) {
            LogUtil.d("MsgViewHolderPattern2 onContentClicked error scheme = ${pattern2.linkUrl} , e = ${e.message}")
        }
        adapterDelegate?.reportPatternClick(pattern2.linkUrl, currentMessage, msgAttachment)
        AppMethodBeat.o(48112)
    }
}
