/*
 * Holds a chat peer's uid and three int flags, with boolean accessors that treat only the value 1
 * as true, plus a toString that prints all four fields.
 */
package com.bx.im.repository.model;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class ChatUserInfoDTO implements Serializable {

    /**
     * isFollowed : 1
     * canChat : 1
     * canMedia : 0
     */

    public String uid;
    public int isFollowed;
    public int canChat;
    public int canMedia;

    public boolean isFollowed() {
        // Only exactly 1 counts; 0, 2 or any other value returns false, and the same holds for
        // canChat and canMedia.
        return 1 == isFollowed;
    }

    public boolean isCanChat() {
        return 1 == canChat;
    }

    public boolean isCanMedia() {
        return 1 == canMedia;
    }

    @Override
    public String toString() {
        AppMethodBeat.i(44182);
        String chatUserInfoDTO = "ChatUserInfoDTO{" +
                "uid='" + uid + '\'' +
                ", isFollowed=" + isFollowed +
                ", canChat=" + canChat +
                ", canMedia=" + canMedia +
                '}';
        AppMethodBeat.o(44182);
        return chatUserInfoDTO;
    }
}
