/*
 * Shows a sticker message by loading its image from the app's bundled assets. bindContent adds the
 * Android asset url prefix to the message's stickerPath and loads the result into the sticker view
 * with a placeholder. It does nothing when the message is not a sticker or the view is missing.
 */
package com.bx.im.group.viewholder

import android.view.View
import com.bx.baseim.msg.IMMessageBase
import com.bx.baseim.msg.IMMessageSticker
import com.bx.im.R
import com.bx.im.group.adapter.BaseMsgHolder
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView

class MsgStickerHolder(itemView: View) : BaseMsgHolder(itemView) {
    private var stickerView: YppImageView?
    init {
        AppMethodBeat.i(48154)
        stickerView = this.itemView.findViewById(R.id.n5)
        AppMethodBeat.o(48154)
    }

    public override fun bindContent(data: IMMessageBase, position: Int) {
        AppMethodBeat.i(48153)
        (data as? IMMessageSticker)?.run {
            stickerView?.apply {
                val filePath = "file:///android_asset/${this@run.stickerPath}"
                setPlaceholderResource(R.drawable.f)
                loadUrl(filePath)
            }
        }
        AppMethodBeat.o(48153)
    }
}
