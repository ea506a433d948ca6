/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose servers cannot be had: works locally, in-process. */
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
    undefined(-1), Name(3), ICON(20), Introduce(15), Announcement(14), Extension(18), VerifyType(16), AllMute(101);

    private final int value;

    TeamFieldEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
