/*
 * Base for custom message attachments that wrap subclass data in a JSON envelope with "type" and
 * "data" keys. toJson takes the subclass's packData result and wraps it with the type given at
 * construction. fromJson passes only a non-null object to parseData.
 */
package com.elralix.model.chatroom.data;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

@SuppressWarnings("WeakerAccess")
public abstract class CustomAttachment implements MsgAttachment {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    private int type;

    public CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * For example, type 5 with data {"a":1} gives an object with "type" 5 and "data" {"a":1}. When
     * data is null, the "data" key is omitted.
     */
    private static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }

    public void fromJson(JSONObject data) {
        if (data != null)
            parseData(data);
    }

    /**
     * @see #packData()
     */
    @Override
    public String toJson(boolean send) {
        // The send flag is not used, so the same JSON is produced either way.
        return packData(type, packData());
    }

    public int getType() {
        return type;
    }

    /**
     * @see #toJson(boolean)
     */
    public abstract JSONObject packData();

    /**
     * @see #fromJson(JSONObject)
     */
    public abstract void parseData(JSONObject data);

}
