/*
 * Wraps two strings, jsResult and userInfo, as a message attachment whose JSON is made by fastjson
 * serialising the whole object, so the output keys follow the public fields. The send flag passed
 * to toJson does not change the output.
 */
package com.bx.baseim.extension.session;

import com.alibaba.fastjson.JSON;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;

public class JsUserCardAttachment implements MsgAttachment {
    public String jsResult;
    public String userInfo;

    public JsUserCardAttachment(String jsResult, String userInfo) {
        this.jsResult = jsResult;
        this.userInfo = userInfo;
    }

    @Override // com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment
    public String toJson(boolean send) {
        AppMethodBeat.i(28539);
        String json = JSON.toJSONString(this);
        AppMethodBeat.o(28539);
        return json;
    }
}
