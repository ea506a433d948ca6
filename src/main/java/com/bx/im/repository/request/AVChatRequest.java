/*
 * Builds a message request with the fixed type code 7 whose content is JSON holding the
 * call-related strings and the AVChatType value.
 */
package com.bx.im.repository.request;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.request.MessageRequest;
import com.bx.soraka.trace.core.AppMethodBeat;

public class AVChatRequest extends MessageRequest {
    /**
     * The superclass gets the session and type first, and content is assigned only afterwards.
     * toString on a fastjson JSONObject yields the same JSON text as the toJSONString used by the
     * other requests.
     */
    public AVChatRequest(String sessionId, String msg, String toMsg, String fromMsg, int avChatType, String receiveBySelf) {
        super(sessionId, 7);
        AppMethodBeat.i(44271);
        JSONObject json = new JSONObject();
        json.put("msg", msg);
        json.put("toMsg", toMsg);
        json.put("fromMsg", fromMsg);
        json.put("AVChatType", avChatType);
        json.put("receiveBySelf", receiveBySelf);
        content = json.toString();
        AppMethodBeat.o(44271);
    }
}
