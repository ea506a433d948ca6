/*
 * Shows a business card message built from a UIPattern4Model and opens the card's detail link when
 * it is tapped. The constructor caches the child views once. bindContent copies the pattern data
 * into them and hides each optional row whose value is empty. onItemClick reads the message back
 * through currentMessage, routes to linkUrl and reports the tap. Each method opens an
 * AppMethodBeat trace on entry and closes it with the same id on every return path, so any new
 * early exit must close it as well.
 */
package com.bx.im.group.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.model.UIPattern4Model
import com.bx.baseim.msg.IMMessageBase
import com.bx.bxui.biz.GenderAgeView
import com.bx.im.R
import com.bx.im.group.adapter.BaseMsgHolder
import com.bx.jrich.JRichTextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.util.log.LogUtil

/**
 * 业务卡片
 */
class MsgP4Holder(itemView: View) : BaseMsgHolder(itemView) {

    private var businessContainer: View? = null       //业务容器
    private var businessNameView: TextView? = null    //业务
    private var imageView: YppImageView? = null       // 业务 logo 背景
    private var genderAgeView: GenderAgeView? = null      //性别和年龄
    private var titleView: JRichTextView? = null       //标题
    private var levelView: JRichTextView? = null          //等级
    private var priceView: JRichTextView? = null          //价格，例如几币/单
    private var contentView: JRichTextView? = null        //内容

    private var sourceView: TextView? = null        //来源标识
    private var linkTitleView: TextView? = null     //跳转到详情的标题

    init {
        AppMethodBeat.i(48136)
        businessContainer = itemView.findViewById(R.id.z1)
        businessNameView = itemView.findViewById(R.id.C7)
        imageView = itemView.findViewById(R.id.x3)
        genderAgeView = itemView.findViewById(R.id.Y1)
        titleView = itemView.findViewById(R.id.q9)
        levelView = itemView.findViewById(R.id.H7)
        priceView = itemView.findViewById(R.id.I7)
        contentView = itemView.findViewById(R.id.R7)
        sourceView = itemView.findViewById(R.id.i9)
        linkTitleView = itemView.findViewById(R.id.z8)
        sideMargin = maxBubbleWidth
        AppMethodBeat.o(48136)
    }

    override fun bindContent(data: IMMessageBase, position: Int) {
        AppMethodBeat.i(48134)
        // A missing or mistyped attachment, or null patternData, ends the bind without touching
        // the views.
        val model = data.msgAttachment as? UIPattern4Model
        if (model == null) {
            AppMethodBeat.o(48134)
            return
        }
        val patternData = model.patternData ?: run {
            AppMethodBeat.o(48134)
            return
        }
        // An empty business name hides the whole container, not just the text view, so the label's
        // row takes no space.
        if (TextUtils.isEmpty(patternData.businessName)) {
            businessContainer?.visibility = View.GONE
        } else {
            businessContainer?.visibility = View.VISIBLE
            businessNameView?.text = patternData.businessName
        }

        imageView?.apply {
            setPlaceholderResource(R.drawable.G0)
            setErrorResource(R.drawable.G0)
            loadUrl(patternData.image)
        }
        if (TextUtils.isEmpty(patternData.title)) {
            titleView?.visibility = View.GONE
        } else {
            titleView?.visibility = View.VISIBLE
            titleView?.setRichText(patternData.title)
        }

        // An age of 0 counts as "no age" and hides the badge, even if a gender is set.
        if (patternData.age != 0) {
            genderAgeView?.visibility = View.VISIBLE
            genderAgeView?.setGenderAndAgeValue(patternData.gender, patternData.age)
        } else {
            genderAgeView?.visibility = View.GONE
        }
        // The content row has no empty check and is always filled, even when the value is empty.
        contentView?.setRichText(patternData.content)

        // The level and price rows each hide when their text is empty. For example, a card with a
        // price but no level shows only the price row.
        if (TextUtils.isEmpty(patternData.catLevel)) {
            levelView?.visibility = View.GONE
        } else {
            levelView?.visibility = View.VISIBLE
            levelView?.setRichText(patternData.catLevel)
        }

        if (TextUtils.isEmpty(patternData.catPrice)) {
            priceView?.visibility = View.GONE
        } else {
            priceView?.visibility = View.VISIBLE
            priceView?.setRichText(patternData.catPrice)
        }

        // The source and link title are assigned without visibility changes, so an empty value
        // leaves an empty but visible TextView.
        sourceView?.text = patternData.source
        linkTitleView?.text = patternData.linkTitle
        AppMethodBeat.o(48134)
    }

    override fun onItemClick() {
        AppMethodBeat.i(48135)
        super.onItemClick()
        // The tap reads the message from currentMessage rather than the value last passed to
        // bindContent.
        val model = currentMessage?.msgAttachment as? UIPattern4Model
        if (model == null) {
            AppMethodBeat.o(48135)
            return
        }
        val patternData = model.patternData ?: run {
            AppMethodBeat.o(48135)
            return
        }
        // With no link, the tap does nothing beyond the base click and is not reported.
        if (TextUtils.isEmpty(patternData.linkUrl)) {
            AppMethodBeat.o(48135)
            return
        }
        try {
            // A routing failure is only logged. The report to adapterDelegate still runs
            // afterwards because it sits outside the try.
            ARouter.getInstance().build(patternData.linkUrl).navigation()
        } catch (e: Exception) {
            LogUtil.error("MsgP4Holder onContentClicked error scheme =${patternData.linkUrl}" + " ,e:${e.message}")
        }
        adapterDelegate?.reportSchemeTap(patternData.linkUrl, currentMessage)
        AppMethodBeat.o(48135)
    }
}
