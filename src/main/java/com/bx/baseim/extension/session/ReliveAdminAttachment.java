/*
 * Holds an admin token, room id and type, each mapped to a JSON key of the same name. The fields
 * and keys are identical to SetAdminAttachment's; only the value passed to the superclass differs,
 * 502 here against 501.
 */
package com.bx.baseim.extension.session;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;

public class ReliveAdminAttachment extends UIActionAttachment {
    public String admin_token;
    public String room_id;
    public String type;

    public ReliveAdminAttachment() {
        super(502);
    }

    @Override
    public com.alibaba.fastjson.JSONObject packData() {
        AppMethodBeat.i(28797);
        JSONObject object = new JSONObject();
        object.put("admin_token", this.admin_token);
        object.put("room_id", this.room_id);
        object.put("type", this.type);
        AppMethodBeat.o(28797);
        return object;
    }

    @Override
    public void parseData(com.alibaba.fastjson.JSONObject object) {
        AppMethodBeat.i(28793);
        // A null object is skipped and earlier values stay. A missing key leaves its field null.
        if (object != null) {
            this.admin_token = object.getString("admin_token");
            this.room_id = object.getString("room_id");
            this.type = object.getString("type");
        }
        AppMethodBeat.o(28793);
    }
}
