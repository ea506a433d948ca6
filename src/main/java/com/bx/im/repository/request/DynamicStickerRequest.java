/*
 * Builds type 21 sticker message requests with two constructors. The short one writes only the
 * sticker URL and summary. The long one also adds emoji type, emoji id, width and height. Both
 * serialize the JSON into the inherited content field.
 */
package com.bx.im.repository.request;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.request.MessageRequest;
import com.bx.soraka.trace.core.AppMethodBeat;

public class DynamicStickerRequest extends MessageRequest {

    /**
     * Emoji and size keys are absent in this form, so the content carries only stickerUrl and
     * stickerSummary.
     */
    public DynamicStickerRequest(String sessionId, String stickerUrl, String stickerSummary) {
        super(sessionId, 21);
        AppMethodBeat.i(44274);
        JSONObject json = new JSONObject();
        json.put("stickerUrl", stickerUrl);
        json.put("stickerSummary", stickerSummary);
        content = json.toJSONString();
        AppMethodBeat.o(44274);
    }


    /**
     * The int parameters are always written, so an unknown width or height is sent as 0 rather
     * than being left out.
     */
    public DynamicStickerRequest(String sessionId, String stickerUrl, String stickerSummary, int emojiType, String emojiId, int width, int height) {
        super(sessionId, 21);
        AppMethodBeat.i(44275);
        JSONObject json = new JSONObject();
        json.put("stickerUrl", stickerUrl);
        json.put("stickerSummary", stickerSummary);
        json.put("emojiType", emojiType);
        json.put("emojiId", emojiId);
        json.put("width", width);
        json.put("height", height);
        content = json.toJSONString();
        AppMethodBeat.o(44275);
    }

}
