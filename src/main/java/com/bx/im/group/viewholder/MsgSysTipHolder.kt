/*
 * Renders a system tip as one rich text view, with a background chosen by whether the adapter
 * delegate reports a manager and an optional leading icon. bindContent shows "cash_order_warn"
 * tips as plain text. Other tips become an emoji spannable, and applyClickSpan marks at most one
 * substring as clickable, chosen by a fixed priority: focus string, gift tip, refund application,
 * refund appeal, then the follow or report phrase. A click either navigates through ARouter or
 * hands an event back to the adapter delegate. Bubble clicks and long-press selection are turned
 * off, so the span is the only touch target.
 */
package com.bx.im.group.viewholder

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.msg.IMMessageBase
import com.bx.baseim.msg.IMMessageSysTip
import com.bx.im.R
import com.bx.im.emoji.MoonUtil
import com.bx.im.group.adapter.BaseMsgHolder
import com.bx.jrich.JRichTextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.getResString
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.SpannableUtil

/**
 * 处理系统 TIP 消息
 */
class MsgSysTipHolder(itemView: View) : BaseMsgHolder(itemView) {
    /**
     * Nullable because the layout may lack the view with id g4; bindContent returns early when it
     * is null.
     */
    private val richTextView: JRichTextView?

    init {
        // Each AppMethodBeat.i call in this holder is paired with AppMethodBeat.o using the same
        // number on every exit path, including early returns.
        AppMethodBeat.i(48193)
        richTextView = itemView.findViewById(R.id.g4)
        // Disabling bubble click and long-press selection in the base holder leaves taps to the
        // clickable span alone.
        bubbleClickable = false
        longPressSelectable = false
        AppMethodBeat.o(48193)
    }

