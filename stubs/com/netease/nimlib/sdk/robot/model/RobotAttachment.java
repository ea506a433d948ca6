/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose servers cannot be had: works locally, in-process. */
package com.netease.nimlib.sdk.robot.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import org.json.JSONException;
import org.json.JSONObject;

public class RobotAttachment implements MsgAttachment {
    private final JSONObject data;

    public RobotAttachment(String json) {
        JSONObject parsed;
        try {
            parsed = new JSONObject(json);
        } catch (JSONException e) {
            parsed = new JSONObject();
        }
        data = parsed;
    }

    public boolean isRobotSend() { return data.optBoolean("robotSend"); }
    public String getFromRobotAccount() { return data.optString("robotAccid", null); }
    public String getResponseForMessageId() { return data.optString("clientMsgId", null); }
    public String getResponse() { return data.optString("response", null); }
    public String getRequestType() { return data.optString("type", null); }
    public String getRequestContent() { return data.optString("content", null); }
    public String getRequestTarget() { return data.optString("target", null); }
    public String getRequestParams() { return data.optString("params", null); }

    @Override
    public String toJson(boolean send) {
        return data.toString();
    }
}
