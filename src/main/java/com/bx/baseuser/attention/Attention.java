/*
 * Holds one user's follow state for listeners: status is "1" when followed and "0" otherwise, and
 * the factories build an instance with no status, with "0", or normalised from any string.
 */
package com.bx.baseuser.attention;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

public class Attention {

    public String userId;
    /**
     * Stays null after createEmpty, and isFollowed then returns false.
     */
    public String status;

    //附加信息 tag，原样返回，可用于访问关注接口使用
    public Object tag;

    public static Attention createEmpty() {
        AppMethodBeat.i(287);
        Attention attention = new Attention();
        AppMethodBeat.o(287);
        return attention;
    }

    public static Attention createUnfollowed() {
        AppMethodBeat.i(286);
        Attention attention = new Attention();
        attention.status = "0";
        AppMethodBeat.o(286);
        return attention;
    }

    public static Attention ofStatus(String status) {
        AppMethodBeat.i(284);
        Attention attention = new Attention();
        // Only exactly "1" is kept, so "2", "" or null all become "0".
        attention.status = TextUtils.equals(status, "1")
                ? "1"
                : "0";
        AppMethodBeat.o(284);
        return attention;
    }

    /**
     * 是否已经被关注
     */
    public boolean isFollowed() {
        AppMethodBeat.i(289);
        boolean equals = "1".equals(this.status);
        AppMethodBeat.o(289);
        return equals;
    }
}
