/*
 * Subclass of UIActionAttachment that passes 413 to the superclass constructor and holds one text.
 * The text lives in the field content but is written and read under the JSON key msg.
 */
package com.bx.baseim.extension.audiochat;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.extension.session.UIActionAttachment;
import com.bx.soraka.trace.core.AppMethodBeat;

public class OrderDispatchSuccessAttachment extends UIActionAttachment {


    public String content;

    public OrderDispatchSuccessAttachment() {
        super(413);
    }

    @Override
    public JSONObject packData() {
        AppMethodBeat.i(27904);
        JSONObject object = new JSONObject();
        object.put("msg", content);
        AppMethodBeat.o(27904);
        return object;
    }

    @Override
    public void parseData(JSONObject data) {
        AppMethodBeat.i(27902);
        // Null data returns early and keeps the current content; a present payload without msg
        // sets content to null.
        if (data == null) {
            AppMethodBeat.o(27902);
            return;
        }

        this.content = data.getString("msg");
        AppMethodBeat.o(27902);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
