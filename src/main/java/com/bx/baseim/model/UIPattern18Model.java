/*
 * Attachment model with raw JSONObject data and a typed Pattern18Model payload that only adds a
 * text fallback.
 */
package com.bx.baseim.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.bx.baseim.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ResourceUtils;

/**
 * <b>Description：</b> 批量群发私聊<br>
 */
public class UIPattern18Model extends TypeDataPatternModel<JSONObject, Pattern18Model> {

    @JSONField(serialize = false)
    @Override
    public String getTextContent(boolean isFromMsg) {
        AppMethodBeat.i(29056);
        String textContent = super.getTextContent(isFromMsg);
        // Null or empty pattern text, including the case where there is no pattern, is replaced by
        // a string resource that UIPattern17Model also uses.
        if (!TextUtils.isEmpty(textContent)) {
            AppMethodBeat.o(29056);
            return textContent;
        }
        String defaultTextContent = ResourceUtils.getString(R.string.H);
        AppMethodBeat.o(29056);
        return defaultTextContent;
    }
}
