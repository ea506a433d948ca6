/*
 * Wraps a plain text message, copying its content from the wrapped message once at construction
 * and reporting the text item type.
 */
package com.bx.baseim.msg;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;

public class IMMessageText extends IMMessageBase {

    /**
     * 消息文本内容
     */
    private String mContent;

    public IMMessageText(IMessage iMessage) {
        super(iMessage);
        AppMethodBeat.i(29341);
        // Later changes to the message content are not picked up by getContent.
        this.mContent = this.mIMMessageWrapper.getIMMessage().getContent();
        AppMethodBeat.o(29341);
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(29342);
        int type = IMMsgType.TEXT.getType();
        AppMethodBeat.o(29342);
        return type;
    }

    public String getContent() {
        return this.mContent;
    }
}
