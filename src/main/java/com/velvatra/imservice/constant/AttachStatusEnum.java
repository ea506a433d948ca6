/*
 * Pairs the attachment transfer states with the ints 0 to 3 and converts them back.
 */
package com.velvatra.imservice.constant;

/**
 * The transfer state of a message's attachment.
 */
public enum AttachStatusEnum {
    def(0), transferring(1), transferred(2), fail(3);

    private final int value;

    AttachStatusEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * A linear search over the four constants; any other int, such as 7, gives def rather than
     * null.
     */
    public static AttachStatusEnum statusOfValue(int value) {
        for (AttachStatusEnum item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return def;
    }
}
