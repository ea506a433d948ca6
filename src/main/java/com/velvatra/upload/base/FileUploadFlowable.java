/*
 * Runs the same per-file hook scheme as FileUploadDisposableSubscriber, implemented directly as a
 * FlowableSubscriber. onSubscribe asks for unbounded demand, and onNext hands each cast item to
 * handleResult. handleResult stores the latest result for each local path and calls the
 * completion, change, update and error hooks in that order. onComplete reports the collected map
 * through onAllUploaded.
 */
package com.velvatra.upload.base;

import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.upload.bean.BaseUploadResult;

import io.reactivex.FlowableSubscriber;

import java.util.HashMap;

import org.reactivestreams.Subscription;

public class FileUploadFlowable<T extends BaseUploadResult> implements IUploadResult<T>, FlowableSubscriber {
    /**
     * Keyed by localPath, so later events for the same file overwrite earlier ones and size()
     * counts distinct files.
     */
    private HashMap<String, T> results;

    public FileUploadFlowable() {
        AppMethodBeat.i(31958);
        this.results = new HashMap();
        AppMethodBeat.o(31958);
    }

    @Override
    public void onSubscribe(Subscription s) {
        // A Flowable emits nothing until demand is requested; Long.MAX_VALUE asks for an unbounded
        // stream, and the Subscription is not kept.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(Object result) {
        AppMethodBeat.i(31972);
        // An item that is not a BaseUploadResult fails this cast; a null item fails on toString in
        // handleResult.
        handleResult((T) result);
        AppMethodBeat.o(31972);
    }

    public void handleResult(T result) {
        if (PatchDispatcher.dispatch(new Object[]{result}, this, false, 11855, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(31961);
        Log.d("Upload", "UploadResult：" + result.toString() + " url:" + result.url + " progress:" + result.percent);
        this.results.put(result.localPath, result);
        // Needs percent exactly 1.0 and a non-empty url. Events A 0.5, B 0.2, A 1.0 pass count 2,
        // because size() counts files seen, not files finished.
        if (result.percent == 1.0d && result.url != null && result.url.length() > 0) {
            onUploadComplete(result);
            Log.d("Upload", "SingleUploadResult：" + result.toString() + " url:" + result.url);
            onSingleUploaded(result, this.results.size());
        }
        onResultChanged(result);
        // Called on every event, so A 0.3, A 0.8, B 0.1 give totalCount 1, 1, 2.
        onResultUpdated(result, this.results.size());
        if (result.uploadError) {
            onUploadError(result);
        }
        AppMethodBeat.o(31961);
    }

    /**
     * Final and empty: an error reaches no hook, and onAllUploaded is not called.
     */
    @Override
    final public void onError(Throwable t) {
    }

    @Override
    public void onComplete() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 11855, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(31963);
        onAllUploaded(this.results);
        AppMethodBeat.o(31963);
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
