/*
 * Holds one user token as a CHAT_BALCK attachment, sent and read under the "userToken" JSON key.
 * parseData leaves the field as it was when given null.
 */
package com.bx.baseim.extension.session;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.attchment.CustomAttachment;

public class ChatBlackAttachment  extends CustomAttachment {

    /**
     * Shared by packData and parseData so both use the same key.
     */
    private static final String USETTOKEN = "userToken";

    /**
     * 用户Token
     */
    public String userToken;

    public ChatBlackAttachment() {
        super(CustomAttachmentType.CHAT_BALCK);
    }

    @Override
    public JSONObject packData() {
        AppMethodBeat.i(28212);
        JSONObject data = new JSONObject();
        data.put(USETTOKEN, userToken);
        AppMethodBeat.o(28212);
        return data;
    }

    @Override
    public void parseData(JSONObject data) {
        AppMethodBeat.i(28210);
        // The early return makes the AppMethodBeat.o call with the same number first, to match the
        // call at the end of the normal path.
        if(data == null){
            AppMethodBeat.o(28210);
            return;
        }

        this.userToken = data.getString(USETTOKEN);
        AppMethodBeat.o(28210);
    }
}
