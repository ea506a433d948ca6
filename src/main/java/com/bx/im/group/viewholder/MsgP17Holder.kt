/*
 * Binds a pattern-17 card message into a chat row and handles its two buttons. bindContent reads
 * the UIPattern17Model attachment, fills the title, image, nickname, description and up to three
 * info rows, and then calls applyTheme to pick a default or a data-driven colour scheme. Each
 * button stores the bound message in its tag. The action button opens a card edit page through
 * navigateToCard and buildCardUrl. The link button sends the card through the adapter delegate, or
 * opens the same page when the card has no id.
 */
package com.bx.im.group.viewholder

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.model.Pattern17Model
import com.bx.baseim.model.UIPattern17Model
import com.bx.baseim.msg.IMMessageBase
import com.bx.core.service.AppDefines
import com.bx.im.R
import com.bx.im.group.adapter.BaseMsgHolder
import com.bx.im.utils.TextStyleUtil
import com.bx.jrich.JRichTextView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.environment.EnvironmentService
import com.velvatra.hermes.common.consts.SessionTypeEnum
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.util.log.LogUtil

/**
 * Open so other holders can extend it; every view field is nullable because findViewById returns
 * null when the layout lacks that id, so each use is null-safe.
 */
open class MsgP17Holder(itemView: View) : BaseMsgHolder(itemView) {
    val backgroundImage: YppImageView? = itemView.findViewById(R.id.w0)
    val headerView: View? = itemView.findViewById(R.id.O0)
    val titleView: TextView? = itemView.findViewById(R.id.C7)
    val titleText: JRichTextView? = itemView.findViewById(R.id.q9)
    val cardImage: YppImageView? = itemView.findViewById(R.id.x3)
    val nickNameText: JRichTextView? = itemView.findViewById(R.id.K8)
    val actionButton: LuxButton? = itemView.findViewById(R.id.a5)
    val descriptionText: TextView? = itemView.findViewById(R.id.a8)
    val linkButton: LuxButton? = itemView.findViewById(R.id.b5)
    val secondInfoTitle: JRichTextView? = itemView.findViewById(R.id.r9)
    val secondInfoContent: JRichTextView? = itemView.findViewById(R.id.S7)
    val firstInfoTitle: JRichTextView? = itemView.findViewById(R.id.s9)
    val firstInfoContent: JRichTextView? = itemView.findViewById(R.id.T7)
    val thirdInfoTitle: JRichTextView? = itemView.findViewById(R.id.t9)
    val thirdInfoContent: JRichTextView? = itemView.findViewById(R.id.U7)

    /**
     * Builds the router URL for the card edit page: a web-page wrapper whose url parameter is the
     * edit page, followed by query parameters. The chat id goes into toUid for P2P and unknown
     * types, and into groupId for Team; null or empty values become empty. For example, Team with
     * groupId 42, gameCardId 7 and the other ids null ends in
     * ?groupId=42&gameCardId=7&msgId=&catId=&catName=&canSend=true.
     */
    fun buildCardUrl(
        groupId: String?,
        sessionType: SessionTypeEnum,
        gameCardId: String?,
        msgId: String?,
        catId: String?,
        catName: String?
    ): String {
        val url = StringBuilder(AppDefines.getNpageUrl("webpage/push?yppHideNavBar=1&url="))
        url.append(AppDefines.getDomainH5Url("h5-web_host", "mvpGameCard/edit"))

        when (sessionType) {
            SessionTypeEnum.P2P -> {
                url.append("?toUid=").append(groupId ?: "")
            }
            SessionTypeEnum.Team -> {
                url.append("?groupId=").append(groupId ?: "")
            }
            else -> {
                // 默认使用P2P格式
                url.append("?toUid=").append(groupId ?: "")

                // An unknown type is logged and still gets a P2P-style URL, except when
                // EnvironmentService reports overseas; then the exception propagates to the
                // caller.
                LogUtil.d("Unknown SessionType:${groupId} , ${sessionType.value}")
                val environmentService = EnvironmentService.getInstance()
                if (environmentService.isOverseas) {
                    throw IllegalStateException("MsgP17Holder Unknown SessionType:${groupId} , ${sessionType.value}")
                }
            }
        }

        url.append("&gameCardId=").append(if (TextUtils.isEmpty(gameCardId)) "" else gameCardId)
            .append("&msgId=").append(if (TextUtils.isEmpty(msgId)) "" else msgId)
            .append("&catId=").append(if (TextUtils.isEmpty(catId)) "" else catId)
            .append("&catName=").append(if (TextUtils.isEmpty(catName)) "" else catName)
            .append("&canSend=true")

        return url.toString()
    }

