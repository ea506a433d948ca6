/*
 * Binds a themed text message from a UIPattern27Model attachment, turning its content into a span
 * string in which each mention opens that user's home page. bindContent takes its colors from the
 * theme bubble, builds or reuses the spannable, and sets up link handling and long-press.
 * buildAtSpannable marks each mention range, giving the current user's own mention a rounded
 * background and other mentions a tinted foreground. addSpanPadding then widens those backgrounds
 * with spaces. The MsgThemeHolder hooks apply the bubble background and text theme to the same
 * content view.
 */
package com.bx.im.group.viewholder

import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.model.Pattern27Model
import com.bx.baseim.model.UIPattern27Model
import com.bx.baseim.msg.IMMessageBase
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.utils.FastClickLimitUtil
import com.bx.im.R
import com.bx.im.emoji.MoonUtil
import com.bx.im.group.adapter.MsgThemeHolder
import com.bx.im.repository.model.ThemeBubble
import com.bx.im.utils.SpanUtil
import com.bx.im.view.LinkMovementClickMethod
import com.bx.im.view.roundbgspan.RoundedBgTextSpan
import com.bx.repository.UserManager
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.getResColor
import kotlin.math.max
import kotlin.math.min

class MsgP27Holder(itemView: View) : MsgThemeHolder(itemView) {
    private var contentView: TextView? = null

    init {
        contentView = itemView.findViewById(R.id.wa)
    }

    override fun onApplyBackground(data: IMMessageBase, isThemeMode: Boolean, bubble: ThemeBubble?, backgroundDrawable: Drawable) {
        super.onApplyBackground(data, isThemeMode, bubble, backgroundDrawable)
        contentView?.background = backgroundDrawable

    }

    override fun onApplyExtra(data: IMMessageBase, isThemeMode: Boolean, bubble: ThemeBubble?) {
        super.onApplyExtra(data, isThemeMode, bubble)
        contentView?.let { applyTextTheme(textView = it, data = data, isThemeMode = isThemeMode, bubbleBean = bubble) }
    }

