/*
 * Wraps a single warning message string, written and read back under the msg key. The class
 * extends CustomAttachment directly and defines no text content here.
 */
package com.bx.baseim.extension.session;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.attchment.CustomAttachment;

public class WarningTipAttachment extends CustomAttachment {
    private String msg;

    public WarningTipAttachment() {
        super(401);
    }

    public String getMsg() {
        return this.msg;
    }

    @Override
    public com.alibaba.fastjson.JSONObject packData() {
        AppMethodBeat.i(28906);
        JSONObject object = new JSONObject();
        object.put("msg", this.msg);
        AppMethodBeat.o(28906);
        return object;
    }

    @Override
    public void parseData(com.alibaba.fastjson.JSONObject object) {
        AppMethodBeat.i(28904);
        // A null object leaves msg as it was; a missing key sets msg to null.
        if (object != null) {
            this.msg = object.getString("msg");
        }
        AppMethodBeat.o(28904);
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
