package com.velvatra.platform.mercury.common.global;

/**
 * The types of an access message's extension headers; each header names the type of the next one,
 * and EMPTY ends the list.
 */
public enum NextHeaderEnum {
    EMPTY(0),
    AUTH(1),
    MSG_ID(2),
    ACK_LEVEL(3),
    ACK_MSG_ID(4),
    COMPRESS(5),
    BATCH(6),
    BIZ(7),
    CHATROOM(8),
    REQ_RESP_ID(9);

    private final int type;

    NextHeaderEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
