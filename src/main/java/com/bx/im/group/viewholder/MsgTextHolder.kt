/*
 * Shows a text message inside a themed bubble in one of two modes. If EmojiSpanHelper builds a
 * spannable for the content, it is shown directly and the container's max width is snapped to
 * whole emoji icons. Otherwise the text is drawn at 16dp with emoji and link handling. bindContent
 * records the mode in hasEmojiText, and onBindExtra reads it to choose between fixed received/sent
 * backgrounds and the base theme extras, so bindContent must run first for the same item.
 */
package com.bx.im.group.viewholder

import android.graphics.drawable.Drawable
import android.os.Build
import android.text.util.Linkify
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.baseim.msg.IMMessageBase
import com.bx.baseim.msg.IMMessageText
import com.bx.im.R
import com.bx.im.emoji.EmojiSpanHelper
import com.bx.im.emoji.MoonUtil
import com.bx.im.group.adapter.MsgThemeHolder
import com.bx.im.repository.model.ThemeBubble
import com.bx.im.utils.SpanUtil
import com.bx.im.view.LinkMovementClickMethod
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.getResDrawable

/**
 * 处理文本消息
 */
class MsgTextHolder(itemView: View) : MsgThemeHolder(itemView) {
    private var textView: TextView? = null
    /**
     * Rewritten on every bindContent; true when the EmojiSpanHelper spannable was used.
     */
    private var hasEmojiText: Boolean = false

    init {
        AppMethodBeat.i(48199)
        textView = itemView.findViewById(R.id.wa)
        AppMethodBeat.o(48199)
    }
    /**
     * After the base handling, the theme's bubble drawable is placed on the text view itself.
     */
    override fun onApplyBackground(
        data: IMMessageBase,
        isThemeMode: Boolean,
        bubble: ThemeBubble?,
        backgroundDrawable: Drawable
    ) {
        AppMethodBeat.i(48198)
        super.onApplyBackground(data, isThemeMode, bubble, backgroundDrawable)
        textView?.background = backgroundDrawable
        AppMethodBeat.o(48198)
    }

    override fun onApplyExtra(data: IMMessageBase, isThemeMode: Boolean, bubble: ThemeBubble?) {
        AppMethodBeat.i(48197)
        super.onApplyExtra(data, isThemeMode, bubble)
        // Skipped when there is no text view; applyTextTheme styles the text for the current theme
        // and bubble.
        textView?.let { applyTextTheme(it, data, isThemeMode, bubble) }
        AppMethodBeat.o(48197)
    }

    override fun bindContent(data: IMMessageBase, position: Int) {
        AppMethodBeat.i(48195)
        textView?.let {
            // The link mask is set only on API 23 and later; older versions keep whatever the
            // layout defines.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                it.autoLinkMask = Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS
            }
            val content = (data as? IMMessageText)?.content
            val buildSpan = EmojiSpanHelper.buildSpannable(content)
            if (buildSpan != null) {
                contentContainer?.let { container ->
                    (container.layoutParams as? ConstraintLayout.LayoutParams)?.let { lp ->
                        if (lp.matchConstraintMaxWidth > 0) {
                            // 最大宽度对齐到整数个表情尺寸
                            val max = (lp.matchConstraintMaxWidth - EmojiSpanHelper.SPACING) / EmojiSpanHelper.ICON_SIZE * EmojiSpanHelper.ICON_SIZE + EmojiSpanHelper.SPACING
                            // Layout params are reassigned only on change, which avoids a layout
                            // request on every bind.
                            if (lp.matchConstraintMaxWidth != max) {
                                lp.matchConstraintMaxWidth = max
                                container.layoutParams = lp
                            }
                        }
                    }
                }
                hasEmojiText = true
                it.text = buildSpan
            } else {
                hasEmojiText = false
                // The plain path fixes the size at 16dp, uses LinkMovementClickMethod so link
                // spans respond, and colors URL spans.
                it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                MoonUtil.setEmojiText(it.context, it, content)
                it.movementMethod = LinkMovementClickMethod.getInstance()
                SpanUtil.setUrlSpanColor(it)
            }
            // The long-press listener is attached in both modes.
            it.setOnLongClickListener(contentLongClickListener)
        }
        AppMethodBeat.o(48195)
    }

    override fun onBindExtra(data: IMMessageBase) {
        AppMethodBeat.i(48196)
        // Emoji mode hides the dynamic SVG view and sets fixed drawables, a0 for received and d0
        // for sent, instead of the theme extras.
        if (hasEmojiText) {
            getDynamicSvgView()?.visibility = View.GONE
            if (isReceived(data)) {
                textView?.background = getResDrawable(R.drawable.a0)
            } else {
                textView?.background = getResDrawable(R.drawable.d0)
            }
        } else {
            super.onBindExtra(data)
        }
        AppMethodBeat.o(48196)
    }
}
