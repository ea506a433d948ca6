/*
 * Subclass of UIActionAttachment that passes 412 to the superclass constructor and holds one text,
 * stored in the field content but written and read under the JSON key msg.
 */
package com.bx.baseim.extension.audiochat;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.extension.session.UIActionAttachment;
import com.bx.soraka.trace.core.AppMethodBeat;

public class NoticeUpdateAttachment extends UIActionAttachment {


    public String content;

    public NoticeUpdateAttachment() {
        super(412);
    }

    @Override
    public JSONObject packData() {
        AppMethodBeat.i(27895);
        JSONObject object = new JSONObject();
        object.put("msg", content);
        AppMethodBeat.o(27895);
        return object;
    }

    @Override
    public void parseData(JSONObject data) {
        AppMethodBeat.i(27891);
        // Null data keeps the current content; a present payload without msg sets content to null.
        if (data == null) {
            AppMethodBeat.o(27891);
            return;
        }

        this.content = data.getString("msg");
        AppMethodBeat.o(27891);
    }

    public String getContent() {
        return content;
    }

    /**
     * Only changes the field; packData reads content when it is called, so a later setContent call
     * shows up in the next pack.
     */
    public void setContent(String content) {
        this.content = content;
    }
}
