/*
 * Carries one msg string as a CALLBACK_BUSY attachment and round-trips it through the "msg" JSON
 * key. It extends CustomAttachment directly, not BxAttachment, and defines no getTextContent of
 * its own here.
 */
package com.bx.baseim.extension.session;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.attchment.CustomAttachment;

public class BusyNotityAttachment extends CustomAttachment {
    private String msg;

    public BusyNotityAttachment()
    {
        super(CustomAttachmentType.CALLBACK_BUSY);
    }

    public String getMsg() {
        return this.msg;
    }

    @Override
    public JSONObject packData() {
        AppMethodBeat.i(28149);
        JSONObject data = new JSONObject();
        data.put("msg", this.msg);
        AppMethodBeat.o(28149);
        return data;
    }

    /**
     * A null object leaves msg unchanged. An object without "msg" sets msg to null.
     */
    @Override
    public void parseData(JSONObject data) {
        AppMethodBeat.i(28145);
        if (data != null) {
            this.msg = data.getString("msg");
        }
        AppMethodBeat.o(28145);
    }

    public void setMsg(final String msg) {
        this.msg = msg;
    }

}
