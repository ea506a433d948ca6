package com.velvatra.imservice.constant;

/**
 * A message's state: its send state (sending 0, success 1, fail 2, as stored), or read/unread.
 */
public enum MsgStatusEnum {
    draft(-1), sending(0), success(1), fail(2), read(3), unread(4);

    private final int value;

    MsgStatusEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static MsgStatusEnum statusOfValue(int value) {
        for (MsgStatusEnum item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return draft;
    }
}
