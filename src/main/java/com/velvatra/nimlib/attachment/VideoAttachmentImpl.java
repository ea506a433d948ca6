/*
 * Adapts an SDK VideoAttachment to IVideoAttachment, forwarding reads and writes of width, height,
 * duration and thumbnail URL to the wrapped object in the mAttachment field inherited from
 * FileAttachmentImpl. Each accessor tries PatchDispatcher.dispatch with id 8796 and its own index
 * from 0 to 6 before the local body. Unlike ImageAttachmentImpl, no method here checks the wrapped
 * attachment for null, so every local path needs a non-null attachment.
 */
package com.velvatra.nimlib.attachment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.attchment.IVideoAttachment;

public class VideoAttachmentImpl extends FileAttachmentImpl<VideoAttachment> implements IVideoAttachment {
    public VideoAttachmentImpl(VideoAttachment attachment) {
        super(attachment);
    }

    @Override
    public int getWidth() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8796, 0);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        AppMethodBeat.i(13506);
        // A null attachment throws NullPointerException here instead of returning 0 as the image
        // wrapper does.
        int width = this.mAttachment.getWidth();
        AppMethodBeat.o(13506);
        return width;
    }

    public void setWidth(int width) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(width)}, this, false, 8796, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(13507);
        this.mAttachment.setWidth(width);
        AppMethodBeat.o(13507);
    }

    @Override
    public int getHeight() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8796, 2);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        AppMethodBeat.i(13508);
        int height = this.mAttachment.getHeight();
        AppMethodBeat.o(13508);
        return height;
    }

    public void setHeight(int height) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(height)}, this, false, 8796, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(13510);
        this.mAttachment.setHeight(height);
        AppMethodBeat.o(13510);
    }

    @Override
    public long getDuration() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8796, 4);
        if (result.isSupported) {
            // Duration crosses the dispatcher as a boxed Long, so a supported result holding
            // another type fails the cast.
            return ((Long) result.result).longValue();
        }
        AppMethodBeat.i(13511);
        long duration = this.mAttachment.getDuration();
        AppMethodBeat.o(13511);
        return duration;
    }

    public void setDuration(long duration) {
        // Boxed as a Long to keep the full 64-bit duration; a supported dispatch skips the write.
        if (PatchDispatcher.dispatch(new Object[]{new Long(duration)}, this, false, 8796, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(13512);
        this.mAttachment.setDuration(duration);
        AppMethodBeat.o(13512);
    }

    @Override
    public String getThumbUrl() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8796, 6);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(13513);
        // No default is substituted here; the SDK's value, null included, is returned as is.
        String thumbUrl = this.mAttachment.getThumbUrl();
        AppMethodBeat.o(13513);
        return thumbUrl;
    }
}
