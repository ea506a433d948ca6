/*
 * Subclass of UIActionAttachment that passes 888 to the superclass constructor and holds one text,
 * kept in content and carried under the JSON key msg. It can be built empty and filled by
 * parseData, or built with the text up front.
 */
package com.bx.baseim.extension.audiochat;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.extension.session.UIActionAttachment;
import com.bx.soraka.trace.core.AppMethodBeat;

public class WelcomeMsgAttachment extends UIActionAttachment {


    public String content;

    public WelcomeMsgAttachment() {
        super(888);
    }

    public WelcomeMsgAttachment(String content) {
        // Calls the no-arg constructor first so the superclass value is set before content is
        // assigned.
        this();
        this.content = content;
    }

    @Override
    public JSONObject packData() {
        AppMethodBeat.i(27990);
        JSONObject object = new JSONObject();
        object.put("msg", content);
        AppMethodBeat.o(27990);
        return object;
    }

    @Override
    public void parseData(JSONObject data) {
        AppMethodBeat.i(27987);
        // Null data returns early and keeps whatever text the constructor or setContent gave.
        if (data == null) {
            AppMethodBeat.o(27987);
            return;
        }

        this.content = data.getString("msg");
        AppMethodBeat.o(27987);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
