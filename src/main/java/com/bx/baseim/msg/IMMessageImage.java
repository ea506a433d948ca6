/*
 * Image message entry that caches the message's image attachment at construction and tracks a
 * progress fraction, set from outside, which it formats as a whole percentage for display.
 */
package com.bx.baseim.msg;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.imservice.attchment.IImageAttachment;

import java.util.Locale;

/**
 * iM图片消息
 */
public class IMMessageImage extends IMMessageBase {

    private float mProgress = 0;
    private IImageAttachment mImageAttachment;

    public IMMessageImage(IMessage message) {
        super(message);
        AppMethodBeat.i(29264);
        mImageAttachment = (IImageAttachment) message.getAttachment();
        AppMethodBeat.o(29264);
    }

    public IImageAttachment getImageAttachment() {
        return mImageAttachment;
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(29267);
        int type = IMMsgType.IMAGE.getType();
        AppMethodBeat.o(29267);
        return type;
    }

    public String getProgress() {
        AppMethodBeat.i(29270);
        // Truncates rather than rounds: a progress of 0.456 becomes 45.6, is cast to 45 and shows
        // as "45%", while the default 0 shows "0%"; Locale.US keeps the digits ASCII.
        String p = String.format(Locale.US, "%d%%", (int) (mProgress * 100));
        AppMethodBeat.o(29270);
        return p;
    }

    public void setProgress(float progress) {
        mProgress = progress;
    }
}
