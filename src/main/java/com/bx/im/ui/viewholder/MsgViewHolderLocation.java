/*
 * Shows a location message as its address text. On tap, it hands the attachment's coordinates and
 * address to the location provider from NimUIKit to open them. bindContent only fills the address
 * into the fixed content layout.
 */
package com.bx.im.ui.viewholder;

import android.widget.TextView;

import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMessageLocation;
import com.bx.im.MessageAdapter;
import com.bx.im.NimUIKit;
import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.imservice.attchment.ILocationAttachment;

public class MsgViewHolderLocation extends MsgViewHolderBase {
    public MsgViewHolderLocation(MessageAdapter adapter) {
        super(adapter);
    }

    public static MsgViewHolderLocation create(MessageAdapter adapter) {
        AppMethodBeat.i(44911);
        MsgViewHolderLocation msgViewHolderLocation = new MsgViewHolderLocation(adapter);
        AppMethodBeat.o(44911);
        return msgViewHolderLocation;
    }

    @Override
    public void onContentClick(IMMessageBase imMessage) {
        AppMethodBeat.i(44913);
        // A tap that arrives with no context or no message is ignored.
        if (context == null || imMessage == null) {
            AppMethodBeat.o(44913);
            return;
        }

        // The cast assumes this holder only gets messages whose attachment is an
        // ILocationAttachment. Longitude is passed before latitude.
        ILocationAttachment locationAttachment = (ILocationAttachment) imMessage.getMsgAttachment();
        NimUIKit.getLocationProvider().openLocation(context, locationAttachment.getLongitude(), locationAttachment.getLatitude(), locationAttachment.getAddress());
        AppMethodBeat.o(44913);
    }

    @Override
    public void bindContent(BaseViewHolder holder, IMMessageBase imMessage, int position) {
        AppMethodBeat.i(44912);
        IMMessageLocation imMessageLocation = (IMMessageLocation) imMessage;
        ILocationAttachment iLocationAttachment = imMessageLocation.getLocationAttachment();
        TextView tvAddress = findView(holder, R.id.V9);
        tvAddress.setText(iLocationAttachment.getAddress());
        AppMethodBeat.o(44912);
    }

    @Override
    public int getContentLayout(IMMessageBase imMessage) {
        return R.layout.P0;
    }


}
