/*
 * Displays an animated sticker message as a GIF in a single image view, and tapping it does
 * nothing. bindContent takes the sticker URL from IMMessageDynamicSticker and loads it with Glide.
 * The load runs only while the holder's context can still be used.
 */
package com.bx.im.ui.viewholder;

import android.app.Activity;

import com.app.imageloader.glide.GlideApp;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMessageDynamicSticker;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;

public class MsgViewHolderDynamicSticker extends MsgViewHolderBase {

    public MsgViewHolderDynamicSticker(MessageAdapter adapter) {
        super(adapter);
    }

    public static MsgViewHolderDynamicSticker createDynamicStickerViewHolder(MessageAdapter adapter) {
        AppMethodBeat.i(44889);
        MsgViewHolderDynamicSticker msgViewHolderDynamicSticker = new MsgViewHolderDynamicSticker(adapter);
        AppMethodBeat.o(44889);
        return msgViewHolderDynamicSticker;
    }

    /**
     * Left empty on purpose: stickers have no tap action.
     */
    @Override
    public void onContentClick(IMMessageBase message) {
    }

    @Override
    public void bindContent(BaseViewHolder helper, IMMessageBase message, int position) {
        AppMethodBeat.i(44890);
        IMMessageDynamicSticker iMMessageDynamicSticker = (IMMessageDynamicSticker) message;
        YppImageView imageView = (YppImageView) findView(helper, R.id.n5);
        String stickerUrl = iMMessageDynamicSticker.getStickerUrl();
        // Glide is skipped when there is no context, or when the context is an Activity that is
        // finishing or destroyed, because Glide refuses to start a load for a destroyed Activity.
        // A context that is not an Activity always goes on to the load.
        if (this.context == null) {
            AppMethodBeat.o(44890);
            return;
        } else if ((this.context instanceof Activity) && (((Activity) this.context).isFinishing() || ((Activity) this.context).isDestroyed())) {
            AppMethodBeat.o(44890);
            return;
        } else {
            // GIF frames are requested in ARGB_8888, which keeps an alpha channel. The same
            // drawable f is both the placeholder and the error image.
            GlideApp.with(this.context).asGif().set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888).load(stickerUrl).placeholder(R.drawable.f).error(R.drawable.f).into(imageView);
            AppMethodBeat.o(44890);
            return;
        }
    }

    @Override
    public int getContentLayout(IMMessageBase message) {
        return R.layout.x2;
    }
}
