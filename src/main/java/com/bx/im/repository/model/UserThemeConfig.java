/*
 * Serializable per-user chat theme, holding a bubble id and a background URL keyed by uid, with a
 * toString that lists uid first.
 */
package com.bx.im.repository.model;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class UserThemeConfig implements Serializable {
    public String chatBubbleId;
    public String chatBackGroundUrl;
    public String uid;

    @Override
    public String toString() {
        AppMethodBeat.i(44265);
        // A missing value shows as 'null' in the text rather than causing a failure, because this
        // is plain string concatenation.
        String simpleInfo = "UserThemeConfig{" +
                "uid='" + uid + '\'' +
                ", chatBubbleId='" + chatBubbleId + '\'' +
                ", chatBackGroundUrl='" + chatBackGroundUrl + '\'' +
                '}';
        AppMethodBeat.o(44265);
        return simpleInfo;
    }
}
