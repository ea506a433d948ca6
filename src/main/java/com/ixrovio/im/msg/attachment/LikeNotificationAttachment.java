/*
 * Holds the single content string of a like notification, which parseData fills from JSON and
 * packData writes back for CustomAttachment.
 */
package com.ixrovio.im.msg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.attchment.CustomAttachment;

/**
 * 点赞通知
 */
public class LikeNotificationAttachment extends CustomAttachment {

    private String content;

    public LikeNotificationAttachment() {
        // 208 is the type code passed to CustomAttachment; no other attachment shown here uses it.
        super(208);
    }

    @Override
    public void parseData(JSONObject data) {
        if (PatchDispatcher.dispatch(new Object[]{data}, this, false, 1355, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(40433);
        // A missing content key leaves content null, since fastjson's getString returns null for
        // absent keys.
        content = data.getString("content");
        AppMethodBeat.o(40433);
    }

    @Override
    public JSONObject packData() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 1355, 1);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        AppMethodBeat.i(40434);
        // Each call builds a new object containing only content, the same key parseData reads.
        JSONObject data = new JSONObject();
        data.put("content", content);
        AppMethodBeat.o(40434);
        return data;
    }

    public String getContent() {
        return content;
    }
}
