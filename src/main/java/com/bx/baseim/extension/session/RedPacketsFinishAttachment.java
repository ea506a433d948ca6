/*
 * Reports that a red packet has finished through three public string fields, packet_id,
 * is_finished and msg. Each field is written and read under a key equal to its own name.
 */
package com.bx.baseim.extension.session;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;

public class RedPacketsFinishAttachment extends UIActionAttachment {
    public String is_finished;
    public String msg;
    public String packet_id;

    public RedPacketsFinishAttachment() {
        super(410);
    }

    @Override
    public com.alibaba.fastjson.JSONObject packData() {
        AppMethodBeat.i(28786);
        JSONObject object = new JSONObject();
        object.put("is_finished", this.is_finished);
        object.put("msg", this.msg);
        object.put("packet_id", this.packet_id);
        AppMethodBeat.o(28786);
        return object;
    }

    @Override
    public void parseData(com.alibaba.fastjson.JSONObject object) {
        AppMethodBeat.i(28782);
        // A null object leaves the fields untouched. is_finished stays a string, so callers
        // compare its text rather than a boolean.
        if (object != null) {
            this.is_finished = object.getString("is_finished");
            this.msg = object.getString("msg");
            this.packet_id = object.getString("packet_id");
        }
        AppMethodBeat.o(28782);
    }
}
