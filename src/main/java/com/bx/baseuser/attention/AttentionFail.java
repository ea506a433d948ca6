/*
 * Describes a failed follow or unfollow request with its code, Throwable cause, target user and
 * the caller's tag. The factories differ only in whether code is preset and which fields they
 * fill.
 */
package com.bx.baseuser.attention;

import com.bx.soraka.trace.core.AppMethodBeat;

public class AttentionFail {

    /**
     * AttentionViewModel sets "0" for follow failures and "1" for unfollow ones, and createEmpty
     * leaves it null.
     */
    public String code;
    public Throwable cause;
    public String userId;
    public Object tag;

    public static AttentionFail createDefault() {
        AppMethodBeat.i(292);
        AttentionFail attentionFail = new AttentionFail();
        attentionFail.code = "0";
        AppMethodBeat.o(292);
        return attentionFail;
    }

    public static AttentionFail createEmpty(){
        AppMethodBeat.i(293);
        AttentionFail attentionFail = new AttentionFail();
        AppMethodBeat.o(293);
        return attentionFail;
    }

    public static AttentionFail create(String code, String userId, Object tag) {
        AppMethodBeat.i(295);
        AttentionFail attentionFail = new AttentionFail();
        attentionFail.code = code;
        attentionFail.userId = userId;
        if (tag != null){
            attentionFail.tag = tag;
        }
        AppMethodBeat.o(295);
        return attentionFail;
    }
}
