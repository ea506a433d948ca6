/*
 * Binds an order card in the chat list: bindContent takes a Pattern30Model from the message
 * attachment and writes its title, an optional subtitle row, the content icon and text, the source
 * and a button into the item view. If the attachment or its pattern data is another type, nothing
 * is bound. The button's enabled state and label follow stateInvalid(). A click on the button's
 * rich text routes the received resId through ARouter.
 */
package com.bx.im.ui.viewholder.pattern

import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.model.Pattern30Model
import com.bx.baseim.model.UIPattern30Model
import com.bx.baseim.msg.IMMessageBase
import com.bx.im.MessageAdapter
import com.bx.im.R
import com.bx.im.ui.viewholder.MsgViewHolderBase
import com.bx.jrich.JRichTextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.util.log.LogUtil

/**
 * MsgVHPattern30
 * 订单卡片
 */
class MsgVHPattern30(adapter: MessageAdapter) : MsgViewHolderBase(adapter) {

    /**
     * Returns the content layout for this card. bindContent looks up its views with !!, so every
     * id it uses must exist in this layout or binding throws.
     */
    override fun getContentLayout(item: IMMessageBase?): Int {
        return R.layout.l0
    }

    override fun bindContent(holder: BaseViewHolder?, item: IMMessageBase?, position: Int) {
        AppMethodBeat.i(50146)
        // Both safe casts send a missing or mismatched attachment to the run block. That block
        // closes the trace with the same number before returning, which keeps the i and o calls
        // paired on the early exit.
        val patternData: Pattern30Model = (item?.msgAttachment as? UIPattern30Model)?.pattern?.patternData as? Pattern30Model
                ?: run {
                    AppMethodBeat.o(50146)
                    return
                }

        // The itemView label lets the nested apply blocks reach other views of the item instead of
        // the text view that is their receiver.
        holder?.itemView?.apply itemView@{
            findViewById<JRichTextView>(R.id.ea)!!.apply {
                richText = patternData.title
            }
            findViewById<JRichTextView>(R.id.ma)!!.apply {
                // 副标题或标签为空时隐藏副标题布局
                val isHideSubTitleLayout = patternData.subTitle.isNullOrEmpty() || patternData.tag.isNullOrEmpty()
                this@itemView.findViewById<LinearLayout>(R.id.V4)!!.visibility = if (isHideSubTitleLayout) View.GONE else View.VISIBLE
                if (!isHideSubTitleLayout) {
                    this@itemView.findViewById<YppImageView>(R.id.b4)!!.loadUrl(patternData.icon)
                    // This branch runs only when both subTitle and tag are non-empty, so the
                    // empty-string fallbacks here and on the tag line only satisfy the String
                    // type.
                    richText = patternData.subTitle ?: ""
                    this@itemView.findViewById<JRichTextView>(R.id.oa)!!.richText = patternData.tag ?: ""
                }
            }
            findViewById<YppImageView>(R.id.Y3)!!.loadUrl(patternData.contentIcon)
            findViewById<JRichTextView>(R.id.ba)!!.apply {
                richText = patternData.content ?: ""
            }
            findViewById<JRichTextView>(R.id.ja)!!.apply {
                richText = patternData.source ?: ""
            }
            // Both branches set isEnabled, so a view bound again for another message never keeps
            // the previous message's state.
            findViewById<JRichTextView>(R.id.O9)!!.apply {
                if (patternData.stateInvalid()) {
                    // 状态失效时按钮不可点击
                    isEnabled = false
                    richText = patternData.disableButton
                } else {
                    isEnabled = true
                    richText = patternData.button
                }
                // Each bind installs a new listener in place of the old one. The clicked resId is
                // used as the ARouter path, and a null resId does nothing. Any exception from
                // building or navigating is only logged, so a bad path does not escape the click
                // handler.
                setOnTextClickListener(object : JRichTextView.OnTextClickListener {
                    override fun onTextClick(resId: String?, extra: String?) {
                        AppMethodBeat.i(50144)
                        try {
                            resId?.let {
                                ARouter.getInstance().build(it).navigation()
                            }
                        } catch (e: Exception) {
                            LogUtil.d("MsgVHPattern30 jumpScheme error $e ")
                        }
                        AppMethodBeat.o(50144)
                    }
                })
            }
        }
        AppMethodBeat.o(50146)
    }
}
