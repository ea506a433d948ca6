/*
 * Describes how a chat room screen is opened: room id, entry type, source, and optional tag,
 * board, tab and gift ids. It can also rebuild that description from an Intent's extras.
 * fromIntent starts from the constructor's defaults and overwrites only the fields whose extras
 * are present.
 */
package com.elralix.model.chatroom.data;

import android.content.Intent;
import android.net.Uri;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class ChatRoomEntryModel implements Serializable {

    public static final String KEY_ENTER_TYPE = "ENTER_TYPE";
    public static final String KEY_ROOM_ID = "ROOM_ID";
    public static final String KEY_ENTER_FROM = "ENTER_FROM";
    public static final String KEY_BOARD = "BOARD";
    public static final String KEY_TAB_ID = "TAB_ID";
    public static final String KEY_GIFT_ID = "GIFT_ID";
    public static final String KEY_ROOM_TAG = "key_room_tag";
    /**
     * Values for enterType. The constructor defaults to TYPE_ENTER.
     */
    public static final int TYPE_CREATE = 0;
    public static final int TYPE_ENTER = 1;
    public static final int TYPE_PERSONAL_ENTER = 20;
    public static final int TYPE_PERSONAL_CREATE = 21;
    public int enterType;

    public String roomId;

    public String enterFrom;

    public String roomTag;

    public String board;

    public String tabId;

    public String giftId;

    public boolean publicReward;//是否公屏奖励

    public LocalRewardAttachment localRewardAttachment;

    /**
     * fromIntent never sets this, so it stays false unless assigned directly.
     */
    public boolean isCreate;//是否创建房间

    /**
     * The defaults describe entering an existing room from the room list, with no reward
     * attachment.
     */
    public ChatRoomEntryModel() {
        AppMethodBeat.i(34499);
        enterType = TYPE_ENTER;
        enterFrom = CRoomEnterFrom.ROOM_LIST.getType();
        publicReward = false;
        localRewardAttachment = null;
        isCreate = false;
        AppMethodBeat.o(34499);
    }

    public static ChatRoomEntryModel fromIntent(Intent intent) {
        AppMethodBeat.i(34501);
        ChatRoomEntryModel roomEntryModel = new ChatRoomEntryModel();
        if (intent != null) {
            if (intent.hasExtra(KEY_ENTER_TYPE))
                roomEntryModel.enterType = intent.getIntExtra(KEY_ENTER_TYPE, TYPE_CREATE);
            // KEY_ROOM_ID takes precedence. The other extra is read only when KEY_ROOM_ID is
            // absent.
            if (intent.hasExtra(KEY_ROOM_ID)) {
                roomEntryModel.roomId = intent.getStringExtra(KEY_ROOM_ID);
            } else if (intent.hasExtra("NTeRQWvye18AkPd6G")) {
                roomEntryModel.roomId = Uri.parse(intent.getStringExtra("NTeRQWvye18AkPd6G")).getQueryParameter("roomId");
            }
            if (intent.hasExtra(KEY_ENTER_FROM)) {
                // An extra present with a null value replaces the ROOM_LIST default with null.
                roomEntryModel.enterFrom = intent.getStringExtra(KEY_ENTER_FROM);
            }

            if (intent.hasExtra(KEY_ROOM_TAG)) {
                roomEntryModel.roomTag = intent.getStringExtra(KEY_ROOM_TAG);
            }
            if (intent.hasExtra(KEY_BOARD)) {
                roomEntryModel.board = intent.getStringExtra(KEY_BOARD);
            }
            if (intent.hasExtra(KEY_TAB_ID)) {
                roomEntryModel.tabId = intent.getStringExtra(KEY_TAB_ID);
            }
            if (intent.hasExtra(KEY_GIFT_ID)) {
                roomEntryModel.giftId = intent.getStringExtra(KEY_GIFT_ID);
            }
        }
        AppMethodBeat.o(34501);
        return roomEntryModel;
    }

}
