/*
 * Holds an admin token, room id and type, each mapped to a JSON key of the same name. Getters
 * exist for the first two; type is reached only as a public field.
 */
package com.bx.baseim.extension.session;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;

public class SetAdminAttachment extends UIActionAttachment {
    public String admin_token;
    public String room_id;
    public String type;

    public SetAdminAttachment() {
        super(501);
    }

    public String getAdmin_token() {
        return this.admin_token;
    }

    public String getRoom_id() {
        return this.room_id;
    }

    @Override
    public com.alibaba.fastjson.JSONObject packData() {
        AppMethodBeat.i(28823);
        JSONObject object = new JSONObject();
        object.put("admin_token", this.admin_token);
        object.put("room_id", this.room_id);
        object.put("type", this.type);
        AppMethodBeat.o(28823);
        return object;
    }

    @Override
    public void parseData(com.alibaba.fastjson.JSONObject object) {
        AppMethodBeat.i(28820);
        // Each absent key sets the matching field to null, because getString returns null for it.
        this.admin_token = object.getString("admin_token");
        this.room_id = object.getString("room_id");
        this.type = object.getString("type");
        AppMethodBeat.o(28820);
    }
}
