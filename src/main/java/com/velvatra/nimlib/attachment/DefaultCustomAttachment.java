/*
 * Concrete custom attachment of type 0. It reads a name, an avatar and a message from the data
 * object and keeps the whole object as a JSON string. When packed, it writes back only those three
 * fields.
 */
package com.velvatra.nimlib.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class DefaultCustomAttachment extends CustomAttachment {

    private String content;
    private String msg;
    private String name;
    private String avatar;

    public DefaultCustomAttachment() {
        super(0);
    }

    @Override
    public void parseData(JSONObject data) {
        if (PatchDispatcher.dispatch(new Object[]{data}, this, false, 8785, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(13420);
        if (null == data) {
            AppMethodBeat.o(13420);
            return;
        }

        // content keeps every key of the incoming object, including those this class does not
        // read. Each getString leaves its field null when the key is absent.
        content = data.toJSONString();
        name = data.getString("name");
        avatar = data.getString("avatar");
        msg = data.getString("msg");
        AppMethodBeat.o(13420);
    }

    @Override
    public JSONObject packData() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8785, 1);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        AppMethodBeat.i(13421);
        // content is not written back, so extra keys kept by parseData are lost when the
        // attachment is packed again.
        JSONObject data = new JSONObject();
        data.put("name", name);
        data.put("avatar", avatar);
        data.put("msg", msg);
        AppMethodBeat.o(13421);
        return data;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getMsg() {
        return msg;
    }

    public String getContent() {
        return content;
    }
}
