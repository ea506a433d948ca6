/*
 * Handles an unsupported message type by reusing the text wrapper while reporting the unknown item
 * type.
 */
package com.bx.baseim.msg;

import com.bx.baseim.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.util.base.ResourceUtils;

public class IMMessageUnknown extends IMMessageText {

    public IMMessageUnknown(IMessage iMessage) {
        // The parent still copies the message content, though getContent never returns it.
        super(iMessage);
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(29349);
        int type = IMMsgType.UNKNOWN.getType();
        AppMethodBeat.o(29349);
        return type;
    }

    /**
     * 不支持的消息类型统一展示固定提示文案
     */
    @Override
    public String getContent() {
        AppMethodBeat.i(29350);
        String content = ResourceUtils.getString(R.string.im_unknown_message);
        AppMethodBeat.o(29350);
        return content;
    }
}
