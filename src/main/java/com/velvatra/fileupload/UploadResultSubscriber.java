/*
 * Turns the stream of UploadResult updates for one upload into per-file callbacks and a final
 * summary. onNext sorts each update into success, in progress or failed. It keeps distinct
 * successes in tasks and the results to report in monitorTasks. onComplete hands subclasses the
 * list of successes and sends monitorTasks to UploadApi.reportMonitor. Failures are also logged
 * per cloud supplier through collectLog.
 */
package com.velvatra.fileupload;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.fileupload.callback.IUploadResult;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.fileupload.repository.net.UploadApi;
import com.velvatra.fileupload.utils.UploadUtils;
import com.velvatra.util.base.ListUtils;

import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 上传进度及上传结果管理
 */
public abstract class UploadResultSubscriber extends DisposableSubscriber<UploadResult> implements IUploadResult {

    /**
     * 上传成功任务
     */
    private final Set<UploadResult> tasks = new LinkedHashSet<>();
    /**
     * 上传成功及上传失败任务（不含发起上传前的异常）
     */
    private final Set<UploadResult> monitorTasks = new LinkedHashSet<>();

    /**
     * 错误信息日志收集
     */
    private void collectLog(UploadResult task) {
        // Only the qiniu and tencent suppliers are logged; any other supplier, including null,
        // logs nothing.
        if (TextUtils.equals(task.supplier, "qiniu")) {
            // A nonzero failureCode is logged as the file being unavailable, with its description;
            // zero means the transfer itself failed, and failureMessage is logged instead.
            if (task.failureCode != 0) {
                UploadUtils.logFileUnavailable(task.businessType, "文件不可用", "七牛云，" + UploadUtils.getFailureDescription(task.failureCode));
            } else {
                UploadUtils.logQiniuFailure(task.businessType, "七牛云上传失败", task.failureMessage);
            }
        } else if (TextUtils.equals(task.supplier, "tencent")) {
            if (task.failureCode != 0) {
                UploadUtils.logFileUnavailable(task.businessType, "文件不可用", "腾讯云，" + UploadUtils.getFailureDescription(task.failureCode));
            } else {
                UploadUtils.logTencentFailure(task.businessType, "腾讯云上传失败", task.failureMessage);
            }
        }
    }

    /**
     * 上传处理
     *
     * @param uploadTasks
     */
    @SuppressLint("CheckResult")
    private void uploadMonitor(List<UploadResult> uploadTasks) {
        // Nothing is reported when no result was monitored, e.g. when every failure happened
        // before its upload began.
        if (ListUtils.isEmpty(uploadTasks)) {
            return;
        }
        // The report's outcome is only passed to the base ResultSubscriber handlers; it does not
        // reach this subscriber's callbacks.
        UploadApi.reportMonitor(uploadTasks)
                .subscribe(new ResultSubscriber<Boolean>() {
                    @Override
                    public void onSuccesses(Boolean isSuccess) {
                        super.onSuccesses(isSuccess);
                    }

                    @Override
                    public void onError(@NotNull Throwable throwable) {
                        super.onError(throwable);
                    }

                    @Override
                    public void onFailure(@Nullable String code, @Nullable String message) {
                        super.onFailure(code, message);
                    }
                });
    }


    @Override
    public void onComplete() {
        // Copies are handed out, so subclasses cannot alter the sets, and LinkedHashSet keeps them
        // in first-arrival order.
        onSuccess(new ArrayList<>(tasks));
        uploadMonitor(new ArrayList<>(monitorTasks));
    }

    @Override
    public void onNext(UploadResult task) {
        if (task.isSuccess) {
            // Repeated success updates for the same result, by its equals, fire the success
            // callbacks only once; updates A, A, B give counts 1 and then 2.
            if (!tasks.contains(task)) {
                tasks.add(task);
                onSingleFileUploadSuccess(task);
                onSingleFileUploadSuccess(task, tasks.size());
            }
            // A set add, so a repeated success is not reported twice.
            monitorTasks.add(task);
        } else if (task.isUploading) {
            onProgress(task);
            // Progress and failure counts are the successes so far, not the position of the file
            // being reported.
            onProgress(task, tasks.size());
        } else if (task.isUploadFailed) {
            onSingleFileUploadFailure(task);
            onSingleFileUploadFailure(task, tasks.size());
            // Results that failed before upload began are left out of the report but still reach
            // the failure callbacks and collectLog.
            if (!task.uploadBeforeError) {
                monitorTasks.add(task);
            }
            collectLog(task);
        }
    }

    /**
     * Reactive Streams does not call onComplete after onError, so an error skips both onSuccess
     * and the monitor report.
     */
    @Override
    public abstract void onError(Throwable t);

    /**
     * Optional hooks default to doing nothing; only the one-argument success and failure callbacks
     * and onError must be implemented.
     */
    public void onProgress(UploadResult task) {
    }

    public void onProgress(UploadResult task, int count) {
    }

    public abstract void onSingleFileUploadFailure(UploadResult task);

    public void onSingleFileUploadFailure(UploadResult task, int count) {
    }

    public abstract void onSingleFileUploadSuccess(UploadResult task);

    public void onSingleFileUploadSuccess(UploadResult task, int count) {
    }

    /**
     * Receives the snapshot built in onComplete; it is empty if no file succeeded.
     */
    public void onSuccess(List<UploadResult> uploadResults) {
    }
}
