/*
 * Carries a sticker message's image URL and summary text. packData turns them into a JSON payload,
 * parseData reads them back, and getTextContent turns them into a one-line preview. The
 * no-argument constructor passes 21 to BxAttachment, and the two-argument constructor chains to it
 * before filling both fields, so either route gets the same superclass setup. Packing also stamps
 * the current user's avatar and nickname from UserManager at the moment of the call.
 */
package com.bx.baseim.extension.session;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.R;
import com.bx.repository.UserManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ResourceUtils;

public class DynamicStickerAttachment extends BxAttachment {
    private final String KEY_STICKER_URL = "stickerUrl";
    private final String KEY_STICKER_SUMMARY = "stickerSummary";

    private String stickerUrl;
    private String stickerSummary;

    public DynamicStickerAttachment() {
        super(21);
    }

    public DynamicStickerAttachment(String stickerUrl, String stickerSummary) {
        this();
        this.stickerUrl = stickerUrl;
        this.stickerSummary = stickerSummary;
    }

    public String getStickerSummary() {
        return stickerSummary;
    }

    public String getStickerUrl() {
        return stickerUrl;
    }

    /**
     * Prefers the stored summary; a null or empty summary falls through to the R.string.O
     * resource, so a sticker without a summary still gets preview text. isSend is not consulted.
     */
    @Override
    public String getTextContent(boolean isSend) {
        AppMethodBeat.i(28421);
        if (!TextUtils.isEmpty(stickerSummary)) {
            String summary = stickerSummary;
            AppMethodBeat.o(28421);
            return summary;
        }
        String text = ResourceUtils.getString(R.string.O);
        AppMethodBeat.o(28421);
        return text;
    }

    @Override // com.bx.baseim.extension.session.BxAttachment
    public JSONObject packData() {
        AppMethodBeat.i(28412);
        JSONObject object = new JSONObject();
        object.put("stickerUrl", (Object) stickerUrl);
        object.put("stickerSummary", (Object) stickerSummary);
        object.put("avatar", (Object) UserManager.getInstance().getAvatar());
        object.put("name", (Object) UserManager.getInstance().getNickname());
        AppMethodBeat.o(28412);
        return object;
    }

    /**
     * Only the two sticker fields are read back; the avatar and name keys that packData writes
     * stay in the JSON and are not copied into this object.
     */
    @Override // com.bx.baseim.extension.session.BxAttachment
    public void parseData(JSONObject object) {
        AppMethodBeat.i(28408);
        stickerUrl = object.getString("stickerUrl");
        stickerSummary = object.getString("stickerSummary");
        AppMethodBeat.o(28408);
    }
}
