/*
 * Serializable group of three public strings describing a user's theme, with a toString that
 * prints each field wrapped in single quotes.
 */
package com.elralix.model.message.data;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class UserThemeConfig implements Serializable {

    public  String uid;
    public  String chatBubbleId;
    public  String chatBackGroundUrl;


    @Override
    public String toString() {
        AppMethodBeat.i(37457);
        // Null fields print as the text null inside quotes, e.g. UserThemeConfig{uid='7',
        // chatBubbleId='null', chatBackGroundUrl='null'}.
        final StringBuilder sb = new StringBuilder("UserThemeConfig{");
        sb.append("uid='").append(uid).append('\'');
        sb.append(", chatBubbleId='").append(chatBubbleId).append('\'');
        sb.append(", chatBackGroundUrl='").append(chatBackGroundUrl).append('\'');
        sb.append('}');
        String string = sb.toString();
        AppMethodBeat.o(37457);
        return string;
    }
}
