/*
 * Subclass of CustomAttachment that passes 310 to the superclass constructor and holds a token and
 * an index, both kept as strings. The two private key constants are used by both packData and
 * parseData, so the two methods always agree on the JSON keys.
 */
package com.bx.baseim.extension.audiochat;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.attchment.CustomAttachment;

public class AudioRoomTopCharmAttachment extends CustomAttachment {

    private static final String sTokenTag = "token";
    private static final String sIndexTag = "index";

    public String token;
    /**
     * index is a String, so a numeric JSON value is read back through getString as its text form,
     * for example 3 becomes "3".
     */
    public String index;

    public AudioRoomTopCharmAttachment() {
        super(310);
    }

    @Override
    public JSONObject packData() {
        AppMethodBeat.i(27873);
        JSONObject object = new JSONObject();
        object.put(sTokenTag, token);
        object.put(sIndexTag, index);
        AppMethodBeat.o(27873);
        return object;
    }

    @Override
    public void parseData(JSONObject data) {
        AppMethodBeat.i(27872);
        if (data == null) {
            AppMethodBeat.o(27872);
            return;
        }

        this.token = data.getString(sTokenTag);
        this.index = data.getString(sIndexTag);

        AppMethodBeat.o(27872);
    }


}
