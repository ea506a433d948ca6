/*
 * Exposes an audio attachment's duration on top of the file fields inherited from
 * FileAttachmentImpl, reading and writing it on the wrapped AudioAttachment.
 */
package com.velvatra.nimlib.attachment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.attchment.IAudioAttachment;

public class AudioAttachmentImpl extends FileAttachmentImpl<AudioAttachment> implements IAudioAttachment {

    public AudioAttachmentImpl(AudioAttachment attachment) {
        super(attachment);
    }

    @Override
    public long getDuration() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8781, 0);
        if (result.isSupported) {
            // A supported dispatch supplies the duration as a boxed Long, and unboxing throws
            // NullPointerException if that result is null.
            return (Long) result.result;
        }
        AppMethodBeat.i(13413);
        long duration = mAttachment.getDuration();
        AppMethodBeat.o(13413);
        return duration;
    }

    public void setDuration(long duration) {
        if (PatchDispatcher.dispatch(new Object[]{new Long(duration)}, this, false, 8781, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(13414);
        // The value goes straight to the wrapped attachment; this class keeps no copy of it.
        mAttachment.setDuration(duration);
        AppMethodBeat.o(13414);
    }

}
