/*
 * Shows a gift message as the gift's image plus two text lines that appear only on messages sent
 * from this side. Tapping does nothing, and the layout is always R.layout.r2.
 */
package com.bx.im.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMessageGift;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;

/**
 * 礼物消息。
 */
@Deprecated
public class MsgViewHolderGift extends MsgViewHolderBase {

    public MsgViewHolderGift(MessageAdapter adapter) {
        super(adapter);
    }

    public static MsgViewHolderGift createGiftViewHolder(MessageAdapter adapter) {
        AppMethodBeat.i(44894);
        MsgViewHolderGift msgViewHolderGift = new MsgViewHolderGift(adapter);
        AppMethodBeat.o(44894);
        return msgViewHolderGift;
    }

    @Override
    public void onContentClick(IMMessageBase message) {
    }

    @Override
    public void bindContent(BaseViewHolder helper, IMMessageBase message, int position) {
        AppMethodBeat.i(44895);
        IMMessageGift giftMessage = (IMMessageGift) message;
        YppImageView giftImage = (YppImageView) findView(helper, R.id.s3);
        TextView secondTextView = (TextView) findView(helper, R.id.m8);
        TextView firstTextView = (TextView) findView(helper, R.id.d8);
        // F0 is shown until the image from the gift attachment's URL loads.
        giftImage.setPlaceholderResource(R.drawable.F0);
        giftImage.loadUrl(giftMessage.getGiftAttachment().getGiftUrl());
        // Outgoing messages show both text views and incoming ones hide them. The texts are not
        // set here, so the views display whatever the r2 layout gives them.
        if (!isIncoming(message)) {
            secondTextView.setVisibility(View.VISIBLE);
            firstTextView.setVisibility(View.VISIBLE);
        } else {
            secondTextView.setVisibility(View.GONE);
            firstTextView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(44895);
    }

    @Override
    public int getContentLayout(IMMessageBase message) {
        return R.layout.r2;
    }
}
