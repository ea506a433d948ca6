/*
 * Subclass of CustomAttachment that passes 300 to the superclass constructor and stores a content
 * string and an avatar string. Its JSON layout is the same as AudioCreateChatRoomAttachment; only
 * the superclass value and the tracing ids differ.
 */
package com.bx.baseim.extension.audiochat;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.attchment.CustomAttachment;

public class AudioPaidanAttachment extends CustomAttachment {


    public String content;
    public String avatar;

    public AudioPaidanAttachment() {
        super(300);
    }

    @Override
    public JSONObject packData() {
        AppMethodBeat.i(27869);
        JSONObject object = new JSONObject();
        object.put("content", content);
        object.put("avatar", avatar);
        AppMethodBeat.o(27869);
        return object;
    }

    @Override
    public void parseData(JSONObject data) {
        AppMethodBeat.i(27867);
        // Null data keeps the earlier values, while absent keys in a present payload set the
        // matching field to null.
        if (data == null) {
            AppMethodBeat.o(27867);
            return;
        }

        this.content = data.getString("content");
        this.avatar = data.getString("avatar");
        AppMethodBeat.o(27867);
    }
}
