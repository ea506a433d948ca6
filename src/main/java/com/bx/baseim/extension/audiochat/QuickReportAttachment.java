/*
 * Subclass of BxAttachment that passes 602 to the superclass constructor and holds a message text
 * and a sender token. The text travels under the JSON key msg and the token under fromToken.
 * getTextContent uses the received text when there is any and otherwise falls back to a string
 * resource.
 */
package com.bx.baseim.extension.audiochat;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.R;
import com.bx.baseim.extension.session.BxAttachment;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ResourceUtils;

public class QuickReportAttachment extends BxAttachment {


    public String content;
    public String fromToken;

    public QuickReportAttachment() {
        super(602);
    }

    public String getContent() {
        return content;
    }

    public String getFromToken() {
        return fromToken;
    }

    @Override
    public String getTextContent(boolean withAuthor) {
        AppMethodBeat.i(27935);
        // TextUtils.isEmpty treats both null and "" as empty, so a payload whose msg is an empty
        // string also shows the resource text; withAuthor has no effect.
        if (!TextUtils.isEmpty(content)) {
            AppMethodBeat.o(27935);
            return content;
        }

        // fall back to the default text resource when no content was sent
        String text = ResourceUtils.getString(R.string.quick_report_default_text);
        AppMethodBeat.o(27935);
        return text;
    }

    @Override
    public JSONObject packData() {
        AppMethodBeat.i(27927);
        JSONObject object = new JSONObject();
        object.put("msg", content);
        object.put("fromToken", fromToken);
        AppMethodBeat.o(27927);
        return object;
    }

    @Override
    public void parseData(JSONObject data) {
        AppMethodBeat.i(27925);
        // Null data keeps the earlier values; fromToken is only packed and parsed and plays no
        // part in getTextContent.
        if (data == null) {
            AppMethodBeat.o(27925);
            return;
        }

        this.content = data.getString("msg");
        this.fromToken = data.getString("fromToken");
        AppMethodBeat.o(27925);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFromToken(String fromToken) {
        this.fromToken = fromToken;
    }
}
