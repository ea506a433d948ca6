/*
 * Serializes message content to JSON from the object's own fields by default, unless a dispatched
 * patch reports it handles the call and supplies the string.
 */
package com.ixrovio.im.msg.msg;

import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.JsonUtil;

public abstract class AbsMessageContent implements MessageContent {
    @Override
    public String toJson() {

        PatchResult result = PatchDispatcher.dispatch(new Object[]{}, this, false, 1359, 0);
        if (result.isSupported) {
            return (String) result.result;
        }
        return JsonUtil.toJson(this);
    }
}
