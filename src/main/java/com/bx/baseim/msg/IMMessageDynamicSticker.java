/*
 * Dynamic sticker message entry that copies the sticker URL out of its attachment at construction
 * and reports the DYNAMIC_STICKER item type.
 */
package com.bx.baseim.msg;

import com.bx.baseim.extension.session.DynamicStickerAttachment;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;

public class IMMessageDynamicSticker extends IMMessageBase {

    private String stickerUrl;

    public IMMessageDynamicSticker(IMessage msg, DynamicStickerAttachment attachment) {
        super(msg);
        AppMethodBeat.i(29208);
        // A null attachment leaves the URL null instead of failing, so callers of getStickerUrl
        // must handle null.
        if (attachment != null) {
            stickerUrl = attachment.getStickerUrl();
        }
        AppMethodBeat.o(29208);
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(29211);
        int type = IMMsgType.DYNAMIC_STICKER.getType();
        AppMethodBeat.o(29211);
        return type;
    }

    public String getStickerUrl() {
        return stickerUrl;
    }
}
