/*
 * A notification of type 212, built the same way as the type 211 one: parseData reads one
 * "content" string and packData writes it under the same key.
 */
package com.ixrovio.im.msg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.velvatra.imservice.attchment.CustomAttachment;

/**
 * 开播通知: a notification (type 212) that carries its text as "content".
 */
public class LiveNotificationAttachment extends CustomAttachment {
    private String content;

    public LiveNotificationAttachment() {
        super(212);
    }

    @Override
    public void parseData(JSONObject data) {
        content = data.getString("content");
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("content", content);
        return data;
    }

    public String getContent() {
        return content;
    }
}
