package com.elralix.loginmanager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AssociateInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("unionType")
    public Integer unionType;
    /**
     * nickname
     */
    @SerializedName("nickname")
    public String nickname;

    /**
     * gender
     */
    @SerializedName("gender")
    public Integer gender;
    @SerializedName("avatarUrl")
    public String avatarUrl;

    /**
     * Only unionType 1 counts as WeChat. A null unionType does not count
     * as WeChat.
     */
    public boolean isWeChat() {
        AppMethodBeat.i(22993);
        boolean weChat = unionType != null && 1 == unionType;
        AppMethodBeat.o(22993);
        return weChat;
    }

    /**
     * Only unionType 2 counts as QQ. A null unionType does not count as QQ.
     */
    public boolean isQQ() {
        AppMethodBeat.i(22995);
        boolean qq = unionType != null && 2 == unionType;
        AppMethodBeat.o(22995);
        return qq;
    }
}
