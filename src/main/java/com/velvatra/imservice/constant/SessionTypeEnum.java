/*
 * Maps IM session kinds to integer codes and back by scanning the constants in declaration order.
 */
package com.velvatra.imservice.constant;

public enum SessionTypeEnum {
    None(-1), P2P(0), Team(1), System(10001), ChatRoom(10002);

    private final int value;

    SessionTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static SessionTypeEnum typeOfValue(int value) {
        for (SessionTypeEnum item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        // Unmatched codes, such as 5, yield P2P rather than None.
        return P2P;
    }
}
