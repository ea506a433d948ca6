/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose servers cannot be had: works locally, in-process. */
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;

public class ChatRoomNotificationAttachment extends NotificationAttachment {
    public ArrayList<String> getTargets() { return list("target"); }
    public ArrayList<String> getTargetNicks() { return list("tarNick"); }
    public String getOperator() { return getData().optString("operator", null); }
    public String getOperatorNick() { return getData().optString("opeNick", null); }

    public Map<String, Object> getExtension() {
        Map<String, Object> extension = new HashMap<>();
        // The SDK parses the ext JSON into separate map keys. This stub instead stores the raw ext
        // string under the single key ext.
        String ext = getData().optString("ext", null);
        if (ext != null) {
            extension.put("ext", ext);
        }
        return extension;
    }

    private ArrayList<String> list(String key) {
        ArrayList<String> values = new ArrayList<>();
        JSONArray array = getData().optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            values.add(array.optString(i));
        }
        return values;
    }
}
