/*
 * Reacts to edits in the group chat input. It replaces emoticon text in the changed range with
 * emoji, then shows the emoji suggestion popup anchored on the input view for the current group
 * session.
 */
package com.bx.im.group

import android.content.Context
import android.text.Editable
import com.bx.im.R
import com.bx.im.emoji.EmojiClickListener
import com.bx.im.emoji.EmojiMatchPopup
import com.bx.im.emoji.MoonUtil
import com.bx.im.view.InputView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.consts.SessionTypeEnum

class GroupMessageActivityInitPanelTextChangeListener(
    private val listener: EmojiClickListener?,
    private val activity: GroupMessageActivity
) : InputView.OnTextChangeListener {
    override fun onTextChanged2(context: Context, text: Editable?, start: Int, count: Int) {
        AppMethodBeat.i(47150)
        MoonUtil.replaceEmoticons(context, text, start, count)
        // A null Editable is passed as an empty string, so the popup always receives non-null
        // text.
        EmojiMatchPopup.show(
            activity.findViewById<InputView>(R.id.inputView),
            if (text != null) text.toString() else "",
            listener,
            activity.groupId,
            SessionTypeEnum.Team
        )
        AppMethodBeat.o(47150)
    }
}
