/*
 * Uploads log files and then reports each upload's key and metadata. For every file passed to d,
 * an existing file is first sent through UploadExecutor.uploadFile with a .copy suffix. On success
 * the elapsed time goes to monitoring, progress listeners are notified, and uploadLogan reports
 * the returned key and file length. A missing file skips the file upload and is reported with an
 * empty key and size 0. Each outcome of uploadLogan ends in a call to a, which also empties
 * progressListeners.
 */
package com.velvatra.logan;

import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.dianping.logan.LoganBusinessType;
import com.dianping.logan.SendLogRunnable;
import com.dianping.logan.UploadCallBackEntity;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.demeter.YppDemeter;
import com.velvatra.fileupload.UploadResultSubscriber;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.monitor.MyMonitorService;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DefaultUploadRunnable extends SendLogRunnable {

    public String uploadName;
    /**
     * A set, so a listener added twice is notified once; a clears it each time it runs.
     */
    public HashSet<UploadProgressListener> progressListeners = new HashSet<>();
    public UploadExecutor uploadExecutor = new UploadExecutor();

    public DefaultUploadRunnable() {
        AppMethodBeat.i(759);
        AppMethodBeat.o(759);
    }

    /**
     * Uploads run asynchronously, so this loop only starts them, and results arrive later through
     * the subscribers.
     */
    @Override
    public void d(List<File> files) {
        AppMethodBeat.i(761);
        for (final File f : files) {
            if (!f.exists()) {
                uploadLogan(f, "", 0, b.f, b.c, b.g, (b.h ? "true" : "false"));
                continue;
            }
            // The start time is taken per file just before its upload, so the cost covers only
            // that file's transfer.
            final long startTime = System.currentTimeMillis();

            uploadExecutor.uploadFile(f, ".copy", new UploadResultSubscriber() {
                @Override
                public void onError(Throwable e) {
                    reportErrorToDemeter("YppUpload失败: " + uploadName + " " + e.toString());
                    // A failed file upload marks this file as failed and skips the metadata
                    // report.
                    DefaultUploadRunnable.this.a(new UploadCallBackEntity(false, f.getAbsolutePath()));
                }

                @Override
                public void onSingleFileUploadSuccess(UploadResult record) {
                    AppMethodBeat.i(750);
                    int costTimeMills = (int) (System.currentTimeMillis() - startTime);
                    // Without a result record, only the timing with code -1 and an error report
                    // are sent; no metadata report follows.
                    if (record == null) {
                        monitorUpload(costTimeMills, -1);
                        reportErrorToDemeter("YppUpload失败: " + uploadName + "requestParams traceId: " + DefaultUploadRunnable.this.b.f + " logDate: " + DefaultUploadRunnable.this.b.c + "\n");
                        AppMethodBeat.o(750);
                        return;
                    } else {
                        monitorUpload(costTimeMills, 200);
                    }

                    Log.e("Logan", "上传成功 key=" + record.fileKey);
                    for (UploadProgressListener listener : progressListeners) {
                        listener.onUploadProgress(DefaultUploadRunnable.this.c(), DefaultUploadRunnable.this.b(), 8000, record.toString());
                    }
                    // The local file's length is sent as the size and is read after the upload
                    // finishes.
                    uploadLogan(f, record.fileKey, f.length(), DefaultUploadRunnable.this.b.f, DefaultUploadRunnable.this.b.c, DefaultUploadRunnable.this.b.g, (DefaultUploadRunnable.this.b.h ? "true" : "false"));
                    AppMethodBeat.o(750);
                }

                @Override
                public void onSingleFileUploadFailure(UploadResult record) {

                }
            });
        }
        AppMethodBeat.o(761);
    }

    @Override
    public void a(final UploadCallBackEntity entity) {
        AppMethodBeat.i(770);
        // super runs first, then every listener is removed, so listeners added earlier hear
        // nothing about later results.
        super.a(entity);
        progressListeners.clear();
        AppMethodBeat.o(770);
    }

    public final void uploadLogan(final File file, String key, long fileSize, String traceId, String logDate, String businessTag, String expandFields) {
        AppMethodBeat.i(763);
        // Every report is tagged with the CLIENT_LOG business type, and each of the three outcomes
        // ends in one call to a.
        uploadExecutor.uploadLog(key, fileSize, traceId, logDate, businessTag, LoganBusinessType.CLIENT_LOG.key, expandFields, new ResultSubscriber<String>() {

            @Override
            public void onError(@NotNull Throwable e) {
                AppMethodBeat.i(752);
                super.onError(e);
                reportErrorToDemeter("uploadLogan exception " + e.toString());
                DefaultUploadRunnable.this.a(new UploadCallBackEntity(false, file.getAbsolutePath()));
                Log.e("Logan", "上报失败=");
                AppMethodBeat.o(752);
            }

            @Override
            public void onFailure(@Nullable String errorCode, @Nullable String errorMessage) {
                AppMethodBeat.i(754);
                super.onFailure(errorCode, errorMessage);
                reportErrorToDemeter("uploadLogan exception " + errorCode + errorMessage);
                DefaultUploadRunnable.this.a(new UploadCallBackEntity(false, file.getAbsolutePath()));
                Log.e("Logan", "上报失败=");
                AppMethodBeat.o(754);
            }

            @Override
            public void onSuccess(@NotNull ResponseResult<String> response) {
                AppMethodBeat.i(755);
                super.onSuccess(response);
                DefaultUploadRunnable.this.a(new UploadCallBackEntity(true, ""));
                Log.e("Logan", "上报成功=");
                // Only files whose name contains .copy are deleted after a successful report;
                // others stay on disk, and a failed delete is ignored.
                if (file.getName().contains(".copy")) {
                    file.delete();
                }
                AppMethodBeat.o(755);
            }
        });
        AppMethodBeat.o(763);
    }

    public final void monitorUpload(int cost, int code) {
        AppMethodBeat.i(766);
        // Sends the current time, the status code (200 on success, -1 for a missing record) and
        // the cost in milliseconds.
        MyMonitorService.getInstance().reportMonitor(System.currentTimeMillis(),
                "bop.hibixin",
                0,
                8,
                code,
                0,
                0,
                cost);
        AppMethodBeat.o(766);
    }

    public final void reportErrorToDemeter(String message) {
        AppMethodBeat.i(767);
        // Each error becomes a separate report with a fixed title and business ids, carrying the
        // message as content.
        YppDemeter.Builder builder = new YppDemeter.Builder("日志回捞上报失败");
        builder.setBizId("Bop");
        builder.setSubBizId("upload");
        builder.setContent(message);
        YppDemeter.reportWithUpload(builder, true);
        AppMethodBeat.o(767);
    }


    public interface UploadProgressListener {

        void onUploadProgress(int success, int total, int done, String message);
    }
}
