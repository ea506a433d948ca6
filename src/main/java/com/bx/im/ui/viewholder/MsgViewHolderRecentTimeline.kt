/*
 * Renders a recent-timeline card in the message list: a centred, width-limited card with tip text,
 * an optional cover image, a second image, optional content text and a hint line, without avatar,
 * sender, time label or read status. bindContent takes everything from the message's
 * RecentTimelineAttachment and reports an exposure event on each bind through
 * reportTimelineExposure. A tap navigates to the attachment's scheme and then reports a click
 * through trackTimelineClick. Both events read uid from the adapter's viewModel, which is why the
 * adapter is also kept as messageAdapter.
 */
package com.bx.im.ui.viewholder

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.extension.session.RecentTimelineAttachment
import com.bx.baseim.msg.IMMessageBase
import com.bx.baseim.msg.IMMessageRecentTimeline
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.im.MessageAdapter
import com.bx.im.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

/**
 * @Description recent timeline holder
 */
class MsgViewHolderRecentTimeline(adapter: MessageAdapter) : MsgViewHolderBase(adapter) {

    /**
     * Gives the analytics helpers access to the adapter's viewModel and its uid.
     */
    val messageAdapter: MessageAdapter = adapter

    override fun getContentLayout(item: IMMessageBase?): Int {
        return R.layout.w2
    }

    override fun shouldShowReadStatus(): Boolean = false

    override fun isHiddenSender(item: IMMessageBase?): Boolean = true

    override fun isIncoming(item: IMMessageBase?): Boolean = true

    override fun bindTimeLabel(item: IMMessageBase?, txvTime: TextView?, timeGroup: View?) {
        AppMethodBeat.i(50027)
        timeGroup?.visibility = View.GONE
        AppMethodBeat.o(50027)
    }

    /**
     * hideAvatar and constrainWidth are set once at construction, before any bind.
     */
    init {
        AppMethodBeat.i(50032)
        hideAvatar = true
        constrainWidth = true
        AppMethodBeat.o(50032)
    }

    override fun bindContent(holder: BaseViewHolder?, item: IMMessageBase?, position: Int) {
        AppMethodBeat.i(50026)
        val msg = item as? IMMessageRecentTimeline
        // An item that is not an IMMessageRecentTimeline carrying a RecentTimelineAttachment
        // returns before any view is touched, so the views keep whatever the previous bind left in
        // them.
        val attachment = msg?.msgAttachment as? RecentTimelineAttachment ?: run {
            AppMethodBeat.o(50026)
            return
        }

        // The wrapper is forced to the maximum bubble width and centred, and the cover image gets
        // that width with half of it as height, so a maxWidth of 600 px gives a 600 by 300 image.
        holder?.getView<LinearLayout>(R.id.G4)?.let { wrapView ->
            val maxWidth = getMaxBubbleWidth(wrapView)
            // Sizes are applied only when the layout params are FrameLayout.LayoutParams;
            // otherwise the views keep their layout sizes.
            val wrapParams = wrapView.layoutParams as? FrameLayout.LayoutParams
            if (wrapParams != null) {
                wrapParams.width = getMaxBubbleWidth(wrapView)
                wrapParams.gravity = Gravity.CENTER
                wrapView.layoutParams = wrapParams
            }

            //重设图片控件大小，按照最大宽度的1/2，ratio - 2 : 1
            holder.getView<YppImageView>(R.id.l3)?.let {
                val imgParams = it.layoutParams as? FrameLayout.LayoutParams
                if (imgParams != null) {
                    imgParams.width = maxWidth
                    imgParams.height = maxWidth / 2
                    it.layoutParams = imgParams
                }
            }
        }


        holder?.getView<LinearLayout>(R.id.Q4)
                ?.setBackgroundResource(if (adapter.isSelectionMode) R.drawable.h else R.drawable.g)

        holder?.getView<TextView>(R.id.p9)?.text = attachment.tipMsg
        val paddingSpace = holder?.getView<Space>(R.id.R0)

        holder?.getView<YppImageView>(R.id.l3)?.let {
            // Branch order matters: type 1 hides the cover even when coverUrl is set, types 2 and
            // 3 show and load it even when it is empty, and only other types decide by coverUrl,
            // so type 4 with a null coverUrl hides the image. The Space is always shown exactly
            // when the image is hidden.
            when {
                attachment.timelineType == 1 -> {
                    it.visibility = View.GONE
                    paddingSpace?.visibility = View.VISIBLE
                }
                attachment.timelineType == 2 || attachment.timelineType == 3 -> {
                    it.visibility = View.VISIBLE
                    paddingSpace?.visibility = View.GONE
                    it.loadUrl(attachment.coverUrl)
                }
                //没有图片
                attachment.coverUrl.isNullOrEmpty() -> {
                    it.visibility = View.GONE
                    paddingSpace?.visibility = View.VISIBLE
                }
                //有图片
                else -> {
                    it.visibility = View.VISIBLE
                    paddingSpace?.visibility = View.GONE
                    it.loadUrl(attachment.coverUrl)
                }
            }
        }

        holder?.getView<ImageView>(R.id.g3)?.let {
            // Type 2 shows the image only when multiPic is set, type 3 always shows it with a
            // different drawable, and every other type hides it.
            when (attachment.timelineType) {
                2 ->
                    if (attachment.multiPic) {
                        it.visibility = View.VISIBLE
                        it.setImageResource(R.drawable.D)
                    } else {
                        it.visibility = View.GONE
                    }
                3 -> {
                    it.visibility = View.VISIBLE
                    it.setImageResource(R.drawable.E)
                }
                else -> it.visibility = View.GONE
            }
        }

        val paddingSpaceV = holder?.getView<Space>(R.id.P0)
        holder?.getView<TextView>(R.id.R7)?.let {
            // Null or empty content hides the text view and shows the second Space instead,
            // keeping the two mutually exclusive.
            if (attachment.content.isNullOrEmpty()) {
                it.visibility = View.GONE
                paddingSpaceV?.visibility = View.VISIBLE
            } else {
                it.visibility = View.VISIBLE
                paddingSpaceV?.visibility = View.GONE
                it.text = attachment.content
            }
        }


        holder?.getView<TextView>(R.id.o9)?.text = attachment.showHint
        // The exposure is reported on every bind, so a card that is bound again reports again.
        reportTimelineExposure(attachment.timelineId)
        AppMethodBeat.o(50026)
    }

