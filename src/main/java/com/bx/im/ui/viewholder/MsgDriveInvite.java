/*
 * Fills a game drive-invite chat bubble from the message attachment. It shows a title joined from
 * category, level and play method, a room icon with a placeholder, the room name, and a count line
 * colored in three spans. bindContent casts the base message to IMMessageGameDriveInvite and reads
 * every value from its attachment. Taps on the content do nothing.
 */
package com.bx.im.ui.viewholder;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMessageGameDriveInvite;
import com.bx.im.MessageAdapter;
import com.bx.im.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;

@Deprecated
public class MsgDriveInvite extends MsgViewHolderBase {

    public MsgDriveInvite(MessageAdapter adapter) {
        super(adapter);
    }

    public static MsgDriveInvite create(MessageAdapter adapter) {
        AppMethodBeat.i(44832);
        MsgDriveInvite msgDriveInvite = new MsgDriveInvite(adapter);
        AppMethodBeat.o(44832);
        return msgDriveInvite;
    }

    @Override
    public void bindContent(BaseViewHolder holder, IMMessageBase base, int position) {
        AppMethodBeat.i(44833);
        TextView title = (TextView) findView(holder, R.id.U9);
        YppImageView yppImageView = (YppImageView) findView(holder, R.id.l6);
        TextView roomName = (TextView) findView(holder, R.id.ha);
        TextView countTip = (TextView) findView(holder, R.id.T9);
        // Any other message type reaching this holder throws ClassCastException here.
        IMMessageGameDriveInvite message = (IMMessageGameDriveInvite) base;
        String category = message.getAttachment().getCatName();
        String disLevel = message.getAttachment().getLevel();
        String gameType = message.getAttachment().getPlayMethod();
        String roomIconUrl = message.getAttachment().getAvatar();
        String nowCount = message.getAttachment().getCurrentCount();
        String name = message.getAttachment().getRoomName();
        String maxCount = message.getAttachment().getTotalCount();
        // For example, category "A", level "B" and method "C" give "A·B·C". A null value prints as
        // "null".
        title.setText(String.format("%s·%s·%s", category, disLevel, gameType));
                yppImageView.setPlaceholderResource(R.drawable.G0);
        yppImageView.loadUrl(roomIconUrl);
        roomName.setText(name);
        String nowStatus = context.getString(R.string.a3);
        // nowCountTip is "/" + maxCount + the R.string.a text. With current "3" and max "5", the
        // full text reads status + "3" + "/5" + suffix.
        String nowCountTip = String.format("/%s%s", maxCount , context.getString(R.string.a));
        SpannableStringBuilder sb = new SpannableStringBuilder(nowStatus + nowCount + nowCountTip);
        ForegroundColorSpan blackSpannable = new ForegroundColorSpan(Color.parseColor("#9B9B9B"));
        ForegroundColorSpan greySpannable = new ForegroundColorSpan(Color.parseColor("#2F2F2F"));
        // Span bounds are cumulative string lengths. With a 4-character status and count "3", the
        // spans cover 0–4, 4–5 and 5 to the end. The status and the tail use #9B9B9B, while the
        // count in between uses the darker #2F2F2F.
        sb.setSpan(blackSpannable, 0, nowStatus.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.setSpan(greySpannable, nowStatus.length(), (nowStatus + nowCount).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#9B9B9B")), (nowStatus + nowCount).length(), (nowStatus + nowCount + nowCountTip).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        countTip.setText(sb);
        AppMethodBeat.o(44833);
    }

    @Override
    public int getContentLayout(IMMessageBase base) {
        return R.layout.k2;
    }

    @Override
    public void onContentClick(IMMessageBase imMessageBase) {

    }
}
