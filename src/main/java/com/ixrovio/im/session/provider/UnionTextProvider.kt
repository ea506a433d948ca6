/*
 * Binds a MsgUnionModel to the text row layout. When pattern is null, the avatar, title and
 * highlighted content come from the model itself and links are made tappable. Otherwise all three
 * come from pattern, and the content is set without highlighting. The time, button row,
 * handled-result state and three click targets are then bound the same way in both cases.
 */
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

    override fun getLayoutId(): Int {
        return R.layout.im_union_text_item
    }

    /**
     * UnionCardProvider serves view type 1, this one view type 0.
     */
    override fun getItemViewType(): Int {
        return 0
    }

    override fun convert(helper: BaseViewHolder, data: MsgUnionModel?, position: Int) {
        // A supported dispatch result skips the whole bind, including the AppMethodBeat pair.
        if (PatchDispatcher.dispatch(arrayOf(helper, data, position), this, false, 1654, 0).isSupported) {
            return
        }
        AppMethodBeat.i(48886);
        if (data != null) {
            val pattern = data.pattern
            if (pattern == null) {
                helper.itemView.requireViewById<LuxAvatarView>(R.id.ivTextAvatar).apply {
                    loadImage(data.senderAvatar)
                }
                helper.itemView.requireViewById<TextView>(R.id.tvTextTitle).apply {
                    text = data.title
                }
                val content = ContentLightUtil.highlightContent(data.content, data.highlightedText)
                helper.itemView.requireViewById<TextView>(R.id.tvTextContent).apply {
                    text = content
                }
                helper.itemView.requireViewById<TextView>(R.id.tvTextContent).apply {
                    // LinkMovementMethod lets clickable spans in the highlighted content respond
                    // to taps; the card row uses its own touch listener for this instead.
                    movementMethod = LinkMovementMethod.getInstance()
                }
            } else {
                helper.itemView.requireViewById<LuxAvatarView>(R.id.ivTextAvatar).apply {
                    loadImage(pattern.avatar)
                }
                helper.itemView.requireViewById<TextView>(R.id.tvTextTitle).apply {
                    text = pattern.title
                }
                helper.itemView.requireViewById<TextView>(R.id.tvTextContent).apply {
                    // Pattern content is set as it is, with no highlightedText applied.
                    text = pattern.content
                }
            }

            helper.itemView.requireViewById<TextView>(R.id.tvTextTime).apply {
                text = data.createTimeStr
            }
            helper.setGone(R.id.clTextButton, data.isbutton)
            // The state flag is true only when isbutton is false and handledResult is non-empty,
            // so the state text and the button row are never both flagged.
            helper.setGone(R.id.tvTextState, !data.isbutton && !TextUtils.isEmpty(data.handledResult))
            helper.itemView.requireViewById<TextView>(R.id.tvTextState).apply {
                text = data.handledResult
            }
            // All three targets are registered on every bind, whether or not the button row is
            // showing.
            helper.addOnClickListener(R.id.btnTextReject)
            helper.addOnClickListener(R.id.btnTextConfirm)
            helper.addOnClickListener(R.id.ivTextAvatar)
        }
        AppMethodBeat.o(48886);
    }
}
