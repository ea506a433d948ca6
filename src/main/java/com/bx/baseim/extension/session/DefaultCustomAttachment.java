/*
 * Holds a generic attachment under type code 0. It reads name, avatar and msg from the payload and
 * uses msg as the preview for both directions. parseData also keeps the whole incoming JSON text
 * in content. packData does not write content, so it exists only on parsed instances.
 */
package com.bx.baseim.extension.session;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;

public class DefaultCustomAttachment extends BxAttachment {

    private String avatar;
    private String name;
    private String content;
    private String msg;

    public DefaultCustomAttachment() {
        // 0 is not one of the CustomAttachmentType constants.
        super(0);
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getContent() {
        return this.content;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns msg for either direction. It is null if parseData never ran or "msg" was absent.
     */
    @Override
    public String getTextContent(boolean outgoing) {
        return this.msg;
    }

    @Override
    public JSONObject packData() {
        AppMethodBeat.i(28307);
        JSONObject data = new JSONObject();
        data.put("name", this.name);
        data.put("avatar", this.avatar);
        data.put("msg", this.msg);
        AppMethodBeat.o(28307);
        return data;
    }

    @Override
    public void parseData(JSONObject data) {
        AppMethodBeat.i(28305);
        if (data == null) {
            AppMethodBeat.o(28305);
            return;
        }
        // Captures the full payload text before reading any fields, so keys other than the three
        // it reads are kept too.
        this.content = data.toJSONString();
        this.name = data.getString("name");
        this.avatar = data.getString("avatar");
        this.msg = data.getString("msg");
        AppMethodBeat.o(28305);
    }
}
