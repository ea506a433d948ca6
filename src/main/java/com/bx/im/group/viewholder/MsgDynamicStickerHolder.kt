/*
 * Shows a dynamic-sticker message as an animated GIF that Glide loads from the attachment's
 * stickerUrl into the one sticker view found at construction.
 */
package com.bx.im.group.viewholder

import android.view.View
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bx.baseim.extension.session.DynamicStickerAttachment
import com.bx.baseim.msg.IMMessageBase
import com.bx.im.R
import com.bx.im.group.adapter.BaseMsgHolder
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView

class MsgDynamicStickerHolder(itemView: View) : BaseMsgHolder(itemView) {

    var stickerView: YppImageView? = null

    init {
        AppMethodBeat.i(48012)
        stickerView = itemView.findViewById(R.id.n5)
        AppMethodBeat.o(48012)
    }

    override fun bindContent(data: IMMessageBase, position: Int) {
        AppMethodBeat.i(48011)
        (data.msgAttachment as? DynamicStickerAttachment)?.let { attachment ->
            stickerView?.let { imageView ->
                GlideApp.with(imageView)
                    .asGif()
                    .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                    .load(attachment.stickerUrl)
                    .placeholder(R.drawable.f)
                    .error(R.drawable.f)
                    .into(imageView);
            }
        }
        AppMethodBeat.o(48011)
    }

}
