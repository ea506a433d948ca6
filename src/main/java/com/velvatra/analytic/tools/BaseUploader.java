/*
 * Base IAnalyticAgent whose three event callbacks do nothing, so subclasses override only the
 * events they report. Its one working method copies every setting from an AnalyticInitModel onto a
 * YppAnalyticManager builder and builds it.
 */
package com.velvatra.analytic.tools;

import android.app.Application;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.analytic.entity.AnalyticEntityBuilder;
import com.velvatra.analytic.entity.AnalyticInitModel;
import com.velvatra.analytic.uploader.IAnalyticAgent;
import com.velvatra.yppanalytic.sdk.function.YppAnalyticManager;

import java.util.Map;

public class BaseUploader implements IAnalyticAgent {
    /**
     * No-op defaults: an agent that does not override a callback simply ignores that event.
     */
    public void onCustomEvent(AnalyticEntityBuilder analyticEntityBuilder, boolean immediately) {
    }

    public void onEventMap(Map<String, String> map, boolean immediately) {
    }

    public void onPageHitTimeEnd(AnalyticEntityBuilder analyticEntityBuilder, boolean immediately) {
    }

    /**
     * analyticInitModel must not be null, because each of its getters is called unconditionally.
     */
    public void initAnalytic(Application application, AnalyticInitModel analyticInitModel) {
        AppMethodBeat.i(17246);
        YppAnalyticManager.Builder builder = YppAnalyticManager.newBuilder(application);
        builder.setAppId(analyticInitModel.getAppId());
        builder.setAppName(analyticInitModel.getAppName());
        builder.setAppVersion(analyticInitModel.getAppVersion());
        builder.setChannel(analyticInitModel.getChannel());
        builder.setDeviceId(analyticInitModel.getDeviceId());
        builder.setUserId(analyticInitModel.getUserId());
        builder.setServerUrl(analyticInitModel.getServerUrl());
        builder.setDebug(analyticInitModel.getDebug());
        builder.setPlatform(analyticInitModel.getPlatform());
        builder.setSessionId(analyticInitModel.getSessionId());
        builder.setUploadInterval(analyticInitModel.getUploadInterval());
        builder.setBatchSize(analyticInitModel.getBatchSize());
        // The value returned by build() is discarded, and nothing is stored on this uploader.
        builder.build();
        AppMethodBeat.o(17246);
    }
}
