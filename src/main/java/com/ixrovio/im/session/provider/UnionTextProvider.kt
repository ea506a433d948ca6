package com.ixrovio.im.session.provider

import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.R
import com.ixrovio.im.data.bean.MsgUnionModel
import com.ixrovio.im.helper.ContentLightUtil
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.provider.BaseItemProvider
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.LuxAvatarView

/**
 * @desc 文字
 */
class UnionTextProvider : BaseItemProvider<MsgUnionModel>() {

    override fun a(): Int {
        return R.layout.im_union_text_item
    }

    /**
     * UnionCardProvider returns 1 here, so the two providers return different values from b().
     */
    override fun b(): Int {
        return 0
    }

    override fun a(helper: BaseViewHolder, data: MsgUnionModel?, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf(helper, data, position), this, false, 1654, 0).isSupported) {
            return
        }
        AppMethodBeat.i(48886);
        if (data != null) {
            val pattern = data.pattern
            // Without a pattern, the message's own fields are shown, with highlighting and
            // clickable links. A pattern replaces avatar, title and content with its own plain
            // values.
            if (pattern == null) {
                helper.itemView.findViewById<LuxAvatarView>(R.id.ivTextAvatar).apply {
                    a(data.senderAvatar)
                }
                helper.itemView.findViewById<TextView>(R.id.tvTextTitle).apply {
                    text = data.title
                }
                val content = ContentLightUtil.highlightContent(data.content, data.highlightedText)
                helper.itemView.findViewById<TextView>(R.id.tvTextContent).apply {
                    text = content
                }
                helper.itemView.findViewById<TextView>(R.id.tvTextContent).apply {
                    // The movement method lets ClickableSpans in the highlighted content respond
                    // to taps.
                    movementMethod = LinkMovementMethod.getInstance()
                }
            } else {
                helper.itemView.findViewById<LuxAvatarView>(R.id.ivTextAvatar).apply {
                    a(pattern.avatar)
                }
                helper.itemView.findViewById<TextView>(R.id.tvTextTitle).apply {
                    text = pattern.title
                }
                helper.itemView.findViewById<TextView>(R.id.tvTextContent).apply {
                    text = pattern.content
                }
            }

            helper.itemView.findViewById<TextView>(R.id.tvTextTime).apply {
                text = data.createTimeStr
            }
            // The two flags are mutually exclusive: the state text applies only to non-button
            // items with a non-empty handledResult.
            helper.b(R.id.clTextButton, data.isbutton)
            helper.b(R.id.tvTextState, !data.isbutton && !TextUtils.isEmpty(data.handledResult))
            helper.itemView.findViewById<TextView>(R.id.tvTextState).apply {
                text = data.handledResult
            }
            helper.a(R.id.btnTextReject)
            helper.a(R.id.btnTextConfirm)
            helper.a(R.id.ivTextAvatar)
        }
        AppMethodBeat.o(48886);
    }
}
