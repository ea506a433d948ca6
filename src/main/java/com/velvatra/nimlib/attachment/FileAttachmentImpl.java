/*
 * Wraps an SDK FileAttachment of type T behind IFileAttachment, passing each getter and setter
 * through to the wrapped object. Every method except getFileUri first calls
 * PatchDispatcher.dispatch with its own index, from 0 to 16, and returns that call's result when
 * it is reported as supported. Otherwise the method runs its body between AppMethodBeat.i and
 * AppMethodBeat.o calls that share one number. The wrapped object may be null: string getters then
 * return an empty string, toJson returns null, getSize returns 0, isForceUpload returns false, and
 * setters do nothing.
 */
package com.velvatra.nimlib.attachment;

import android.net.Uri;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.attchment.IFileAttachment;

public class FileAttachmentImpl<T extends FileAttachment> implements IFileAttachment {

    /**
     * Shared with subclasses such as AudioAttachmentImpl, which read it directly; the constructor
     * sets it, and it may be null.
     */
    protected T mAttachment;

    public FileAttachmentImpl(T attachment) {
        mAttachment = attachment;
    }

    @Override
    public String toJson(boolean b) {
        // The dispatch arguments are this method's parameters boxed into an Object array, and each
        // method in the class passes a different index.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Boolean(b)}, this, false, 8787, 0);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(13422);
        // The flag b is passed through unchanged. With no wrapped attachment the result is null,
        // not the empty string the other string getters return.
        String json = mAttachment == null ? null : mAttachment.toJson(b);
        AppMethodBeat.o(13422);
        return json;
    }

    @Override
    public String getPath() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8787, 1);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(13423);
        // A missing attachment yields "", so callers cannot tell it apart from an attachment that
        // reports an empty path.
        String path = mAttachment == null ? "" : mAttachment.getPath();
        AppMethodBeat.o(13423);
        return path;
    }

    public void setPath(String path) {
        if (PatchDispatcher.dispatch(new Object[]{path}, this, false, 8787, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(13424);
        // Without a wrapped attachment the new path is silently dropped, and a later getPath still
        // returns "".
        if (mAttachment != null)
            mAttachment.setPath(path);
        AppMethodBeat.o(13424);
    }

    @Override
    public long getSize() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8787, 3);
        if (result.isSupported) {
            // Unboxing the dispatched Long throws NullPointerException if the dispatch result is
            // null.
            return (Long) result.result;
        }
        AppMethodBeat.i(13426);
        // A missing attachment reports a size of 0.
        long size = mAttachment == null ? 0 : mAttachment.getSize();
        AppMethodBeat.o(13426);
        return size;
    }

    public void setSize(long size) {
        if (PatchDispatcher.dispatch(new Object[]{new Long(size)}, this, false, 8787, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(13428);
        // This if has no braces, so only the setSize call is conditional, and the AppMethodBeat.o
        // call below always runs.
        if (mAttachment != null)
            mAttachment.setSize(size);
        AppMethodBeat.o(13428);
    }

    @Override
    public String getMd5() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8787, 5);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(13429);
        String md5 = mAttachment == null ? "" : mAttachment.getMd5();
        AppMethodBeat.o(13429);
        return md5;
    }

    public void setMd5(String md5) {
        if (PatchDispatcher.dispatch(new Object[]{md5}, this, false, 8787, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(13430);
        if (mAttachment != null)
            mAttachment.setMd5(md5);
        AppMethodBeat.o(13430);
    }

    @Override
    public String getUrl() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8787, 7);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(13431);
        String url = mAttachment == null ? "" : mAttachment.getUrl();
        AppMethodBeat.o(13431);
        return url;
    }

    public void setUrl(String url) {
        if (PatchDispatcher.dispatch(new Object[]{url}, this, false, 8787, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(13432);
        if (mAttachment != null)
            mAttachment.setUrl(url);
        AppMethodBeat.o(13432);
    }

    @Override
    public String getDisplayName() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8787, 9);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(13433);
        String displayName = mAttachment == null ? "" : mAttachment.getDisplayName();
        AppMethodBeat.o(13433);
        return displayName;
    }

    public void setDisplayName(String displayName) {
        if (PatchDispatcher.dispatch(new Object[]{displayName}, this, false, 8787, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(13434);
        if (mAttachment != null)
            mAttachment.setDisplayName(displayName);
        AppMethodBeat.o(13434);
    }

    @Override
    public String getExtension() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8787, 11);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(13435);
        String extension = mAttachment == null ? "" : mAttachment.getExtension();
        AppMethodBeat.o(13435);
        return extension;
    }

    public void setExtension(String extension) {
        if (PatchDispatcher.dispatch(new Object[]{extension}, this, false, 8787, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(13437);
        if (mAttachment != null)
            mAttachment.setExtension(extension);
        AppMethodBeat.o(13437);
    }

    @Override
    public boolean isForceUpload() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8787, 13);
        if (result.isSupported) {
            // The dispatch result must be a Boolean; a null result makes the unboxing throw
            // NullPointerException.
            return (Boolean) result.result;
        }
        AppMethodBeat.i(13438);
        // The short-circuit && keeps isForceUpload from being called on null and makes false the
        // fallback.
        boolean forceUpload = mAttachment != null && mAttachment.isForceUpload();
        AppMethodBeat.o(13438);
        return forceUpload;
    }

    public void setForceUpload(boolean b) {
        // The flag is boxed with new Boolean because dispatch takes its arguments as an Object
        // array.
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(b)}, this, false, 8787, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(13439);
        if (mAttachment != null)
            mAttachment.setForceUpload(b);
        AppMethodBeat.o(13439);
    }

    @Override
    public String getThumbPath() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8787, 15);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(13440);
        // The thumb path comes only from the wrapped attachment; this class offers no setter for
        // it.
        String thumbPath = mAttachment == null ? "" : mAttachment.getThumbPath();
        AppMethodBeat.o(13440);
        return thumbPath;
    }

    @Override
    public String getFileName() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 8787, 16);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(13441);
        String fileName = mAttachment == null ? "" : mAttachment.getFileName();
        AppMethodBeat.o(13441);
        return fileName;
    }

    @Override
    public Uri getFileUri() {
        return null;
    }
}
