/*
 * Subclass of UIActionAttachment that passes 415 to the superclass constructor and carries one
 * background URL under the key backgroundUrl, which packData and parseData write and read the same
 * way.
 */
package com.bx.baseim.extension.audiochat;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.extension.session.UIActionAttachment;
import com.bx.soraka.trace.core.AppMethodBeat;

public class ChatRoomBgAttachment extends UIActionAttachment {

    public String backgroundUrl;

    /**
     * Returns the field as it is; it stays null until parseData finds the key or code assigns the
     * public field.
     */
    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public ChatRoomBgAttachment() {
        super(415);
    }

    @Override
    public JSONObject packData() {
        AppMethodBeat.i(27881);
        JSONObject object = new JSONObject();
        object.put("backgroundUrl", backgroundUrl);
        AppMethodBeat.o(27881);
        return object;
    }

    @Override
    public void parseData(JSONObject data) {
        AppMethodBeat.i(27877);
        if (data == null) {
            AppMethodBeat.o(27877);
            return;
        }

        this.backgroundUrl = data.getString("backgroundUrl");
        AppMethodBeat.o(27877);
    }
}
