/*
 * Renders gift messages by reusing the base message row and filling the inflated gift layout with
 * the gift image, subject and diamond count. The data comes from the message's GiftAttachment.
 * When that attachment has no gift image, the fields are first copied in from the message's remote
 * extension map. newInstance builds a holder tied to one MessageAdapter.
 */
package com.ixrovio.im.session.viewholder;

import android.text.TextUtils;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.R;
import com.ixrovio.im.msg.IMMessageWrapper;
import com.ixrovio.im.msg.attachment.GiftAttachment;
import com.ixrovio.im.session.MessageAdapter;
import com.mivomex.common.util.CommonUtils;
import com.mivomex.common.util.ConvertUtils;
import com.elralix.ui.recycleview.BaseViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.Map;

public class MsgViewHolderGift extends BaseMsgViewHolder {

    public MsgViewHolderGift(MessageAdapter adapter) {
        super(adapter);
    }

    public static MsgViewHolderGift newInstance(MessageAdapter adapter) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{adapter}, null, true, 1403, 0);
        if (patchResult.isSupported) {
            return (MsgViewHolderGift) patchResult.result;
        }
        AppMethodBeat.i(41543);
        MsgViewHolderGift msgViewHolderGift = new MsgViewHolderGift(adapter);
        AppMethodBeat.o(41543);
        return msgViewHolderGift;
    }

    /**
     * Handed to the base initContentView, which inflates it into the row's content container.
     */
    @Override
    public int getContentLayout() {
        return R.layout.im_msg_item_gift;
    }

    @Override
    public void bindMessage(BaseViewHolder holder, IMMessageWrapper item, int position) {
        if (PatchDispatcher.dispatch(new Object[]{holder, item, new Integer(position)}, this, false, 1403, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(41544);
        // super.bindMessage must run first. It inflates im_msg_item_gift into the content container, so the
        // gift view ids exist only after it.
        super.bindMessage(holder, item, position);
        YppImageView ivGiftImage = holder.getView(R.id.message_item_gift_image);
        TextView tvGiftSubject = holder.getView(R.id.tvGiftSubject);
        TextView tvDiamond = holder.getView(R.id.tvDiamond);
        // The attachment is cast without checking, so this holder must only receive messages whose
        // attachment is a GiftAttachment.
        GiftAttachment attachment = (GiftAttachment) item.getMessage().getAttachment();
        // A null or empty gift image triggers the fallback; the values are written into the
        // attachment, so later binds of the same message skip it. Example: a remote diamond of
        // "520" becomes 520L via ConvertUtils.toLong and shows as 520.
        if (TextUtils.isEmpty(attachment.getGiftImg())) {
            Map<String, Object> remote = item.getMessage().getRemoteExtension();
            attachment.setGiftImg(CommonUtils.getString(remote, "giftImg"));
            attachment.setContent(CommonUtils.getString(remote, "subject"));
            attachment.setDiamond(ConvertUtils.toLong(CommonUtils.getString(remote, "diamond")));
        }
        ivGiftImage.load(attachment.getGiftImg());
        tvDiamond.setText(String.valueOf(attachment.getDiamond()));
        tvGiftSubject.setText(attachment.getContent());
        AppMethodBeat.o(41544);
    }
}