    override fun bindContent(data: IMMessageBase, position: Int) {
        // A non-pattern-17 attachment or null pattern data binds nothing and leaves the views as
        // they were.
        val patternModel = data.msgAttachment as? UIPattern17Model ?: return
        patternModel.patternData?.let { uiData ->
            titleView?.text = uiData.businessTitle
            TextStyleUtil.applyStrokeStyle(titleView)
            titleText?.setRichText(uiData.title)
            cardImage?.loadUrl(uiData.image)
            nickNameText?.setRichText(uiData.nickName)

            actionButton?.let { button ->
                TextStyleUtil.applyStrokeStyle(button)

                // The action button is hidden when the card has no id or when the data marks it
                // disabled or not editable.
                if (TextUtils.isEmpty(patternModel.gameCardId) || uiData.disabled || uiData.disableEdit) {
                    button.visibility = View.GONE
                } else {
                    button.visibility = View.VISIBLE
                    button.text = uiData.actionTitle
                    // The listener reads the message back from the tag, so it acts on the message
                    // bound most recently.
                    button.tag = data
                    button.setOnClickListener {
                        val tag = it.tag
                        if (tag is IMMessageBase) {
                            navigateToCard(tag)
                        }
                    }
                }
            }
            descriptionText?.text = uiData.descriptionMsg

            linkButton?.let { button ->
                button.isEnabled = !uiData.disabled
                TextStyleUtil.applyStrokeStyle(linkButton)
                button.text = if (uiData.disabled) "已发送" else uiData.linkTitle

                button.tag = data
                button.setOnClickListener {
                    val tag = it.tag
                    if (tag is IMMessageBase) {
                        handleCardClick(tag)
                    }
                }
            }
            // Rows take list entries 1, 0 and 2; a short or null list blanks the missing rows
            // through bindInfo's empty-string default.
            bindInfo(secondInfoTitle, secondInfoContent, uiData.infoList?.getOrNull(1))
            bindInfo(firstInfoTitle, firstInfoContent, uiData.infoList?.getOrNull(0))
            bindInfo(thirdInfoTitle, thirdInfoContent, uiData.infoList?.getOrNull(2))
            applyTheme(uiData)
        }
    }

    /**
     * Uses the adapter delegate's group id and its session type, falling back to P2P when either
     * the delegate or its type is null, and passes sameKey as msgId. Routing exceptions are only
     * logged, and a non-pattern-17 attachment only logs the sameKey.
     */
    fun navigateToCard(data: IMMessageBase) {
        (data.msgAttachment as? UIPattern17Model)?.let {
            val url = buildCardUrl(
                adapterDelegate?.groupId,
                adapterDelegate?.sessionType ?: SessionTypeEnum.P2P,
                it.gameCardId,
                data.sameKey,
                it.catId,
                it.catName
            )
            try {
                ARouter.getInstance().build(url).navigation()
            } catch (e: Exception) {
                LogUtil.d("MsgP17Holder Url Error:$url")
            }
        } ?: run {
            LogUtil.d("MsgP17Holder:" + data.sameKey)
        }
    }

    /**
     * With no gameCardId it falls back to the edit page; otherwise it asks the adapter delegate to
     * send the card identified by sameKey and gameCardId.
     */
    fun handleCardClick(data: IMMessageBase) {
        (data.msgAttachment as? UIPattern17Model)?.let {
            if (it.gameCardId.isNullOrEmpty()) {
                navigateToCard(data)
            } else {
                adapterDelegate?.sendGameCard(data.sameKey, it.gameCardId)
            }
        }
    }

    fun bindInfo(titleView: JRichTextView?, contentView: JRichTextView?, info: Pattern17Model.Info?) {
        titleView?.setRichText(info?.title ?: "")
        contentView?.setRichText(info?.content ?: "")
    }

