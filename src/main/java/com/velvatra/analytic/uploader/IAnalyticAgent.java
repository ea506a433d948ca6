package com.velvatra.analytic.uploader;

import android.app.Application;

import com.velvatra.analytic.entity.AnalyticEntityBuilder;
import com.velvatra.analytic.entity.AnalyticInitModel;

import java.util.Map;

/**
 * An uploader as the analytics facades call it: {@code send} is a custom event (a click or a named
 * event), {@code track} a page event, {@code trackParams} a raw parameter map.
 */
public interface IAnalyticAgent {
    void onCustomEvent(AnalyticEntityBuilder analyticEntityBuilder, boolean immediately);

    void onEventMap(Map<String, String> map, boolean immediately);

    void onPageHitTimeEnd(AnalyticEntityBuilder analyticEntityBuilder, boolean immediately);

    void initAnalytic(Application application, AnalyticInitModel analyticInitModel);

    default void init(Application application, AnalyticInitModel analyticInitModel) {
        initAnalytic(application, analyticInitModel);
    }

    default void send(AnalyticEntityBuilder analyticEntityBuilder, boolean immediately) {
        onCustomEvent(analyticEntityBuilder, immediately);
    }

    default void track(AnalyticEntityBuilder analyticEntityBuilder, boolean immediately) {
        onPageHitTimeEnd(analyticEntityBuilder, immediately);
    }

    default void trackParams(Map<String, String> map, boolean immediately) {
        onEventMap(map, immediately);
    }
}