    override fun bindContent(data: IMMessageBase, position: Int) {
        val model = data.getMsgAttachment() as? UIPattern27Model

        val pattern = model?.getPatternData()

        if (pattern == null) return

        contentView?.let {
            val context = it.context
            // Auto-linking of emails, phones and URLs is enabled only on API 23 and above; the
            // mask is set before the text because TextView applies it during setText.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                it.autoLinkMask = (Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS or Linkify.WEB_URLS)
            }
            it.movementMethod = LinkMovementMethod.getInstance()

            // 使用文案颜色 + 透明度生成高亮色
            val bubble = findThemeBubble(data)
            val color = parseTextColor(bubble)
            val atTextColor = getResColor(R.color.z)
            // When the bubble has a text color, the highlights come from it. Alpha 0.35 puts 89
            // (0x59) in the top byte for the own-mention background, and 0.7 puts 178 (0xB2) for
            // other mentions' text. Without a bubble color, both use the same resource color.
            val highlightBgColor = if (!bubble?.textColor.isNullOrEmpty()) {
                withAlpha(0.35f, color)
            } else {
                getResColor(R.color.M)
            }
            val highlightTextColor = if (!bubble?.textColor.isNullOrEmpty()) {
                withAlpha(0.7f, color)
            } else {
                getResColor(R.color.M)
            }
            val sessionId = data.getSessionId()

            // 颜色未变时复用已生成的 spannable
            val spannable = if (pattern.spannableColor == color && pattern.contentSpannable != null) {
                pattern.contentSpannable
            } else {
                buildAtSpannable(pattern, MoonUtil.replaceAlignMid(context, pattern.content), highlightBgColor, atTextColor, highlightTextColor,
                        object : ATMsgClickListener {
                            override fun onAtClick(view: View, uid: String?) {
                                // Ignores rapid repeat taps, an empty uid, the uid "1" and the
                                // current user's own uid. Otherwise it opens the user home page
                                // route and records an analytics event with this session id as
                                // group_id.
                                if (FastClickLimitUtil.isFastClick()) {
                                    return
                                }
                                if (uid.isNullOrEmpty() || "1" == uid || uid == UserManager.getInstance().getUid()) {
                                    return
                                }
                                ARouter.getInstance()
                                        .build("/user/userHomePage")
                                        .withString("uid", uid)
                                        .navigation(context)
                                AliyunAnalyticUtils.trackEventWithProps("PageId-9AHBD9DG", "ElementId-B496A439",
                                        hashMapOf(
                                                "group_id" to sessionId,
                                                "uid" to uid
                                        )
                                )
                            }
                        })
            }
            it.text = spannable ?: pattern.content
            pattern.spannableColor = color

            // Replaces the LinkMovementMethod set earlier, so this is the movement method in
            // effect after binding.
            it.movementMethod = LinkMovementClickMethod.getInstance()
            it.setOnLongClickListener(contentLongClickListener)
            SpanUtil.setUrlSpanColor(it)
        }
    }


    /**
     * Returns a plain copy of the emoji-processed string when there are no mentions or no content.
     * Ranges are checked against that processed string, so spanStart 3 with spanEnd 12 on 10
     * characters is skipped, as is any empty or inverted range.
     */
    private fun buildAtSpannable(pattern: Pattern27Model, string: SpannableString?, bgColor: Int?, bgTextColor: Int?, textColor: Int, clickListener: ATMsgClickListener?): SpannableStringBuilder {
        val atList = pattern.atList ?: return SpannableStringBuilder(string)
        val content = pattern.content ?: return SpannableStringBuilder(string)
        if (atList.isEmpty() || content.isEmpty()) {
            return SpannableStringBuilder(string)
        }

        val spannable = if (string != null) SpannableStringBuilder(string) else SpannableStringBuilder(content)
        var hasSpanPadding = false
        atList.forEach {
            val startPos = it.spanStart
            val endPos = it.spanEnd
            val atUid = it.uid
            if (startPos < 0 || endPos > spannable.length || startPos >= endPos) {
                return@forEach
            }
            // at点击
            val clickableSpan = ATMsgClickableSpan(
                    uid = atUid,
                    clickListener = clickListener
            )
            spannable.setSpan(clickableSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Only a mention of the current user gets the rounded background, with a 20dp radius
            // and 4dp horizontal padding, and only when both colors are non-null.
            if (atUid == UserManager.getInstance().getUid() && bgColor != null && bgTextColor != null) {
                val bgSpan = RoundedBgTextSpan(
                        bgColor = bgColor,
                        textColor = bgTextColor,
                        radius = 20.dpToPx(),
                        horizontalPadding = 4.dpToPx()
                )
                spannable.setSpan(bgSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                hasSpanPadding = true
            } else {
                // 文案颜色
                spannable.setSpan(ForegroundColorSpan(textColor), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        if (hasSpanPadding) {
            addSpanPadding(spannable)
        }
        return spannable
    }

    private fun addSpanPadding(spannableStringBuilder: SpannableStringBuilder) {
        // 遍历span,在 spanStart 和 spanEnd 补充空格符
        val spanList = spannableStringBuilder.getSpans(0, spannableStringBuilder.length, RoundedBgTextSpan::class.java)
        spanList.forEach {
            // The spans are exclusive-exclusive, so a space inserted at the start pushes the span
            // right and the end is read after that insert. A span at [3,6) moves to [4,7), and the
            // second space lands at 7, outside it.
            val start = spannableStringBuilder.getSpanStart(it)
            spannableStringBuilder.insert(start, " ")
            val end = spannableStringBuilder.getSpanEnd(it)
            spannableStringBuilder.insert(end, " ")
        }
    }

    /**
     * Keeps the RGB bits and replaces the alpha byte with the scaled fraction, clamped to 0..255.
     */
    private fun withAlpha(alpha: Float, baseColor: Int): Int {
        val safeAlpha = min(255, max(0, (alpha * 255).toInt()))
        return (safeAlpha shl 24) or (baseColor and 0x00FFFFFF)
    }
}
