package com.velvatra.platform.mercury.common.global;

/**
 * How a received message is acknowledged (its ACK_LEVEL header): HIGH at once, MEDIUM in batches,
 * LOW with the next message sent.
 */
public enum AckLevelEnum {
    LOW(1),
    MEDIUM(2),
    HIGH(3);

    private final int type;

    AckLevelEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
