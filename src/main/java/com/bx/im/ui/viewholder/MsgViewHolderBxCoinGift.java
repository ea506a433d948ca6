/*
 * Renders coin gift messages. The layout depends on the message direction, and bindContent looks
 * up the gift image, background, title and hint views and passes them to bindGiftView. Tapping the
 * bubble asks EffectManager for an effect model and posts it to the view model's effectLiveData.
 * Each method wraps its body in matching AppMethodBeat.i and AppMethodBeat.o calls with the same
 * id.
 */
package com.bx.im.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMessageBxCoinGift;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.im.gift.EffectManager;
import com.bx.im.gift.EffectModel;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.LuxScreenUtil;

public class MsgViewHolderBxCoinGift extends MsgViewHolderBase {

    public MsgViewHolderBxCoinGift(MessageAdapter adapter) {
        super(adapter);
    }

    /**
     * Factory that only adds the trace calls around the constructor.
     */
    public static MsgViewHolderBxCoinGift create(MessageAdapter adapter) {
        AppMethodBeat.i(44875);
        MsgViewHolderBxCoinGift holder = new MsgViewHolderBxCoinGift(adapter);
        AppMethodBeat.o(44875);
        return holder;
    }

    @Override
    public void onContentClick(IMMessageBase message) {
        AppMethodBeat.i(44878);
        // A null effect model leaves the live data untouched, so nothing is posted.
        EffectModel effectModel = EffectManager.INSTANCE.createEffectModel(message, true, null);
        if (effectModel != null) {
            adapter.getViewModel().effectLiveData.setValue(effectModel);
        }
        AppMethodBeat.o(44878);
    }

    @Override
    public int getContentLayout(IMMessageBase item) {
        AppMethodBeat.i(44876);
        // Incoming and outgoing gifts use different layouts. Because the base class inflates
        // content only once per row, the direction of the first item bound to a row decides its
        // layout.
        int layout = isIncoming(item) ? R.layout.s2 : R.layout.t2;
        AppMethodBeat.o(44876);
        return layout;
    }

    @Override
    public void bindContent(BaseViewHolder holder, IMMessageBase item, int pos) {
        AppMethodBeat.i(44877);
        YppImageView giftImage = findView(holder, R.id.Z3);
        YppImageView bgImage = findView(holder, R.id.V);
        TextView tvTitle = findView(holder, R.id.E9);
        TextView tvHint = findView(holder, R.id.ta);
        bindGiftView(item, giftImage, bgImage, tvTitle, tvHint);
        AppMethodBeat.o(44877);
    }

    public final void bindGiftView(IMMessageBase item, YppImageView giftImage, YppImageView bgImage, TextView tvTitle, TextView tvHint) {
        AppMethodBeat.i(44879);
        // The cast requires every item bound here to be an IMMessageBxCoinGift.
        IMMessageBxCoinGift iMMessageBxCoinGift = (IMMessageBxCoinGift) item;
        giftImage.setPlaceholderResource(R.drawable.I0);
        giftImage.setErrorResource(R.drawable.I0);
        giftImage.loadUrl(iMMessageBxCoinGift.getGiftAttachment().getGiftImg());
        // The direction selects the background field, fallback drawable, title string and amount:
        // received gifts show getTargetAmount and sent ones show getAmount.
        if (isIncoming(item)) {
            //收到的入帐banner
            String toBgImg = iMMessageBxCoinGift.getGiftAttachment().getToBgImg();
            // Without a custom background URL, the bundled drawable is loaded directly. With one,
            // that same drawable serves as the placeholder and error image while the URL loads.
            if (TextUtils.isEmpty(toBgImg)) {
                bgImage.setCorner(LuxScreenUtil.dp2px(8), 2);
                bgImage.loadResource(R.drawable.U);
            } else {
                bgImage.setPlaceholderResource(R.drawable.U);
                bgImage.setErrorResource(R.drawable.U);
                bgImage.setCorner(LuxScreenUtil.dp2px(8), 2);
                bgImage.loadUrl(toBgImg);
            }
            tvTitle.setText(context.getString(R.string.Z2, iMMessageBxCoinGift.getGiftAttachment().getTitle()));
            // The hint view is hidden entirely when the attachment hides the amount, and shown
            // again otherwise so a recycled row does not stay hidden.
            if (iMMessageBxCoinGift.getGiftAttachment().isHiddenAmount()) {
                tvHint.setVisibility(View.GONE);
            } else {
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText(context.getString(R.string.c3, iMMessageBxCoinGift.getGiftAttachment().getTargetAmount()));
            }

        } else {
            //打赏的呢
            String fromBgImg = iMMessageBxCoinGift.getGiftAttachment().getFromBgImg();
            // Same fallback rule as the received branch, with the sender-side drawable and a
            // different corner argument.
            if (TextUtils.isEmpty(fromBgImg)) {
                bgImage.setCorner(LuxScreenUtil.dp2px(8), 4);
                bgImage.loadResource(R.drawable.V);
            } else {
                bgImage.setPlaceholderResource(R.drawable.V);
                bgImage.setErrorResource(R.drawable.V);
                bgImage.setCorner(LuxScreenUtil.dp2px(8), 4);
                bgImage.loadUrl(fromBgImg);
            }
            tvTitle.setText(context.getString(R.string.e3, iMMessageBxCoinGift.getGiftAttachment().getTitle()));
            if (iMMessageBxCoinGift.getGiftAttachment().isHiddenAmount()) {
                tvHint.setVisibility(View.GONE);
            } else {
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText(context.getString(R.string.f3, iMMessageBxCoinGift.getGiftAttachment().getAmount()));
            }

        }
        AppMethodBeat.o(44879);
    }


}
