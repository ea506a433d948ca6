/*
 * Holds the single content string of a system notification, which parseData fills from JSON and
 * packData writes back for CustomAttachment.
 */
package com.ixrovio.im.msg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.attchment.CustomAttachment;

/**
 * 系统通知
 */
public class SystemNotificationAttachment extends CustomAttachment {
    private String content;

    public SystemNotificationAttachment() {
        // 202 is the type code passed to CustomAttachment; no other attachment shown here uses it.
        super(202);
    }

    @Override
    public void parseData(JSONObject data) {
        if (PatchDispatcher.dispatch(new Object[]{data}, this, false, 1358, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(40510);
        // A missing content key leaves content null, since fastjson's getString returns null for
        // absent keys.
        content = data.getString("content");
        AppMethodBeat.o(40510);
    }

    @Override
    public JSONObject packData() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 1358, 1);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        AppMethodBeat.i(40512);
        // Each call returns a new object holding only content, the same key parseData reads, so
        // the value survives a round trip.
        JSONObject data = new JSONObject();
        data.put("content", content);
        AppMethodBeat.o(40512);
        return data;
    }

    public String getContent() {
        return content;
    }
}
