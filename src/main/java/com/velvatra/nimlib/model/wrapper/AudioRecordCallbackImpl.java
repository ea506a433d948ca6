/*
 * Forwards NIM audio recording events to the app's own IAudioRecordCallback: ready, start,
 * success, failure, cancel and reaching the maximum time. The two events that carry a RecordType
 * have it converted with ConvertUtils; files, lengths and limits are passed on unchanged. Each
 * method returns early when PatchDispatcher reports isSupported, and does nothing while the
 * callback field is null.
 */
package com.velvatra.nimlib.model.wrapper;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.nimlib.utils.ConvertUtils;

import java.io.File;

public class AudioRecordCallbackImpl implements IAudioRecordCallback
{
    /**
     * While this is null, recording events are dropped rather than raising an error.
     */
    private com.velvatra.imservice.media.IAudioRecordCallback callback;
    
    public AudioRecordCallbackImpl() {
        super();
    }
    
    @Override
    public void onRecordCancel() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8808, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(13559);
        if (this.callback != null) {
            this.callback.onRecordCancel();
        }
        AppMethodBeat.o(13559);
    }
    
    @Override
    public void onRecordFail() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8808, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(13558);
        if (this.callback != null) {
            this.callback.onRecordFail();
        }
        AppMethodBeat.o(13558);
    }
    
    /**
     * The limit n is forwarded as the NIM SDK reports it, with no unit conversion.
     */
    @Override
    public void onRecordReachedMaxTime(final int n) {
        if (PatchDispatcher.dispatch(new Object[] { new Integer(n) }, this, false, 8808, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(13561);
        if (this.callback != null) {
            this.callback.onRecordReachedMaxTime(n);
        }
        AppMethodBeat.o(13561);
    }
    
    @Override
    public void onRecordReady() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8808, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(13551);
        if (this.callback != null) {
            this.callback.onRecordReady();
        }
        AppMethodBeat.o(13551);
    }
    
    /**
     * The File is handed over as the same object NIM supplied; only the record type is mapped to
     * the app's type.
     */
    @Override
    public void onRecordStart(final File file, final RecordType recordType) {
        if (PatchDispatcher.dispatch(new Object[] { file, recordType }, this, false, 8808, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(13554);
        if (this.callback != null) {
            this.callback.onRecordStart(file, ConvertUtils.toImRecordType(recordType));
        }
        AppMethodBeat.o(13554);
    }
    
    @Override
    public void onRecordSuccess(final File file, final long n, final RecordType recordType) {
        // The length n is boxed into a Long only for the PatchDispatcher argument array; the
        // callback receives the primitive value.
        if (PatchDispatcher.dispatch(new Object[] { file, new Long(n), recordType }, this, false, 8808, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(13556);
        if (this.callback != null) {
            this.callback.onRecordSuccess(file, n, ConvertUtils.toImRecordType(recordType));
        }
        AppMethodBeat.o(13556);
    }
}
