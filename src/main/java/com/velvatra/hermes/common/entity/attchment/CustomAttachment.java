/*
 * Base for custom message attachments: a subclass supplies packData and parseData. toJson wraps
 * the subclass payload in a JSON object with a type field and, only when the payload is non-null,
 * a data field. For type 7 and payload {"a":1} the result holds type 7 and data {"a":1}; a null
 * payload gives only type 7.
 */
package com.velvatra.hermes.common.entity.attchment;

import com.alibaba.fastjson.JSONObject;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;

/**
 * 自定义消息子类型
 */
public abstract class CustomAttachment implements MsgAttachment {

    private static final String KEY_TYPE = "type";

    private static final String KEY_DATA = "data";

    private int type;

    public CustomAttachment(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    private static String packData(int type, JSONObject data) {
        JSONObject json = new JSONObject();
        json.put(KEY_TYPE, type);
        if (data != null) {
            json.put(KEY_DATA, data);
        }

        return json.toJSONString();
    }

    /**
     * The send flag is ignored, so the output is the same either way.
     */
    @Override
    public String toJson(boolean send) {
        return packData(type, packData());
    }

    /**
     * data goes straight to parseData without unwrapping a data key; a null argument does nothing.
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    /**
     * **********************  子类必须实现的接口  ********************
     */

    public abstract JSONObject packData();

    public abstract void parseData(JSONObject data);


}
