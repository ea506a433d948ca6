/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose servers cannot be had: works locally, in-process. */
package com.netease.nimlib.sdk.msg.attachment;

import com.netease.nimlib.sdk.msg.constant.NotificationType;
import org.json.JSONObject;

public class NotificationAttachment implements MsgAttachment {
    private NotificationType type = NotificationType.undefined;
    private JSONObject data = new JSONObject();

    public NotificationType getType() { return type; }
    public void setType(NotificationType type) { this.type = type; }

    public void parse(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    protected JSONObject getData() {
        return data;
    }

    @Override
    public String toJson(boolean send) {
        return data.toString();
    }
}
