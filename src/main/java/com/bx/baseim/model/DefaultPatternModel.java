/*
 * Attachment model that keeps both data and the pattern payload as raw fastjson JSONObjects and
 * only adds a text fallback.
 */
package com.bx.baseim.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.bx.baseim.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ResourceUtils;

public class DefaultPatternModel extends TypeDataPatternModel<JSONObject, JSONObject> {

    @JSONField(serialize = false)
    @Override
    public String getTextContent(boolean isFromMsg) {
        AppMethodBeat.i(28923);
        String textContent = super.getTextContent(isFromMsg);
        // The inherited text is empty when there is no pattern, and may be null when the pattern
        // has no text; both cases reach the fallback.
        if (!TextUtils.isEmpty(textContent)) {
            AppMethodBeat.o(28923);
            return textContent;
        }
        // The fallback comes from a string resource, so it follows the app's locale.
        String defaultTextContent = ResourceUtils.getString(R.string.b0);
        AppMethodBeat.o(28923);
        return defaultTextContent;
    }
}
