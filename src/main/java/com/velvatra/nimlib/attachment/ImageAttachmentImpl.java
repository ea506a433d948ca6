/*
 * Adapts an SDK ImageAttachment to IImageAttachment by reading and writing the wrapped object's
 * width, height, thumbnail URL and HD flag. Each accessor first passes its call to
 * PatchDispatcher.dispatch with class id 8788 and its own index from 0 to 5. When the returned
 * PatchResult is supported, its value replaces the local body. Otherwise the body runs between
 * AppMethodBeat.i and AppMethodBeat.o calls that carry the same number. A null wrapped attachment
 * yields a neutral default instead of an exception.
 */
package com.velvatra.nimlib.attachment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.attchment.IImageAttachment;

public class ImageAttachmentImpl extends FileAttachmentImpl<ImageAttachment> implements IImageAttachment {

    public ImageAttachmentImpl(ImageAttachment attachment) {
        super(attachment);
    }

    @Override
    public int getWidth() {
        // A supported dispatch must carry a boxed Integer in result; a null there would fail on
        // intValue before any local work runs.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8788, 0);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        AppMethodBeat.i(13442);
        int width = this.mAttachment != null ? this.mAttachment.getWidth() : 0;
        AppMethodBeat.o(13442);
        return width;
    }

    public void setWidth(int width) {
        // The width is boxed into the argument array so the dispatcher receives it. When the
        // result is supported the local write is skipped, so the wrapped attachment keeps its old
        // width.
        if (PatchDispatcher.dispatch(new Object[]{new Integer(width)}, this, false, 8788, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(13443);
        if (this.mAttachment != null) {
            this.mAttachment.setWidth(width);
        }
        AppMethodBeat.o(13443);
    }

    @Override
    public int getHeight() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8788, 2);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        AppMethodBeat.i(13444);
        int height = this.mAttachment != null ? this.mAttachment.getHeight() : 0;
        AppMethodBeat.o(13444);
        return height;
    }

    public void setHeight(int height) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(height)}, this, false, 8788, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(13445);
        if (this.mAttachment != null) {
            this.mAttachment.setHeight(height);
        }
        AppMethodBeat.o(13445);
    }

    @Override
    public String getThumbUrl() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8788, 4);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(13446);
        // A null wrapped attachment gives an empty string here, whereas the robot and notification
        // wrappers in this package return null for missing strings.
        String thumbUrl = this.mAttachment == null ? "" : this.mAttachment.getThumbUrl();
        AppMethodBeat.o(13446);
        return thumbUrl;
    }

    public boolean isHdImage() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8788, 5);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        AppMethodBeat.i(13447);
        // Short-circuits, so with no wrapped attachment the flag is false and the SDK object is
        // never touched.
        boolean hdImage = this.mAttachment != null && this.mAttachment.isHdImage();
        AppMethodBeat.o(13447);
        return hdImage;
    }
}
