/*
 * Emoji attachment model with raw JSONObject data and a typed Pattern11Model payload; it resolves
 * an emoji id from data and substitutes a string resource for empty text.
 */
package com.bx.baseim.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.bx.baseim.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ResourceUtils;

public class UIPattern11Model extends TypeDataPatternModel<JSONObject, Pattern11Model> {

    public String getEmojiId() {
        AppMethodBeat.i(29022);
        // Prefers newEmojiId and falls back to emojiId only when the former is null or empty; data
        // is dereferenced without a check, so it must be present.
        String id = data.getString("newEmojiId");
        if (TextUtils.isEmpty(id)) {
            id = data.getString("emojiId");
        }
        AppMethodBeat.o(29022);
        return id;
    }

    @JSONField(serialize = false)
    @Override
    public String getTextContent(boolean isFromMsg) {
        AppMethodBeat.i(29018);
        String textContent = super.getTextContent(isFromMsg);
        if (!TextUtils.isEmpty(textContent)) {
            AppMethodBeat.o(29018);
            return textContent;
        }
        String defaultTextContent = ResourceUtils.getString(R.string.O);
        AppMethodBeat.o(29018);
        return defaultTextContent;
    }
}
