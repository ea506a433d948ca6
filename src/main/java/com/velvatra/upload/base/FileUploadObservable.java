/*
 * Runs the per-file upload hook scheme as an RxJava Observer. onNext casts each item and passes it
 * to handleResult. handleResult keeps the latest result for each local path and fires the
 * completion hooks, then the error hook, then the change and update hooks. onComplete hands the
 * collected map to onAllUploaded.
 */
package com.velvatra.upload.base;

import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.upload.bean.BaseUploadResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class FileUploadObservable<T extends BaseUploadResult> implements IUploadResult<T>, Observer {
    /**
     * Keyed by localPath, so repeated events for one file replace each other and size() counts
     * distinct files.
     */
    private HashMap<String, T> results;

    public FileUploadObservable() {
        AppMethodBeat.i(31978);
        this.results = new HashMap();
        AppMethodBeat.o(31978);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object result) {
        AppMethodBeat.i(31990);
        // An item that is not a BaseUploadResult fails this cast; a null item fails on toString in
        // handleResult.
        handleResult((T) result);
        AppMethodBeat.o(31990);
    }

    public void handleResult(T result) {
        if (PatchDispatcher.dispatch(new Object[]{result}, this, false, 11856, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(31981);
        Log.d("Upload", "UploadResult：" + result.toString() + " url:" + result.url + " progress:" + result.percent);
        this.results.put(result.localPath, result);
        // Needs percent exactly 1.0 and a non-empty url; events A 0.5, B 0.2, A 1.0 pass count 2,
        // the number of distinct files seen.
        if (result.percent == 1.0d && result.url != null && result.url.length() > 0) {
            onUploadComplete(result);
            Log.d("Upload", "SingleUploadResult：" + result.toString() + " url:" + result.url);
            onSingleUploaded(result, this.results.size());
        }
        // Here the error hook runs before onResultChanged and onResultUpdated, so those hooks see
        // a result that has already been reported as failed.
        if (result.uploadError) {
            onUploadError(result);
        }
        onResultChanged(result);
        onResultUpdated(result, this.results.size());
        AppMethodBeat.o(31981);
    }

    @Override
    final public void onError(Throwable t) {
    }

    @Override
    public void onComplete() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 11856, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(31984);
        onAllUploaded(this.results);
        AppMethodBeat.o(31984);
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
