/*
 * Shows a video-style card from a UIPattern5Model: a 16:9 cover image, an optional category line,
 * a title and content. A tap opens the card's link. The cover size is computed once in the
 * constructor from maxBubbleWidth and applied to the container on every bind. onItemClick reads
 * the message back through currentMessage. Each method closes its AppMethodBeat trace with the
 * same id on every exit path.
 */
package com.bx.im.group.viewholder

import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.model.UIPattern5Model
import com.bx.baseim.msg.IMMessageBase
import com.bx.im.R
import com.bx.im.group.adapter.BaseMsgHolder
import com.bx.jrich.JRichTextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.util.log.LogUtil

class MsgP5Holder(itemView: View) : BaseMsgHolder(itemView) {

    private var container: View? = null            //视频容器
    private var imageView: YppImageView? = null     //视频封面，16:9
    private var categoryView: JRichTextView? = null         //分类-品种
    private var titleView: JRichTextView? = null            //标题
    private var contentView: JRichTextView? = null          //内容

    /**
     * Size of the cover container in pixels, set in init and never changed afterwards.
     */
    private var itemWidth = 0
    private var itemHeight = 0

    init {
        AppMethodBeat.i(48142)
        container = itemView.findViewById(R.id.H1)
        imageView = itemView.findViewById(R.id.l3)
        categoryView = itemView.findViewById(R.id.n9)
        titleView = itemView.findViewById(R.id.q9)
        contentView = itemView.findViewById(R.id.R7)
        sideMargin = maxBubbleWidth
        // The height comes from integer division. For example, a width of 640 gives 640 * 9 / 16 =
        // 360, and 500 gives 281 because the fraction is dropped.
        itemHeight = sideMargin * 9 / 16    //宽高比为16:9
        itemWidth = sideMargin
        AppMethodBeat.o(48142)
    }

    override fun bindContent(data: IMMessageBase, position: Int) {
        AppMethodBeat.i(48140)
        val model = data.msgAttachment as? UIPattern5Model
        if (model == null) {
            AppMethodBeat.o(48140)
            return
        }
        val patternData = model.patternData ?: run {
            AppMethodBeat.o(48140)
            return
        }

        container?.apply {
            // This return only leaves the apply block. Without layout params the resize is
            // skipped, but the cover, category, title and content are still bound.
            val layoutParams = layoutParams ?: return@apply
            if (layoutParams.width != itemWidth || layoutParams.height != itemHeight) {
                layoutParams.width = itemWidth
                layoutParams.height = itemHeight
            }
            // Assigning the params back makes the container apply the new size.
            this.layoutParams = layoutParams
        }

        imageView?.apply {
            setPlaceholderResource(R.drawable.i)
            setErrorResource(R.drawable.i)
            loadUrl(patternData.image)
        }
        // The category row hides when its text is empty. The title and content below are always
        // set.
        if (TextUtils.isEmpty(patternData.liveCategory)) {
            categoryView?.visibility = View.GONE
        } else {
            categoryView?.visibility = View.VISIBLE
            categoryView?.setRichText(patternData.liveCategory)
        }

        titleView?.setRichText(patternData.title)

        contentView?.setRichText(patternData.content)
        AppMethodBeat.o(48140)
    }

    override fun onItemClick() {
        AppMethodBeat.i(48141)
        super.onItemClick()
        val model = currentMessage?.msgAttachment as? UIPattern5Model
        if (model == null) {
            AppMethodBeat.o(48141)
            return
        }
        val patternData = model.patternData ?: run {
            AppMethodBeat.o(48141)
            return
        }
        if (TextUtils.isEmpty(patternData.linkUrl)) {
            AppMethodBeat.o(48141)
            return
        }

        try {
            ARouter.getInstance().build(patternData.linkUrl).navigation()
        } catch (e: Exception) {
            LogUtil.error("MsgP5Holder onContentClicked error scheme =${patternData.linkUrl}" + " ,e:${e.message}")
        }
        // This holder reports the tap through reportSchemeClick, while the pattern 3 and 4 holders
        // call reportSchemeTap. The report runs even when routing throws.
        adapterDelegate?.reportSchemeClick(patternData.linkUrl, currentMessage)
        AppMethodBeat.o(48141)
    }
}
