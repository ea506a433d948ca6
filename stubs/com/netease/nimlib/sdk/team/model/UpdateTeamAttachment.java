/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose servers cannot be had: works locally, in-process. */
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONObject;

public class UpdateTeamAttachment extends NotificationAttachment {
    public Map<TeamFieldEnum, Object> getUpdatedFields() {
        Map<TeamFieldEnum, Object> fields = new HashMap<>();
        JSONObject info = getData().optJSONObject("tinfo");
        if (info != null) {
            for (Iterator<String> keys = info.keys(); keys.hasNext(); ) {
                String key = keys.next();
                for (TeamFieldEnum field : TeamFieldEnum.values()) {
                    if (String.valueOf(field.getValue()).equals(key)) {
                        fields.put(field, info.opt(key));
                    }
                }
            }
        }
        return fields;
    }

    public TeamFieldEnum getField() {
        Map<TeamFieldEnum, Object> fields = getUpdatedFields();
        return fields.isEmpty() ? TeamFieldEnum.undefined : fields.keySet().iterator().next();
    }

    public Object getValue() {
        Map<TeamFieldEnum, Object> fields = getUpdatedFields();
        return fields.isEmpty() ? null : fields.values().iterator().next();
    }
}
