/*
 * Wraps the two network steps of a log upload. uploadFile sends a file through YppUploadManager,
 * doing the work on the RxJava io scheduler and delivering results on the Android main thread.
 * uploadLog then reports the stored key with its metadata through QiNiuApi to the given
 * subscriber.
 */
package com.velvatra.logan;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.fileupload.UploadResultSubscriber;
import com.velvatra.fileupload.YppUploadManager;
import com.velvatra.logan.qiniu.QiNiuApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class UploadExecutor {

    public UploadExecutor() {
    }

    /**
     * 上报日志，以及traceId和logTime
     */
    public void uploadLog(final String key, final long fileSize, final String traceId, final String logTime, final String businessTag, String extType, String expandFields, ResultSubscriber<String> subscriber) {
        AppMethodBeat.i(961);
        QiNiuApi.reportLog(key,
                fileSize,
                traceId,
                logTime,
                businessTag,
                extType,
                expandFields)
                .subscribe(subscriber);
        AppMethodBeat.o(961);
    }

    public void uploadFile(final File f, String suffix, UploadResultSubscriber subscriber) {
        AppMethodBeat.i(962);
        // A missing file returns without touching the subscriber, so the caller receives no
        // callback at all.
        if (!f.exists()) {
            AppMethodBeat.o(962);
            return;
        }

        YppUploadManager.uploadFileWithSuffixDefault("log_stream_storage", f.getAbsolutePath(), suffix)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        AppMethodBeat.o(962);
    }
}
