/*
 * Builds a type 3 sticker message request whose content is JSON with catalog, chartlet,
 * chartletExt and emojiId, each passed through as given.
 */
package com.bx.im.repository.request;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.request.MessageRequest;
import com.bx.soraka.trace.core.AppMethodBeat;

public class StickerRequest extends MessageRequest {
    /**
     * The superclass constructor runs first with the session and type, and content is assigned
     * only after it returns.
     */
    public StickerRequest(String sessionId, String catalog, String chartlet, String chartletExt, String emojiId) {
        super(sessionId, 3);
        AppMethodBeat.i(44277);
        JSONObject json = new JSONObject();
        json.put("catalog", catalog);
        json.put("chartlet", chartlet);
        json.put("chartletExt", chartletExt);
        json.put("emojiId", emojiId);
        content = json.toJSONString();
        AppMethodBeat.o(44277);
    }
}