    override fun onContentClick(item: IMMessageBase) {
        AppMethodBeat.i(50028)
        (item as? IMMessageRecentTimeline)?.let {
            val attachment = it.msgAttachment as? RecentTimelineAttachment
            attachment?.let { recent ->
                val scheme = recent.scheme
                // Navigation and the click event happen only when a scheme exists, with the event
                // sent after the navigation call; a null scheme is just logged along with publish
                // time and hint.
                if (scheme != null) {
                    ARouter.getInstance().build(scheme).navigation()
                    trackTimelineClick(recent)
                } else {
                    LogUtil.d("MsgViewHolderRecentTimeline click error:${recent.scheme},time: ${recent.publishTime}, showTime:${recent.showHint}")
                }
            }
        }
        AppMethodBeat.o(50028)
    }

    override fun onContentLongClick(messageBase: IMMessageBase, v: View): Boolean {
        AppMethodBeat.i(50029)
        AppMethodBeat.o(50029)
        // Returning true consumes the long press without doing anything.
        return true
    }


    /**
     * 动态卡片点击埋点
     */
    private fun trackTimelineClick(attachment: RecentTimelineAttachment) {
        AppMethodBeat.i(50030)
        // No click event is sent when the viewModel or its uid is null; a null timelineId is sent
        // as an empty string.
        messageAdapter.viewModel?.uid?.let {
            val params = HashMap<String?, String?>(2)
            params["uid"] = it
            params["dynamic_id"] = attachment.timelineId ?: ""
            AliyunAnalyticUtils.trackEventWithProps(
                    "page_MessageChat",
                    "ElementId-9C4G5466",
                    params
            )
        }
        AppMethodBeat.o(50030)
    }

    /**
     * 动态卡片曝光埋点
     */
    @SuppressLint("CheckResult")
    private fun reportTimelineExposure(timelineId: String?) {
        AppMethodBeat.i(50031)
        // The event is built and sent on the io scheduler, and unlike the click event it is sent
        // even without a uid, using empty strings for a missing uid or id. The uid is read when
        // the task runs, not at bind time, and the returned Disposable is discarded, which the
        // SuppressLint annotation permits.
        Flowable.just(timelineId ?: "")
                .subscribeOn(Schedulers.io())
                .subscribe {
                    val params = HashMap<String?, String?>(2)
                    params["uid"] = messageAdapter.viewModel?.uid ?: ""
                    params["dynamic_id"] = it
                    AliyunAnalyticUtils.trackEventWithProps(
                            "page_MessageChat",
                            "ElementId-9792GF23",
                            params
                    )
                }
        AppMethodBeat.o(50031)
    }

}
