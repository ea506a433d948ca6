/*
 * Team profile fields with their integer codes; typeOfValue maps a code back by scanning the
 * constants in declaration order.
 */
package com.velvatra.imservice.team.constant;

public enum TeamFieldEnum {
    undefined(-1), Name(3), ICON(20), Introduce(15), Announcement(14), Extension(18), VerifyType(16), AllMute(101);

    private final int value;

    TeamFieldEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TeamFieldEnum typeOfValue(int value) {
        for (TeamFieldEnum item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        // Unknown codes, e.g. 2, become undefined.
        return undefined;
    }
}
