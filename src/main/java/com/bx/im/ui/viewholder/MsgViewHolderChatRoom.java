/*
 * Renders a shared chat-room message as a card and opens that room when the card is tapped. The
 * adapter takes the layout from getContentLayout, and bindContent fills it from the message's
 * ChatRoomShareAttachment. onContentClick routes the attachment's scheme through ARouter, but only
 * after JoinChatRoomHelp allows joining from the current context.
 */
package com.bx.im.ui.viewholder;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.basecontainer.service.JoinChatRoomHelp;
import com.bx.baseim.extension.session.ChatRoomShareAttachment;
import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMessageChatRoomShare;
import com.bx.core.common.YppImageLoader;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseViewHolder;
import com.velvatra.util.base.ResourceUtils;

public class MsgViewHolderChatRoom extends MsgViewHolderBase {

    public MsgViewHolderChatRoom(MessageAdapter adapter) {
        super(adapter);
    }

    /**
     * Static factory that builds the holder for the given adapter exactly as the constructor does,
     * between the paired AppMethodBeat calls.
     */
    public static MsgViewHolderChatRoom createChatRoomViewHolder(MessageAdapter adapter) {
        AppMethodBeat.i(44883);
        MsgViewHolderChatRoom msgViewHolderChatRoom = new MsgViewHolderChatRoom(adapter);
        AppMethodBeat.o(44883);
        return msgViewHolderChatRoom;
    }

    @Override
    public void onContentClick(IMMessageBase message) {
        AppMethodBeat.i(44885);
        ChatRoomShareAttachment chatRoomAttachment = ((IMMessageChatRoomShare) message).getChatRoomAttachment();
        // Navigation happens only when canJoinChatRoom returns true for this context; otherwise
        // the tap does nothing. The scheme string is parsed into a Uri so ARouter builds the route
        // from the full link.
        if (JoinChatRoomHelp.canJoinChatRoom(context))
            ARouter.getInstance().build(Uri.parse(chatRoomAttachment.chatRoomScheme)).navigation(context);
        AppMethodBeat.o(44885);
    }

    @Override
    public void bindContent(BaseViewHolder helper, IMMessageBase message, int position) {
        AppMethodBeat.i(44884);
        ChatRoomShareAttachment chatRoomAttachment = ((IMMessageChatRoomShare) message).getChatRoomAttachment();
        // A share message without an attachment leaves the views unchanged. The closing
        // AppMethodBeat call is repeated here so both exits make it.
        if (chatRoomAttachment == null) {
            AppMethodBeat.o(44884);
            return;
        }
        TextView textView = (TextView) findView(helper, R.id.D9);
        ImageView imageView = (ImageView) findView(helper, R.id.L2);
        TextView textView2 = (TextView) findView(helper, R.id.L9);
        // The host line is the R.string.E format string filled with chatRoomPreside, and the icon
        // is loaded rounded through YppImageLoader.
        textView.setText(ResourceUtils.formatString(R.string.E, chatRoomAttachment.chatRoomPreside));
        YppImageLoader.getInstance().displayRoundedImage(imageView, chatRoomAttachment.chatRoomIcon);
        textView2.setText(chatRoomAttachment.chatRoomTitle);
        AppMethodBeat.o(44884);
    }

    @Override
    public int getContentLayout(IMMessageBase message) {
        return R.layout.p2;
    }
}
