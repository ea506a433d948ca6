/*
 * Turns an RxJava Flowable stream of upload results into overridable hooks, keeping the latest
 * result for each local file path. onNext casts each item and hands it to handleResult.
 * handleResult records the item, then fires the completion, change, update and error hooks in that
 * order. onComplete passes the whole map to onAllUploaded. DisposableSubscriber's default onStart
 * requests an unbounded number of items, so no demand handling is needed here.
 */
package com.velvatra.upload.base;

import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.upload.bean.BaseUploadResult;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.HashMap;

public class FileUploadDisposableSubscriber<T extends BaseUploadResult> extends DisposableSubscriber implements IUploadResult<T> {
    /**
     * Keyed by localPath, so repeated progress events for a file replace each other and size()
     * counts distinct files.
     */
    private HashMap<String, T> results;

    public FileUploadDisposableSubscriber() {
        AppMethodBeat.i(31943);
        this.results = new HashMap();
        AppMethodBeat.o(31943);
    }

    @Override
    public void onNext(Object result) {
        AppMethodBeat.i(31955);
        // An item that is not a BaseUploadResult fails this cast; a null item fails on toString in
        // handleResult.
        handleResult((T) result);
        AppMethodBeat.o(31955);
    }

    public void handleResult(T result) {
        if (PatchDispatcher.dispatch(new Object[]{result}, this, false, 11854, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(31946);
        Log.d("Upload", "UploadResult：" + result.toString() + " url:" + result.url + " progress:" + result.percent);
        this.results.put(result.localPath, result);
        // Completion needs percent exactly 1.0 and a non-empty url. The count passed on is the
        // number of distinct files seen so far: events A 0.5, B 0.2, A 1.0 give count 2.
        if (result.percent == 1.0d && result.url != null && result.url.length() > 0) {
            onUploadComplete(result);
            Log.d("Upload", "SingleUploadResult：" + result.toString() + " url:" + result.url);
            onSingleUploaded(result, this.results.size());
        }
        onResultChanged(result);
        // Fires on every event; for example, A 0.3, A 0.8, B 0.1 pass totalCount 1, 1, 2.
        onResultUpdated(result, this.results.size());
        if (result.uploadError) {
            onUploadError(result);
        }
        AppMethodBeat.o(31946);
    }

    /**
     * Declared final, so subclasses cannot override it; an error reaches none of the hooks, and
     * onAllUploaded is not called.
     */
    @Override
    final public void onError(Throwable t) {
    }

    @Override
    public void onComplete() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 11854, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(31949);
        onAllUploaded(this.results);
        AppMethodBeat.o(31949);
    }

    public void onUploadComplete(T result) {
    }

    public void onUploadError(T result) {
    }

    public void onResultUpdated(T result, int totalCount) {
    }

    public void onSingleUploaded(T result, int count) {
    }

    public void onAllUploaded(HashMap<String, T> results) {
    }

    public void onResultChanged(T result) {
    }
}
