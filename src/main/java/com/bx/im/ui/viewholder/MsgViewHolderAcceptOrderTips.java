/*
 * Shows an order-acceptance tip message as a title and a body text, with the sender hidden.
 * bindContent casts the message to IMMessageAcceptTips and copies only the non-empty fields of its
 * attachment into the layout's two text views.
 */
package com.bx.im.ui.viewholder;

import android.text.TextUtils;
import android.widget.TextView;

import com.bx.baseim.extension.session.AcceptOrderTipsAttachment;
import com.bx.baseim.msg.IMMessageAcceptTips;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseViewHolder;

/**
 * 接单库-提示消息
 */
public class MsgViewHolderAcceptOrderTips extends MsgViewHolderBase {
    public MsgViewHolderAcceptOrderTips(MessageAdapter adapter) {
        super(adapter);
    }

    public static MsgViewHolderAcceptOrderTips create(MessageAdapter adapter) {
        AppMethodBeat.i(44841);
        MsgViewHolderAcceptOrderTips msgViewHolderAcceptTips = new MsgViewHolderAcceptOrderTips(adapter);
        AppMethodBeat.o(44841);
        return msgViewHolderAcceptTips;
    }

    /**
     * Returns true for every message, so these tips never show a sender.
     */
    @Override
    public boolean isHiddenSender(IMMessageBase message) {
        return true;
    }

    @Override
    public int getContentLayout(IMMessageBase message) {
        return R.layout.M1;
    }

    @Override
    public void bindContent(BaseViewHolder holder, IMMessageBase message, int position) {
        AppMethodBeat.i(44842);
        // The cast assumes the adapter only routes IMMessageAcceptTips messages to this holder.
        IMMessageAcceptTips imMsg = (IMMessageAcceptTips) message;
        AcceptOrderTipsAttachment htRyMsgAttachment = imMsg.getAttachment();
        // A missing attachment leaves both text views untouched.
        if (htRyMsgAttachment == null) {
            AppMethodBeat.o(44842);
            return;
        }
        String titleStr = htRyMsgAttachment.getTitle();
        String msgStr = htRyMsgAttachment.getMsg();
        TextView title = findView(holder, R.id.q9);
        TextView msg = findView(holder, R.id.R7);
        // An empty or null title or body skips setText, so that view keeps whatever text it
        // currently holds.
        if (!TextUtils.isEmpty(titleStr)) {
            title.setText(titleStr);
        }
        if (!TextUtils.isEmpty(msgStr)) {
            msg.setText(msgStr);
        }
        AppMethodBeat.o(44842);
    }
}