    /**
     * The custom scheme needs a non-empty bgImage and at least one parsed entry from bgColor,
     * which is an underscore-separated list of colour strings. Without both, the default resources
     * are applied and the method returns early.
     */
    fun applyTheme(uiData: Pattern17Model) {
        val bgImage = uiData.bgImage
        val bgColorStr = uiData.bgColor
        val contentBgColorStr = uiData.contentBgColor

        var bgColors: IntArray? = null
        if (!TextUtils.isEmpty(bgImage)) {
            bgColors = bgColorStr?.split("_")?.toTypedArray()?.let { colorsArr ->
                val intColors = IntArray(colorsArr.size)
                // A parse failure stops the loop, so that entry and every later one stays 0, but
                // the array keeps its full size and the custom scheme is still used.
                try {
                    for (i in colorsArr.indices) {
                        intColors[i] = Color.parseColor(colorsArr[i])
                    }
                } catch (e: IllegalArgumentException) {
                    LogUtil.d(e.message)
                }
                intColors
            }
        }

        if (TextUtils.isEmpty(bgImage) || bgColors == null || bgColors.isEmpty()) {
            backgroundImage?.setImageDrawable(null)
            backgroundImage?.setBackgroundResource(R.drawable.T)
            titleView?.setTextColor(getResColor(R.color.E))
            titleView?.background?.setTint(-328966)
            headerView?.background?.setTint(-328966)

            setTextColors(getResColor(R.color.J), secondInfoTitle, firstInfoTitle, thirdInfoTitle)
            setTextColors(getResColor(R.color.E), titleText, nickNameText, secondInfoContent, firstInfoContent, thirdInfoContent)
            descriptionText?.setTextColor(getResColor(R.color.J))
            actionButton?.setTextColor(getResColor(R.color.F))
            actionButton?.setBorder(1, ColorStateList.valueOf(getResColor(R.color.F)))
            linkButton?.setColors(intArrayOf(0))
            linkButton?.setTextColor(getResColor(R.color.z))
            return
        }

        val drawable: Drawable
        // One colour gives a flat background; two or more give a left-to-right gradient, so
        // "#FF0000_#0000FF" becomes red fading to blue. The drawable is set as the view background
        // before bgImage is loaded.
        if (bgColors.size == 1) {
            drawable = ColorDrawable(bgColors[0])
        } else {
            val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, bgColors)
            gradientDrawable.shape = GradientDrawable.RECTANGLE
            drawable = gradientDrawable
        }

        backgroundImage?.background = drawable
        backgroundImage?.loadUrl(bgImage)
        // An empty or unparsable contentBgColor leaves 0, which tints the title and header transparent.
        var contentBgColor = 0
        try {
            contentBgColor = if (contentBgColorStr.isNullOrEmpty()) 0 else Color.parseColor(contentBgColorStr)
        } catch (e: java.lang.IllegalArgumentException) {
            LogUtil.d(e.message)
        }
        titleView?.setTextColor(getResColor(R.color.z))

        // tint
        titleView?.background?.setTint(contentBgColor)
        headerView?.background?.setTint(contentBgColor)
        setTextColors(getResColor(R.color.B), secondInfoTitle, firstInfoTitle, thirdInfoTitle)
        setTextColors(getResColor(R.color.z), titleText, nickNameText, secondInfoContent, firstInfoContent, thirdInfoContent)
        descriptionText?.setTextColor(getResColor(R.color.B))
        actionButton?.setTextColor(getResColor(R.color.z))
        actionButton?.setBorder(1, ColorStateList.valueOf(getResColor(R.color.z)))

        val linkBgColors = intArrayOf(-5682, -343671)
        linkButton?.setColors(linkBgColors)
        linkButton?.setTextColor(getResColor(R.color.E))
    }

    /**
     * Applies one colour to each given view and skips nulls; both schemes use it to recolour the
     * title and content groups.
     */
    fun setTextColors(@ColorInt textColor: Int, vararg textViews: TextView?) {
        for (textView in textViews) {
            textView?.setTextColor(textColor)
        }
    }
}
