/*
 * Shows a generic card message and follows the card's scheme when it is tapped. The card carries a
 * thumbnail, a heading, a body, a card type and an entry label. bindContent reads every field from
 * the CommonCardAttachment and picks the heading by message direction. onContentClick routes to
 * the scheme with ARouter and then records a click event that carries the scheme. Both methods
 * return early when the attachment is missing, and the click also returns early when the scheme is
 * empty.
 */
package com.bx.im.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.baseim.extension.session.CommonCardAttachment;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMessageCommonCard;
import com.bx.core.analytics.AliyunAnalyticUtils;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class MsgViewHolderCommonCard extends MsgViewHolderBase {

    public MsgViewHolderCommonCard(MessageAdapter adapter) {
        super(adapter);
    }

    public static MsgViewHolderCommonCard createCommonCardViewHolder(MessageAdapter adapter) {
        AppMethodBeat.i(44886);
        MsgViewHolderCommonCard msgViewHolderCommonCard = new MsgViewHolderCommonCard(adapter);
        AppMethodBeat.o(44886);
        return msgViewHolderCommonCard;
    }

    @Override
    public void onContentClick(IMMessageBase message) {
        AppMethodBeat.i(44888);
        CommonCardAttachment attachment = ((IMMessageCommonCard) message).getAttachment();
        // Without an attachment or a scheme there is no route to follow, so neither navigation nor
        // the analytics event happens.
        if (attachment == null || TextUtils.isEmpty(attachment.scheme)) {
            AppMethodBeat.o(44888);
            return;
        }
        // A routing failure is caught and only logged with the scheme and message, so the click
        // event below is still tracked.
        try {
            ARouter.getInstance().build(attachment.scheme).navigation();
        } catch (Exception e) {
            LogUtil.log("MsgViewHolderCommonCard onContentClicked error scheme = " + attachment.scheme + " , e = " + e.getMessage());
        }
        // The event is sent whether or not navigation succeeded, and its only property is the
        // scheme.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("scheme", attachment.scheme);
        AliyunAnalyticUtils.trackEventLegacyWithProps("page_MessageChat", "event_clickCardInMessageChat", "ElementId-A8GABDB5", hashMap);
        AppMethodBeat.o(44888);
    }

    @Override
    public void bindContent(BaseViewHolder helper, IMMessageBase message, int position) {
        AppMethodBeat.i(44887);
        CommonCardAttachment commonCardAttachment = ((IMMessageCommonCard) message).getAttachment();
        if (commonCardAttachment == null) {
            AppMethodBeat.o(44887);
            return;
        }
        YppImageView imageView = (YppImageView) findView(helper, R.id.w3);
        TextView textView = (TextView) findView(helper, R.id.q9);
        TextView textView2 = (TextView) findView(helper, R.id.R7);
        TextView textView3 = (TextView) findView(helper, R.id.G7);
        TextView textView4 = (TextView) findView(helper, R.id.g8);
        Group group = (Group) findView(helper, R.id.n7);
        // The group is shown only for a non-empty title, so a card with no title hides every view
        // that the group references.
        if (TextUtils.isEmpty(commonCardAttachment.title)) {
            group.setVisibility(View.GONE);
        } else {
            group.setVisibility(View.VISIBLE);
        }
        // Incoming messages, and outgoing ones with no fromContent, show the title; outgoing
        // messages that have fromContent show it instead. For example, a sent card with title "A"
        // and fromContent "B" shows "B", while the same card when received shows "A".
        if (TextUtils.isEmpty(commonCardAttachment.fromContent) || isIncoming(message)) {
            textView.setText(commonCardAttachment.title);
        } else {
            textView.setText(commonCardAttachment.fromContent);
        }
        textView2.setText(commonCardAttachment.messageContent);
        textView3.setText(commonCardAttachment.cardType);
        textView4.setText(commonCardAttachment.enter);
        // The end drawable L0 appears only when the card has a scheme. Otherwise all compound
        // drawables are cleared explicitly, so no drawable from an earlier binding remains.
        if (!TextUtils.isEmpty(commonCardAttachment.scheme)) {
            textView4.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.L0, 0);
        } else {
            textView4.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        // G0 is displayed until the thumbnail URL finishes loading.
        imageView.setPlaceholderResource(R.drawable.G0);
        imageView.loadUrl(commonCardAttachment.thumbnail);
        AppMethodBeat.o(44887);
    }

    @Override
    public int getContentLayout(IMMessageBase message) {
        return R.layout.q2;
    }
}
