/*
 * Singleton that starts patch updates from two sources: a query it sends to the patch service, and
 * a PatchApiInfo handed to updatePatchInfo. Both end in runUpdateOperation, which wraps an update
 * operation in a PatchOperationTask and gives it to LoaderService to execute. Only the handed-in
 * info is first checked against the current app id, version, platform and channel; the queried
 * result is used as returned. Failures are reported through LoaderReport and are not thrown.
 */
package com.velvatra.avenger.loader.net;

import android.content.Context;
import android.text.TextUtils;

import com.elralix.net.ApiDebugService;
import com.elralix.net.ApiServiceManager;
import com.velvatra.avenger.loader.AvengerService;
import com.velvatra.avenger.loader.model.PatchRequestInfo;
import com.velvatra.avenger.loader.operation.PatchOperationTask;
import com.velvatra.avenger.loader.operation.UpdatePatchOperation;
import com.velvatra.avenger.loader.report.LoaderReport;
import com.velvatra.avenger.loader.report.LoaderReportEntity;
import com.velvatra.avenger.loader.tools.AvengerLoaderConstant;
import com.velvatra.avenger.loader.tools.LoaderService;
import com.velvatra.debugservice.DebugService;
import com.velvatra.environment.EnvironmentService;

import io.reactivex.functions.Consumer;

/**
 * description: 补丁包拉取和更新
 */

public class AvengerNetManager {
    private static final String TAG = "AvengerNetManager";
    /**
     * Public and mutable; its appId is read both by PatchRequestInfo.newInstance for each request
     * and by isNotUsableUpdate, so it needs its real value before either runs.
     */
    public AvengerService.AppType mAppType = AvengerService.AppType.Error;

    private AvengerNetManager() {
    }

    public void requestPatchInfo(final Context context) {
        // Registers the gateway host before each request, so the call goes to the test or
        // production address chosen at that moment.
        registerApi();
        AvengerApi.requestPatchInfo(PatchRequestInfo.newInstance())
                .subscribe(new Consumer<PatchApiInfo>() {
                    @Override
                    public void accept(PatchApiInfo patchApiInfo) throws Exception {
                        // The queried answer goes straight to the update without passing
                        // isNotUsableUpdate.
                        runUpdateOperation(context, patchApiInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network or parsing error only produces a report; no retry is made
                        // here.
                        LoaderReport.getInstance().report(
                                new LoaderReportEntity.Builder()
                                        .setReportType(3)
                                        .setStepTag(TAG)
                                        .setContent("拉取接口失败 " + throwable.toString())
                                        .build()
                        );
                    }
                });
    }

    public void updatePatchInfo(Context context, PatchApiInfo patchApiInfo) {
        // Info that is null or belongs to another app, version, platform or channel is reported
        // and dropped.
        if (isNotUsableUpdate(patchApiInfo)) {
            LoaderReport.getInstance().report(
                    new LoaderReportEntity.Builder()
                            .setReportType(3)
                            .setStepTag(TAG)
                            .setContent("消息更新patch包校验信息不通过 " + patchApiInfo)
                            .build()
            );
            return;
        }
        runUpdateOperation(context, patchApiInfo);
    }

    private void runUpdateOperation(Context context, PatchApiInfo patchApiInfo) {
        LoaderService.getInstance().runOperationExecute(
                new PatchOperationTask(
                        context, UpdatePatchOperation.newUpdateOperation(patchApiInfo)));
    }

    private boolean isNotUsableUpdate(PatchApiInfo patchApiInfo) {
        if (patchApiInfo == null) {
            return true;
        }
        String appId = mAppType.appId;
        String appVer = EnvironmentService.getInstance().getVersion();
        String channelId = EnvironmentService.getInstance().getChannel();

        // Any mismatch rejects the info: app id and app version are compared exactly and platform
        // ignoring case, so "android" passes against "Android".
        boolean isWrongVersion = !TextUtils.equals(appId, patchApiInfo.appId)
                || !TextUtils.equals(appVer, patchApiInfo.appVer)
                || !PatchRequestInfo.PLATFORM.equalsIgnoreCase(patchApiInfo.platform);

        // 渠道列表非空时还需包含当前渠道
        if (patchApiInfo.channel != null && !patchApiInfo.channel.isEmpty()) {
            // A null or empty channel list allows every channel; otherwise the current channel
            // must be in it, so list [a, b] with channel c is rejected.
            return isWrongVersion || !patchApiInfo.channel.contains(channelId);
        }
        return isWrongVersion;
    }

    private void registerApi() {
        ApiDebugService debugService = ApiServiceManager.getInstance().getApiDebugService();
        // In the test environment the gateway host maps to the test address; otherwise it maps to
        // itself.
        if (DebugService.getInstance().isTestEnv()) {
            debugService.putHost("https://gateway.example", AvengerLoaderConstant.GATEWAY_API_TEST);
        } else {
            debugService.putHost("https://gateway.example", "https://gateway.example");
        }

    }

    public static AvengerNetManager getInstance() {
        return AvengerNetManager.Inner.sInstance;
    }

    /**
     * Holder idiom: the JVM initialises Inner once, on the first getInstance call, so one instance
     * is created lazily without locking.
     */
    private static class Inner {
        private static final AvengerNetManager sInstance = new AvengerNetManager();

    }
}
