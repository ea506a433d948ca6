/*
 * Shows chat messages as a multi-type list and decides which rows carry a time label.
 * addMessagesForward and addMessagesBackward only compute labels; they do not change the list
 * data. Both methods record the local ids of labelled messages in a set, and isTimeShown answers
 * from that set. Forward batches are walked from last to first against latestMessage with a
 * five-minute gap. Backward batches are walked in order against timeAnchorMessage with a
 * two-minute gap. Both anchors persist between calls, so the labels depend on the order of the
 * calls.
 */
package com.ixrovio.im.session;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.helper.IPictureLargeListener;
import com.ixrovio.im.msg.IMMessageWrapper;
import com.ixrovio.im.session.viewholder.MsgViewHolderCouple;
import com.ixrovio.im.session.viewholder.MsgViewHolderEmoticon;
import com.ixrovio.im.session.viewholder.MsgViewHolderGift;
import com.ixrovio.im.session.viewholder.MsgViewHolderImage;
import com.ixrovio.im.session.viewholder.MsgViewHolderText;
import com.ixrovio.im.session.viewholder.MsgViewHolderUnknown;
import com.ixrovio.im.session.viewholder.MsgViewHolderWarn;
import com.ixrovio.im.session.viewholder.MsgViewHolderWarnMoney;
import com.elralix.ui.recycleview.BaseMultiItemQuickAdapter;
import com.elralix.ui.recycleview.BaseViewHolder;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 消息展示Adapter
 */
public class MessageAdapter extends BaseMultiItemQuickAdapter<IMMessageWrapper, BaseViewHolder> {
    /**
     * A message is labelled exactly when its local id is in this set.
     */
    private Set<String> timeTagMsgIds = new HashSet<>();
    private String chatTargetId;
    private long anchorTime;

    /**
     * Anchor for forward batches. It moves to each newly labelled message, so after a batch it
     * holds the oldest labelled message of that batch.
     */
    private IMMessageWrapper latestMessage;
    /** 时间锚点 */
    private IMMessageWrapper timeAnchorMessage;

    /**
     * Registers eight holders, each keyed by an item type code of IMMessageWrapper.
     */
    public MessageAdapter(List<IMMessageWrapper> data, IPictureLargeListener pictureLargeListener) {
        super(data);
        AppMethodBeat.i(41370);
        addItemType(1, MsgViewHolderText.newInstance(this));

        addItemType(117, new MsgViewHolderWarn());

        addItemType(2, MsgViewHolderImage.newInstance(this, pictureLargeListener));

        addItemType(204, MsgViewHolderGift.newInstance(this));

        addItemType(-1, MsgViewHolderUnknown.newInstance(this));

        addItemType(714, new MsgViewHolderWarnMoney());

        addItemType(2020, new MsgViewHolderCouple(this));

        addItemType(21, new MsgViewHolderEmoticon(this));

        AppMethodBeat.o(41370);
    }

    /** The position of the newest row (the last), 0 for an empty list. */
    public int getBottomPosition() {
        return Math.max(getItemCount() - 1, 0);
    }

    public void setChatTargetId(String chatTargetId) {
        this.chatTargetId = chatTargetId;
    }

    public void setAnchorTime(long anchorTime) {
        this.anchorTime = anchorTime;
    }

    /** The time of the newest sent message the other side has read, 0 before any. */
    public long getAnchorTime() {
        return anchorTime;
    }

    /** 该条消息是否需要显示时间标签 */
    public boolean isTimeShown(IMMessageWrapper user) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{user}, this, false, 1397, 0);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(41373);
        // Messages that share a local id also share one label.
        boolean shown = timeTagMsgIds.contains(user.getLocalMsgId());
        AppMethodBeat.o(41373);
        return shown;
    }

    public void addMessagesForward(List<IMMessageWrapper> newMsgs) {
        if (PatchDispatcher.dispatch(new Object[]{newMsgs}, this, false, 1397, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(41375);
        // An empty batch leaves both anchors unchanged.
        if (newMsgs.isEmpty()) {
            AppMethodBeat.o(41375);
            return;
        }

        if (latestMessage == null) {
            // On the first batch both anchors become its last message. That message is then
            // compared with itself, a gap of 0, so it gets no label.
            timeAnchorMessage = latestMessage = newMsgs.get(newMsgs.size() - 1);
        }
        IMMessageWrapper anchorTag = latestMessage;
        // 从列表末尾往前，与锚点相差5分钟及以上的消息显示时间标签
        for (int i = newMsgs.size() - 1; i >= 0; i--) {
            IMMessageWrapper message = newMsgs.get(i);
            if (shouldShowTimeTag(message, anchorTag)) {
                // The anchor moves only on a labelled message, so each gap is measured from the
                // most recent label.
                anchorTag = latestMessage = message;
            }
        }
        AppMethodBeat.o(41375);
    }

    public void addMessagesBackward(List<IMMessageWrapper> olderMsgs) {
        if (PatchDispatcher.dispatch(new Object[]{olderMsgs}, this, false, 1397, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(41377);
        if (olderMsgs.isEmpty()) {
            AppMethodBeat.o(41377);
            return;
        }

        if (timeAnchorMessage == null) {
            // With no anchor yet, the first older message is compared with itself and stays
            // unlabelled.
            timeAnchorMessage = olderMsgs.get(0);
        }
        // 与时间锚点相差2分钟及以上的消息显示时间标签，并成为新的锚点
        for (IMMessageWrapper message : olderMsgs) {
            IMMessageWrapper anchorTag = timeAnchorMessage;
            long lastMessageTime = anchorTag.getMessageTime();
            // Example with an anchor at 0 and messages at 1 and 3 minutes: 1 is unlabelled, while
            // 3 is labelled and becomes the anchor. A message older than the anchor gives a
            // negative difference and stays unlabelled.
            if (message.getMessageTime() - lastMessageTime < 120000L) {
                setTimeTagShown(message, false);
            } else {
                setTimeTagShown(message, true);
                timeAnchorMessage = message;
            }
        }
        AppMethodBeat.o(41377);
    }

    private boolean shouldShowTimeTag(IMMessageWrapper user, IMMessageWrapper anchorTag) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{user, anchorTag}, this, false, 1397, 3);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(41378);
        boolean result = false;

        // A null anchor always labels the message.
        if (anchorTag == null) {
            setTimeTagShown(user, true);
            result = true;
        } else {
            long lastMessageTime = anchorTag.getMessageTime();
            // < 5min
            if (lastMessageTime - user.getMessageTime() < 300000L) {
                setTimeTagShown(user, false);
            } else { // >= 5min
                setTimeTagShown(user, true);
                result = true;
            }
        }
        AppMethodBeat.o(41378);
        return result;
    }

    private void setTimeTagShown(IMMessageWrapper user, boolean shown) {
        if (PatchDispatcher.dispatch(new Object[]{user, new Boolean(shown)}, this, false, 1397, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(41380);

        // Adding and removing ids in a set are idempotent, so recomputing the same message is
        // harmless.
        if (shown) {
            timeTagMsgIds.add(user.getLocalMsgId());
        } else {
            timeTagMsgIds.remove(user.getLocalMsgId());
        }
        AppMethodBeat.o(41380);
    }
}
