/*
 * Wraps a sticker message and builds, once at construction, a relative image path from the
 * attachment's catalog and chartlet values.
 */
package com.bx.baseim.msg;

import com.bx.baseim.extension.session.StickerAttachment;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;

public class IMMessageSticker extends IMMessageBase {

    private StickerAttachment mStickerAttachment;

    private String mStickerPath;

    public IMMessageSticker(IMessage iMessage, MsgAttachment attachment) {
        super(iMessage);
        AppMethodBeat.i(29295);
        this.mStickerAttachment = (StickerAttachment) attachment;
        parse();
        AppMethodBeat.o(29295);
    }

    private void parse() {
        AppMethodBeat.i(29298);
        // For catalog "a" and chartlet "b" this yields "sticker/a/b.png"; a null value becomes the
        // text "null" in the path, and later changes to the attachment are not reflected.
        this.mStickerPath = "sticker/" + this.mStickerAttachment.getCatalog() + "/" + this.mStickerAttachment.getChartlet() + ".png";
        AppMethodBeat.o(29298);
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(29297);
        int type = IMMsgType.STICKER.getType();
        AppMethodBeat.o(29297);
        return type;
    }

    public String getStickerPath() {
        return this.mStickerPath;
    }
}
