/*
 * Shows a pattern-13 message as a rich-text tip and routes taps on its spans. Each tap goes first
 * to RichTextClickDispatcher. If the row is interactive, handleTextAction turns a known action
 * into an adapter click event, which is then reported through dispatchScheme. An unknown or empty
 * action falls through to the span's URL, which is reported and opened with ARouter.
 */
package com.bx.im.group.viewholder

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.baseim.model.UIPattern13Model
import com.bx.baseim.msg.IMMessageBase
import com.bx.im.R
import com.bx.im.group.adapter.AdapterDelegate
import com.bx.im.group.adapter.BaseMsgHolder
import com.bx.jrich.JRichTextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.log.LogUtil
import app.richtext.RichTextClickDispatcher

/**
 * "type": 13
 */
open class MsgP13Holder(itemView: View) : BaseMsgHolder(itemView) {
    var richTextView: JRichTextView? = null

    init {
        AppMethodBeat.i(48049)
        richTextView = itemView.findViewById(R.id.tv_msg_text)
        this.bubbleClickable = false
        this.longPressSelectable = false
        AppMethodBeat.o(48049)
    }

    fun dispatchScheme(scheme: String?, actionString: String?) {
        AppMethodBeat.i(48048)
        adapterDelegate?.reportTextEvent(scheme, actionString)
        AppMethodBeat.o(48048)
    }

    /**
     * Returns true for the four known actions after forwarding each one as a named click event,
     * and only msgUndo carries the message. Any other action returns false so the caller can try
     * the URL instead.
     */
    fun handleTextAction(action: String, actionString: String?, message: IMMessageBase): Boolean {
        AppMethodBeat.i(48047)
        when (action) {
            "followUser" -> {
                adapterDelegate?.dispatchClickEvent("messageFollow", null, null)
            }
            "callGift" -> {
                adapterDelegate?.dispatchClickEvent("giftTipClick", null, null)
            }
            "callPoke" -> {
                adapterDelegate?.dispatchClickEvent("pokeTipClick", null, null)
                AppMethodBeat.o(48047)
                return true
            }
            "msgUndo" -> {
                adapterDelegate?.dispatchClickEvent("msgUndoClick", message, null)
            }
            else -> {
                AppMethodBeat.o(48047)
                return false
            }
        }
        AppMethodBeat.o(48047)
        return true
    }

    override fun bindContent(data: IMMessageBase, position: Int) {
        AppMethodBeat.i(48046)
        (data.msgAttachment as? UIPattern13Model)?.let {
            richTextView?.let { richTextView ->
                //处理带有背景的情况
                var adapterDelegate = this.adapterDelegate
                // isManager() must be exactly true; a null delegate and a false result both get
                // the plain note background.
                if (adapterDelegate?.isManager() == true) {
                    richTextView.setBackgroundResource(R.drawable.layer_msg_tips_note_mic)
                } else {
                    richTextView.setBackgroundResource(R.drawable.layer_msg_tips_note)
                }


                richTextView.setRichText(it.richText)

                richTextView.setOnTextClickListener(object : JRichTextView.OnTextClickListener {
                    override fun onTextClick(url: String?, action: String?, actionString: String?) {
                        AppMethodBeat.i(48045)
                        RichTextClickDispatcher.dispatchTextClick(this, url, action, actionString)
                        // RichTextClickDispatcher has already received the tap, so a
                        // non-interactive row still passes clicks there but skips reporting and
                        // navigation.
                        if (!isInteractive) {
                            AppMethodBeat.o(48045)
                            return
                        }

                        // An action takes priority over the URL: a span with action callGift and a
                        // URL dispatches giftTipClick, reports callGift and never navigates.
                        if (!action.isNullOrEmpty()) {
                            if (handleTextAction(action, actionString, data)) {
                                //上报事件
                                dispatchScheme(action, actionString)
                                AppMethodBeat.o(48045)
                                return
                            }
                        }

                        if (!url.isNullOrEmpty()) {
                            //上报事件
                            dispatchScheme(url, actionString)
                            // A build or navigation failure from ARouter is logged and dropped, so
                            // a bad link does not propagate out of the click handler.
                            try {
                                ARouter.getInstance().build(url).navigation()
                            } catch (e: Exception) {
                                LogUtil.d("MsgVHPattern13 navigation error $e ")
                            }
                        }
                        AppMethodBeat.o(48045)
                    }

                    override fun onTextClick(url: String?, action: String?) {

                    }
                })

            }
        }
        AppMethodBeat.o(48046)
    }
}
