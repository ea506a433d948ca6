/*
 * A notification of type 211 whose payload is a single "content" string. parseData reads it from
 * the received JSON and packData writes it back under the same key, so the two keys must stay
 * equal.
 */
package com.ixrovio.im.msg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.velvatra.imservice.attchment.CustomAttachment;

/**
 * 关注的人发布了动态: a notification (type 211) that carries its text as "content".
 */
public class FollowMovementNotificationAttachment extends CustomAttachment {
    private String content;

    public FollowMovementNotificationAttachment() {
        super(211);
    }

    @Override
    public void parseData(JSONObject data) {
        // An absent key leaves content null.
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
