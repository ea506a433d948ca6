/*
 * Static entry points for event tracking. Each one looks up the TRACKER uploader from
 * AnalyticUploadFactory and forwards to it, so init must run before events are sent. The variants
 * differ in which uploader method they call and in how the event is built: either from a builder
 * holding source, event id, action and extras, or from a raw parameter map.
 */
package com.velvatra.analytic;

import android.app.Application;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.analytic.entity.AnalyticEntityBuilder;
import com.velvatra.analytic.entity.AnalyticInitModel;
import com.velvatra.analytic.uploader.AnalyticUploadFactory;

import java.util.Map;

/**
 * 应用打点api
 */
public class AnalyticTrackerUtils {

    public static void init(final Application context, AnalyticInitModel initModel) {
        AppMethodBeat.i(17082);
        AnalyticUploadFactory.getInstance().getUploader(AnalyticUploadFactory.UploadControl.TRACKER).init(context, initModel);
        AppMethodBeat.o(17082);
    }

    /**
     * 统计事件
     *
     * @param action        事件的行为类型
     * @param keys          事件附带的参数
     */
    public static void sendTracker(String eventId, String eventId2, String action, Map<String, String> keys, boolean isAutoRequest) {
        AppMethodBeat.i(17089);
        // eventId becomes the builder's source and eventId2 its event id, and the builder goes to
        // the uploader's send method rather than track.
        AnalyticUploadFactory.getInstance().getUploader(AnalyticUploadFactory.UploadControl.TRACKER).send(AnalyticEntityBuilder.create().setSource(eventId).setEventId(eventId2).setAction(action).setExtras(keys), isAutoRequest);
        AppMethodBeat.o(17089);

    }

    /**
     * 统计事件，isAutoRequest 为 false
     *
     * @param eventId  事件ID
     * @param action   事件的行为类型
     * @param keys     事件附带的参数
     */
    public static void track(String eventId, String action, Map<String, String> keys) {
        AppMethodBeat.i(17083);
        trackEvent(eventId, action, keys, false);
        AppMethodBeat.o(17083);
    }

    /**
     * 统计事件
     *
     * @param eventId       事件ID
     * @param action        事件的行为类型
     * @param keys          事件附带的参数
     */
    public static void trackEvent(String eventId, String action, Map<String, String> keys, boolean isAutoRequest) {
        AppMethodBeat.i(17085);
        // Unlike sendTracker, no source is set, and the builder goes to the uploader's track
        // method.
        AnalyticUploadFactory.getInstance().getUploader(AnalyticUploadFactory.UploadControl.TRACKER).track(AnalyticEntityBuilder.create().setEventId(eventId).setAction(action).setExtras(keys), isAutoRequest);
        AppMethodBeat.o(17085);
    }

    public static void trackMap(Map<String, String> uaParams, boolean isAutoRequest) {
        AppMethodBeat.i(17090);
        // Forwards the map unchanged without building an entity.
        AnalyticUploadFactory.getInstance().getUploader(AnalyticUploadFactory.UploadControl.TRACKER).trackParams(uaParams, isAutoRequest);
        AppMethodBeat.o(17090);
    }

}
