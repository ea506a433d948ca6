/*
 * Builds a tips message request of a type the caller chooses. Its JSON content holds a template id
 * and a receiveBySelf flag.
 */
package com.bx.im.repository.request;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.request.MessageRequest;
import com.bx.baseim.request.type.NetMessageType;
import com.bx.soraka.trace.core.AppMethodBeat;

public class TipsMessageRequest extends MessageRequest {
    public TipsMessageRequest(@NetMessageType int contentType, String sessionId, int templateId) {
        super(sessionId, contentType);
        AppMethodBeat.i(44278);
        JSONObject json = new JSONObject();
        json.put("templateId", templateId);
        // receiveBySelf is fixed to the string "1" here, whereas AVChatRequest takes it from its
        // caller.
        json.put("receiveBySelf", "1");
        content = json.toJSONString();
        AppMethodBeat.o(44278);
    }
}