    /**
     * Marks the first case-sensitive match of clickString in allString with clickableSpan and can
     * also underline it. Offsets are computed on allString and applied to string, so both must
     * hold the same text. A null or empty clickString or allString leaves string unchanged.
     */
    private fun applyClickSpan(string: SpannableString, clickString: String?, allString: String?, withUnderline: Boolean, clickableSpan: ClickableSpan) {
        AppMethodBeat.i(48192)
        if (!clickString.isNullOrEmpty() && !allString.isNullOrEmpty()) {
            val start = allString.indexOf(clickString, 0, false)
            // 点击区域
            val end = if (start != -1) start + clickString.length else allString.length
            string.setSpan(clickableSpan, start.coerceAtLeast(0), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (withUnderline) {
                SpannableUtil.addUnderline(string, start.coerceAtLeast(0), end)
            }
            AppMethodBeat.o(48192)
        } else {
            AppMethodBeat.o(48192)
        }
    }

    override fun bindContent(data: IMMessageBase, position: Int) {
        AppMethodBeat.i(48191)
        // A message that is not an IMMessageSysTip, or a missing view, ends the bind with nothing
        // changed.
        val tipMsg = data as? IMMessageSysTip ?: return AppMethodBeat.o(48191)
        val richTextView = richTextView ?: return AppMethodBeat.o(48191)

        // 根据角色显示不同背景
        val delegate = adapterDelegate
        // Drawable h is used only for a manager; a null delegate or a non-manager gets g.
        if (delegate != null && delegate.isManager()) {
            richTextView.setBackgroundResource(R.drawable.h)
        } else {
            richTextView.setBackgroundResource(R.drawable.g)
        }

        val tipContent = tipMsg.tipContent
        // A resource id of 0 means no drawable, so a recycled view has its start icon cleared when
        // the flag is false.
        val leftDrawable = if (tipMsg.isNeedShowTipImage) R.drawable.p else 0
        richTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, 0, 0, 0)
        // Cash order warnings are set verbatim, with no emoji parsing, no span and no movement
        // method change.
        if (TextUtils.equals(tipMsg.textMsgType, "cash_order_warn")) {
            richTextView.text = tipContent
            AppMethodBeat.o(48191)
        } else {
            // The emoji spannable is built from tipContent, and the span offsets below are
            // computed on tipContent as well.
            val content = MoonUtil.buildEmojiSpannable(richTextView.context, tipContent, 0.6f, 0)
            // 如果设置了 focus 字段，表示加点击事件
            if (!TextUtils.isEmpty(tipMsg.focusStr)) {
                applyClickSpan(content, tipMsg.focusStr, tipContent, false, object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        AppMethodBeat.i(48180)
                        val schema = tipMsg.scheme
                        // With no scheme the tap does nothing; exceptions thrown during navigation
                        // are caught and dropped, so a bad route does not end the tap with a
                        // crash.
                        if (schema.isNullOrEmpty()) {
                            AppMethodBeat.o(48180)
                            return
                        }

                        try {
                            ARouter.getInstance().build(tipMsg.scheme).navigation()
                        } catch (e: Exception) {
                        }
                        AppMethodBeat.o(48180)
                    }

                    // Calling super first and then overwriting its underline and color draws the
                    // span in color F without an underline.
                    override fun updateDrawState(ds: TextPaint) {
                        AppMethodBeat.i(48179)
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                        ds.color = getResColor(R.color.F)
                        AppMethodBeat.o(48179)
                    }
                })
            } else if (tipMsg.isGiftTip) {
                // The clickable text is string O2, and the tap is forwarded to the delegate as
                // "giftTipClick".
                applyClickSpan(content, getResString(R.string.O2), tipContent, false, object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        AppMethodBeat.i(48182)
                        adapterDelegate?.dispatchClickEvent("giftTipClick", null, null)
                        AppMethodBeat.o(48182)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        AppMethodBeat.i(48181)
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                        ds.color = getResColor(R.color.F)
                        AppMethodBeat.o(48181)
                    }
                })
            } else if (TextUtils.equals(tipMsg.systemMsgTpye, "UserApplyRefund")) {
                // A refund application opens order detail, with systemMsgValue as orderId and this
                // page tag.
                applyClickSpan(content, ResourceUtils.getString(R.string.e2), tipContent, false, object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        AppMethodBeat.i(48184)
                        ARouter.getInstance().build("/order/orderDetail")
                            .withString("orderId", tipMsg.systemMsgValue)
                            .withString("page_from", "P2PMessageActivity")
                            .navigation()
                        AppMethodBeat.o(48184)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        AppMethodBeat.i(48183)
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                        ds.color = getResColor(R.color.F)
                        AppMethodBeat.o(48183)
                    }
                })
            } else if (TextUtils.equals(tipMsg.systemMsgTpye, "UserShensuRefund")) {
                // A refund appeal tap opens the customer service chat route.
                applyClickSpan(content, ResourceUtils.getString(R.string.T2), tipContent, false, object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        AppMethodBeat.i(48190)
                        ARouter.getInstance().build("/customerService/startChat").navigation()
                        AppMethodBeat.o(48190)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        AppMethodBeat.i(48189)
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                        ds.color = getResColor(R.color.F)
                        AppMethodBeat.o(48189)
                    }
                })
            } else {
                // The fallback literals apply only to the contains checks. applyClickSpan receives
                // the raw resource lookup, so a null result there adds no span.
                val followStr = getResString(R.string.j2) ?: "相互关注"
                val tryReportStr = getResString(R.string.C2) ?: "快速举报"
                // When both phrases appear, the follow phrase wins and the report phrase stays
                // plain.
                if (tipContent.contains(followStr, false)) {
                    applyClickSpan(content, getResString(R.string.j2), tipContent, false, object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            AppMethodBeat.i(48186)
                            val delegate = adapterDelegate
                            delegate?.dispatchClickEvent("messageFollow", null, null)
                            AppMethodBeat.o(48186)
                        }

                        // super is not called here, but both fields it would set are assigned
                        // anyway.
                        override fun updateDrawState(ds: TextPaint) {
                            AppMethodBeat.i(48185)
                            ds.isUnderlineText = false
                            ds.color = getResColor(R.color.F)
                            AppMethodBeat.o(48185)
                        }
                    })
                } else if (tipContent.contains(tryReportStr, false)) {
                    applyClickSpan(content, getResString(R.string.C2), tipContent, false, object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            AppMethodBeat.i(48188)
                            val delegate = adapterDelegate
                            // The whole tip message is handed to the delegate so it can act on the
                            // report.
                            delegate?.handleSysTipClick(tipMsg)
                            AppMethodBeat.o(48188)
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            AppMethodBeat.i(48187)
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false
                            ds.color = getResColor(R.color.F)
                            AppMethodBeat.o(48187)
                        }
                    })
                }
            }
            // LinkMovementMethod is needed for ClickableSpan taps to reach onClick; without it the
            // spans are drawn but do not respond.
            MoonUtil.setSpannableText(richTextView, content)
            richTextView.movementMethod = LinkMovementMethod.getInstance()
            AppMethodBeat.o(48191)
        }
    }
}
