/*
 * Binds chat messages to rows by registering one view-holder delegate per IMMsgType code, so the
 * base multi-item adapter picks a layout from each message's type. It also keeps shared state: a
 * set of message UUIDs read by isSelected, and the last marked message used by markTimeNodes.
 * markTimeNodes walks a batch in order and, through updateTimeSelection and updateSelection, puts
 * into that set each message whose getTime() lies at least 300 * 1000 from the previously marked
 * one, and takes the rest out. Child-view events from holders reach the screen through
 * dispatchChildClick and the single OnItemChildClickListener.
 */
package com.bx.im;

import android.text.TextUtils;

import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMsgType;
import com.bx.im.ui.MessageViewModel;
import com.bx.im.ui.viewholder.MsgDriveInvite;
import com.bx.im.ui.viewholder.MsgViewHolderAVChat;
import com.bx.im.ui.viewholder.MsgViewHolderAcceptOrderTips;
import com.bx.im.ui.viewholder.MsgViewHolderActivity;
import com.bx.im.ui.viewholder.MsgViewHolderAudio;
import com.bx.im.ui.viewholder.MsgViewHolderBxCoinGift;
import com.bx.im.ui.viewholder.MsgViewHolderCard;
import com.bx.im.ui.viewholder.MsgViewHolderChatRoom;
import com.bx.im.ui.viewholder.MsgViewHolderCommonCard;
import com.bx.im.ui.viewholder.MsgViewHolderCustomer;
import com.bx.im.ui.viewholder.MsgViewHolderDynamicSticker;
import com.bx.im.ui.viewholder.MsgViewHolderGame;
import com.bx.im.ui.viewholder.MsgViewHolderGift;
import com.bx.im.ui.viewholder.MsgViewHolderGodSkill;
import com.bx.im.ui.viewholder.MsgViewHolderHailDivider;
import com.bx.im.ui.viewholder.MsgViewHolderImage;
import com.bx.im.ui.viewholder.MsgViewHolderLocation;
import com.bx.im.ui.viewholder.MsgViewHolderOrderOperate;
import com.bx.im.ui.viewholder.MsgViewHolderOrderService;
import com.bx.im.ui.viewholder.MsgViewHolderRecentTimeline;
import com.bx.im.ui.viewholder.MsgViewHolderShareTimeline;
import com.bx.im.ui.viewholder.MsgViewHolderSticker;
import com.bx.im.ui.viewholder.MsgViewHolderSysTip;
import com.bx.im.ui.viewholder.MsgViewHolderSystemHint;
import com.bx.im.ui.viewholder.MsgViewHolderText;
import com.bx.im.ui.viewholder.MsgViewHolderUserInfoCard;
import com.bx.im.ui.viewholder.pattern.MsgVHPattern11;
import com.bx.im.ui.viewholder.pattern.MsgVHPattern13;
import com.bx.im.ui.viewholder.pattern.MsgVHPattern17;
import com.bx.im.ui.viewholder.pattern.MsgVHPattern18;
import com.bx.im.ui.viewholder.pattern.MsgVHPattern19;
import com.bx.im.ui.viewholder.pattern.MsgVHPattern2;
import com.bx.im.ui.viewholder.pattern.MsgVHPattern20;
import com.bx.im.ui.viewholder.pattern.MsgVHPattern21;
import com.bx.im.ui.viewholder.pattern.MsgVHPattern22;
import com.bx.im.ui.viewholder.pattern.MsgVHPattern23;
import com.bx.im.ui.viewholder.pattern.MsgVHPattern24;
import com.bx.im.ui.viewholder.pattern.MsgVHPattern28;
import com.bx.im.ui.viewholder.pattern.MsgVHPattern3;
import com.bx.im.ui.viewholder.pattern.MsgVHPattern30;
import com.bx.im.ui.viewholder.pattern.MsgVHPattern34;
import com.bx.im.ui.viewholder.pattern.MsgVHPattern4;
import com.bx.im.ui.viewholder.pattern.MsgVHPattern5;
import com.bx.im.ui.viewholder.pattern.MsgVHPattern6;
import com.bx.im.ui.viewholder.pattern.MsgVHPatternDefault;
import com.bx.im.ui.viewholder.pattern.MsgVHPatternGameInvite;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.adapter.BaseMultiItemQuickAdapter;
import com.velvatra.adapter.BaseViewHolder;
import com.elralix.ui.recycleview.stick.OnItemEventListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageAdapter extends BaseMultiItemQuickAdapter<IMMessageBase, BaseViewHolder> {
    /**
     * Assigned in the constructor and exposed to holders through getViewModel.
     */
    public MessageViewModel viewModel;
    public MessageAdapter.OnItemChildClickListener onItemChildClickListener;
    public long lastTime = -1;
    /**
     * Last message marked as a time node, kept between markTimeNodes calls when saveLast is true
     * so the next batch compares against it.
     */
    public IMMessageBase lastTimeMessage;

    public boolean selectionMode = false;
    /**
     * UUIDs of selected messages; as a HashSet, adding the same UUID twice keeps one entry and
     * removing an absent one does nothing. markTimeNodes also writes into this set.
     */
    public Set<String> selectedUuids = new HashSet<>();

    public MessageAdapter(List<IMMessageBase> data, OnItemEventListener onItemEventListener, MessageViewModel viewModel) {
        super(data);
        AppMethodBeat.i(38536);
        this.viewModel = viewModel;
        // Each call maps one type code to a fresh delegate built with this adapter. Several codes
        // reuse one holder class: UNKNOWN falls back to the text holder, PATTERN_25 uses
        // MsgVHPattern2, and both coin-gift directions and both PATTERN_28 directions share a
        // class.
        this.addItemViewDelegate(IMMsgType.TEXT.getType(), MsgViewHolderText.create(this));
        this.addItemViewDelegate(IMMsgType.STICKER.getType(), MsgViewHolderSticker.create(this));
        // Only this holder, MsgViewHolderSystemHint and MsgVHPattern13 receive the item event
        // listener; the adapter keeps no other reference to it.
        this.addItemViewDelegate(IMMsgType.SYS_TIP.getType(), MsgViewHolderSysTip.create(this, onItemEventListener));
        this.addItemViewDelegate(IMMsgType.AUDIO.getType(), MsgViewHolderAudio.create(this));
        this.addItemViewDelegate(IMMsgType.AV_CHAT.getType(), MsgViewHolderAVChat.create(this));
        this.addItemViewDelegate(IMMsgType.CARD.getType(), MsgViewHolderCard.create(this));
        this.addItemViewDelegate(IMMsgType.IMAGE.getType(), MsgViewHolderImage.create(this));
        this.addItemViewDelegate(IMMsgType.LOCATION.getType(), MsgViewHolderLocation.create(this));
        this.addItemViewDelegate(IMMsgType.UNKNOWN.getType(), MsgViewHolderText.create(this));
        this.addItemViewDelegate(IMMsgType.GIFT.getType(), MsgViewHolderGift.createGiftViewHolder(this));
        this.addItemViewDelegate(IMMsgType.GIFT_BX_COIN_RECEIVE.getType(), MsgViewHolderBxCoinGift.create(this));
        this.addItemViewDelegate(IMMsgType.GIFT_BX_COIN_SEND.getType(), MsgViewHolderBxCoinGift.create(this));
        this.addItemViewDelegate(IMMsgType.GOD_SKILL.getType(), MsgViewHolderGodSkill.createGodSkillViewHolder(this));
        this.addItemViewDelegate(IMMsgType.GAME.getType(), MsgViewHolderGame.createGameViewHolder(this));
        this.addItemViewDelegate(IMMsgType.SHARE_TIMELINE.getType(), MsgViewHolderShareTimeline.create(this));
        this.addItemViewDelegate(IMMsgType.ORDER_SERVICE.getType(), MsgViewHolderOrderService.create(this));
        this.addItemViewDelegate(IMMsgType.ACTIVITY.getType(), MsgViewHolderActivity.create(this));
        this.addItemViewDelegate(IMMsgType.DRIVE_INVITE.getType(), MsgDriveInvite.create(this));
        this.addItemViewDelegate(IMMsgType.CHAT_ROOM_SHARE.getType(), MsgViewHolderChatRoom.createChatRoomViewHolder(this));
        this.addItemViewDelegate(IMMsgType.DYNAMIC_STICKER.getType(), MsgViewHolderDynamicSticker.createDynamicStickerViewHolder(this));
        this.addItemViewDelegate(IMMsgType.ORDER_OPERATE.getType(), MsgViewHolderOrderOperate.create(this));
        this.addItemViewDelegate(IMMsgType.SYSTEM_HINT.getType(), MsgViewHolderSystemHint.create(this, onItemEventListener));
        this.addItemViewDelegate(IMMsgType.ACCEPT_ORDER_TIPS.getType(), MsgViewHolderAcceptOrderTips.create(this));
        this.addItemViewDelegate(IMMsgType.COMMON_CARD.getType(), MsgViewHolderCommonCard.createCommonCardViewHolder(this));
        //自定义消息样式
        this.addItemViewDelegate(IMMsgType.PATTERN_DEFAULT.getType(), new MsgVHPatternDefault(this));
        this.addItemViewDelegate(IMMsgType.PATTERN_GAME_INVITE.getType(), new MsgVHPatternGameInvite(this));
        this.addItemViewDelegate(IMMsgType.PATTERN_2.getType(), new MsgVHPattern2(this));
        this.addItemViewDelegate(IMMsgType.PATTERN_25.getType(), new MsgVHPattern2(this));
        this.addItemViewDelegate(IMMsgType.PATTERN_3.getType(), new MsgVHPattern3(this));
        this.addItemViewDelegate(IMMsgType.PATTERN_4.getType(), new MsgVHPattern4(this));
        this.addItemViewDelegate(IMMsgType.PATTERN_5.getType(), new MsgVHPattern5(this));
        this.addItemViewDelegate(IMMsgType.PATTERN_6.getType(), new MsgVHPattern6(this));
        this.addItemViewDelegate(IMMsgType.PATTERN_11.getType(), new MsgVHPattern11(this));
        this.addItemViewDelegate(IMMsgType.PATTERN_13.getType(), new MsgVHPattern13(this, onItemEventListener));
        this.addItemViewDelegate(IMMsgType.PATTERN_17.getType(), new MsgVHPattern17(this));
        this.addItemViewDelegate(IMMsgType.PATTERN_18.getType(), new MsgVHPattern18(this));
        this.addItemViewDelegate(IMMsgType.PATTERN_19.getType(), new MsgVHPattern19(this));
        this.addItemViewDelegate(IMMsgType.PATTERN_20.getType(), new MsgVHPattern20(this));
        this.addItemViewDelegate(IMMsgType.PATTERN_21.getType(), new MsgVHPattern21(this));
        this.addItemViewDelegate(IMMsgType.PATTERN_22.getType(), new MsgVHPattern22(this));
        this.addItemViewDelegate(IMMsgType.PATTERN_23.getType(), new MsgVHPattern23(this));
        this.addItemViewDelegate(IMMsgType.PATTERN_24.getType(), new MsgVHPattern24(this));
        this.addItemViewDelegate(IMMsgType.PATTERN_28_RECEIVE.getType(), new MsgVHPattern28(this));
        this.addItemViewDelegate(IMMsgType.PATTERN_28_SEND.getType(), new MsgVHPattern28(this));
        this.addItemViewDelegate(IMMsgType.D_USER_INFO_CARD.getType(), MsgViewHolderUserInfoCard.newInstance(this));
        this.addItemViewDelegate(IMMsgType.HAIL_DIVIDER.getType(), new MsgViewHolderHailDivider(this));
        this.addItemViewDelegate(IMMsgType.RECENT_DYNAMIC.getType(), new MsgViewHolderRecentTimeline(this));
        this.addItemViewDelegate(IMMsgType.PATTERN_CUSTOMER.getType(), new MsgViewHolderCustomer(this));
        this.addItemViewDelegate(IMMsgType.PATTERN_30.getType(), new MsgVHPattern30(this));
        this.addItemViewDelegate(IMMsgType.PATTERN_34.getType(), new MsgVHPattern34(this));
        AppMethodBeat.o(38536);
    }

    /**
     * Forwards an event name from a holder to the registered listener, and drops the event
     * silently when no listener is set. The field is copied to a local first, so the null check
     * and the call see the same reference.
     */
    public void dispatchChildClick(String eventName) {
        AppMethodBeat.i(38557);
        MessageAdapter.OnItemChildClickListener listener = this.onItemChildClickListener;
        if (null != listener) {
            listener.onChildClick(eventName);
        }
        AppMethodBeat.o(38557);
    }

    public void removeMessageByUuid(String removeUuid) {
        AppMethodBeat.i(38547);
        int i = 0;
        // i tracks the position of imMessage in getData(), so remove(i) hits the matching row.
        for (IMMessageBase imMessage : getData()) {
            // TextUtils.equals treats two nulls as equal, so a null removeUuid removes the first
            // message whose UUID is null.
            if(TextUtils.equals(imMessage.getMsgUuid(), removeUuid)) {
                remove(i);
                // Only the first match is removed, and the loop stops at once instead of going on
                // over the list it just changed.
                break;
            }
            i++;
        }
        AppMethodBeat.o(38547);
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public MessageViewModel getViewModel() {
        return viewModel;
    }

    /** The adapter position of the last row. */
    public int getLastItemPosition() {
        // Yields -1 when getItemCount is 0.
        return getItemCount() - 1;
    }

    public long getLastTime() {
        return lastTime;
    }

    public boolean isSelected(IMMessageBase imMessage) {
        AppMethodBeat.i(38543);
        // Membership test on selectedUuids, which also holds the time-node marks written by
        // markTimeNodes.
        boolean selected = selectedUuids.contains(imMessage.getMsgUuid());
        AppMethodBeat.o(38543);
        return selected;
    }

    public void setOnItemChildClickListener(MessageAdapter.OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    /**
     * Adds or removes the message's UUID; repeating either direction changes nothing.
     */
    public final void updateSelection(IMMessageBase imMessage, boolean selection) {
        AppMethodBeat.i(38553);
        if(selection) {
            selectedUuids.add(imMessage.getMsgUuid());
        } else {
            selectedUuids.remove(imMessage.getMsgUuid());
        }
        AppMethodBeat.o(38553);
    }

    /**
     * Marks source as a time node and returns true when there is no previous node or the two
     * getTime() values differ by at least 300 * 1000 = 300000. Otherwise it unmarks source and
     * returns false. E.g. with last at 1000000, a source at 1200000 differs by 200000 and is
     * unmarked, while one at 1400000 is marked.
     */
    public final boolean updateTimeSelection(IMMessageBase source, IMMessageBase last) {
        AppMethodBeat.i(38551);
        boolean selected = false;
        if(last == null) {
            updateSelection(source, true);
            selected = true;
        } else if(Math.abs(last.getIMMessage().getTime() - source.getIMMessage().getTime()) < 300 * 1000) {
            updateSelection(source, false);
        } else {
            updateSelection(source, true);
            selected = true;
        }
        AppMethodBeat.o(38551);
        return selected;
    }

    /**
     * Walks list in order and marks time nodes against a running reference that moves only to
     * messages that got marked, so each message is compared with the last node rather than its
     * neighbour. E.g. with reset and times 0, 200000, 400000: the first is marked (no reference),
     * the second is 200000 from it and unmarked, and the third is 400000 from the first and
     * marked.
     */
    public void markTimeNodes(List<IMMessageBase> list, boolean reset, boolean saveLast) {
        AppMethodBeat.i(38549);
        // reset discards the stored reference, so the first item of the batch is always marked.
        IMMessageBase last = reset ? null : lastTimeMessage;
        for(IMMessageBase item : list) {
            if(updateTimeSelection(item, last)) {
                last = item;
            }
        }

        // Without saveLast the walk leaves lastTimeMessage untouched. With saveLast and an empty
        // list, the saved value is the starting reference, which is null when reset was also set.
        if(saveLast) {
            lastTimeMessage = last;
        }
        AppMethodBeat.o(38549);
    }

    /**
     * Single-method callback receiving the event names passed to dispatchChildClick.
     */
    public interface OnItemChildClickListener {
        void onChildClick(String eventName);
    }
}
