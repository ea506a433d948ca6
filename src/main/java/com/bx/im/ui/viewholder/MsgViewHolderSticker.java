/*
 * Shows a sticker message as a single image loaded from an asset path; taps on it do nothing.
 * bindContent casts the message to IMMessageSticker, finds the YppImageView R.id.n5 in layout
 * R.layout.x2 and passes the sticker path to YppImageLoader.
 */
package com.bx.im.ui.viewholder;

import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMessageSticker;
import com.bx.core.common.YppImageLoader;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;

/**
 * 贴纸消息ViewHolder
 */

public class MsgViewHolderSticker extends MsgViewHolderBase {

    public MsgViewHolderSticker(MessageAdapter adapter) {
        super(adapter);
    }

    public static MsgViewHolderSticker create(MessageAdapter adapter) {
        AppMethodBeat.i(44944);
        MsgViewHolderSticker holder = new MsgViewHolderSticker(adapter);
        AppMethodBeat.o(44944);
        return holder;
    }

    @Override
    public void bindContent(BaseViewHolder holder, IMMessageBase message, int position) {
        AppMethodBeat.i(44945);
        IMMessageSticker sticker = (IMMessageSticker) message;
        YppImageView yppImageView = findView(holder, R.id.n5);
        // The sticker path goes through displayAssetImage, so it is resolved as an asset path.
        YppImageLoader.getInstance().displayAssetImage(sticker.getStickerPath(), yppImageView);
        AppMethodBeat.o(44945);
    }


    @Override
    public int getContentLayout(IMMessageBase message) {
        return R.layout.x2;
    }

    /**
     * Left empty, so tapping a sticker has no effect.
     */
    @Override
    public void onContentClick(IMMessageBase message) {
    }

}
