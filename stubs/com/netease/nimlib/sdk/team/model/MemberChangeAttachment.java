/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose servers cannot be had: works locally, in-process. */
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;

public class MemberChangeAttachment extends NotificationAttachment {
    public ArrayList<String> getTargets() {
        ArrayList<String> targets = new ArrayList<>();
        JSONArray ids = getData().optJSONArray("ids");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            targets.add(ids.optString(i));
        }
        return targets;
    }

    public Map<String, Object> getExtension() {
        Map<String, Object> extension = new HashMap<>();
        String ext = getData().optString("attach", null);
        if (ext != null) {
            extension.put("attach", ext);
        }
        return extension;
    }
}
