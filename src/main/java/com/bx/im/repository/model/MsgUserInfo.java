/*
 * Holds the chat-side view of a user: avatar frames, the other user, follow state, timeline, and
 * optional intimacy, first-chat and SDK config objects. getIntimacyBkUrl reads a URL through the
 * nullable intimacy object.
 */
package com.bx.im.repository.model;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.List;

public class MsgUserInfo implements Serializable {
    // 用户头像挂件
    public String currentUserAvatarFrame;
    // 用户头像圆形挂件
    public String currentUserAvatarRoundFrame;
    public AnotherUserInfo anotherUser;
    public String uid;
    public boolean follow;
    public IMTimelineInfo timelineInfo;
    @Nullable
    public IntimacyInfo intimacyInfo;
    @Nullable
    public List<String> firstChatHit;
    @Nullable
    public ImSdkUserConfig imSdkUserConfigVO;

    @Nullable
    public String getIntimacyBkUrl() {
        AppMethodBeat.i(44248);
        String bkUrl = intimacyInfo == null ? null : intimacyInfo.getBkUrl();
        AppMethodBeat.o(44248);
        return bkUrl;
    }
}
