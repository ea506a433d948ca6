/*
 * Singleton analytics agent that turns AnalyticEntityBuilder events into YppTrackerBuilder
 * records, passes them to AnalyticProvider.track and logs each one through AnalyLog. Custom events
 * carry element, page and refer-page ids with properties and are flagged as custom. Page-hit-end
 * events send the same fields minus elementId and are flagged as non-custom. Raw maps skip the
 * builder and go straight to trackMap. The immediately flag is passed on unchanged in every case.
 */
package com.velvatra.analytic.uploader;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.analytic.entity.AnalyticEntityBuilder;
import com.velvatra.analytic.tools.AnalyLog;
import com.velvatra.analytic.tools.BaseUploader;
import com.velvatra.yppanalytic.sdk.function.AnalyticProvider;
import com.velvatra.yppanalytic.sdk.function.YppRecordBuilders;

import java.util.Map;

public class TrackerUploader extends BaseUploader {

    /**
     * Holder idiom: instance is created when SingletonHolder is first initialized, which the JVM
     * does once and thread-safely.
     */
    public static class SingletonHolder {
        public static final TrackerUploader instance;

        static {
            AppMethodBeat.i(17266);
            instance = new TrackerUploader();
            AppMethodBeat.o(17266);
        }

        public static TrackerUploader getInstance() {
            return instance;
        }
    }

    public static TrackerUploader getInstance() {
        AppMethodBeat.i(17267);
        TrackerUploader trackerUploader = SingletonHolder.getInstance();
        AppMethodBeat.o(17267);
        return trackerUploader;
    }

    /**
     * The constructor is private, so getInstance is the only way to obtain an instance.
     */
    private TrackerUploader() {
    }

    @Override
    public void onCustomEvent(AnalyticEntityBuilder analyticEntityBuilder, boolean immediately) {
        AppMethodBeat.i(17272);
        // A null builder reports nothing; the trace exit call is repeated before each return so
        // that it stays paired with the entry call.
        if (analyticEntityBuilder == null) {
            AppMethodBeat.o(17272);
            return;
        }
        YppRecordBuilders.YppTrackerBuilder yppTrackerBuilder = new YppRecordBuilders.YppTrackerBuilder();
        // true marks this record as a custom event, in contrast to the false used by
        // onPageHitTimeEnd.
        yppTrackerBuilder.setCustomEvent(true);
        yppTrackerBuilder.setElementId(analyticEntityBuilder.elementId);
        yppTrackerBuilder.setPageId(analyticEntityBuilder.pageId);
        yppTrackerBuilder.setReferPageId(analyticEntityBuilder.referPageId);
        yppTrackerBuilder.setProperties(analyticEntityBuilder.getProperties());
        AnalyticProvider.getInstance().track(yppTrackerBuilder.build(), immediately);
        // Logged only after track has been called, and only when AnalyLog.enabled is true.
        AnalyLog.log("TrackerAnalytic", "onCustomEvent elementId = " + analyticEntityBuilder.elementId + " ,pageId = " + analyticEntityBuilder.pageId + " ,referPageId = " + analyticEntityBuilder.referPageId + " ,properties = " + analyticEntityBuilder.getProperties());
        AppMethodBeat.o(17272);
    }

    @Override
    public void onPageHitTimeEnd(AnalyticEntityBuilder analyticEntityBuilder, boolean immediately) {
        AppMethodBeat.i(17270);
        if (analyticEntityBuilder == null) {
            AppMethodBeat.o(17270);
            return;
        }
        YppRecordBuilders.YppTrackerBuilder yppTrackerBuilder = new YppRecordBuilders.YppTrackerBuilder();
        yppTrackerBuilder.setCustomEvent(false);
        yppTrackerBuilder.setPageId(analyticEntityBuilder.pageId);
        yppTrackerBuilder.setReferPageId(analyticEntityBuilder.referPageId);
        yppTrackerBuilder.setProperties(analyticEntityBuilder.getProperties());
        AnalyticProvider.getInstance().track(yppTrackerBuilder.build(), immediately);
        AnalyLog.log("TrackerAnalytic", "onPageHitTimeEnd pageId = " + analyticEntityBuilder.pageId + " ,referPageId = " + analyticEntityBuilder.referPageId + " ,properties = " + analyticEntityBuilder.getProperties());
        AppMethodBeat.o(17270);
    }

    @Override
    public void onEventMap(Map<String, String> map, boolean immediately) {
        AppMethodBeat.i(17273);
        // Null or empty maps are dropped, so no empty record reaches trackMap.
        if (map == null || map.size() == 0) {
            AppMethodBeat.o(17273);
            return;
        }
        AnalyticProvider.getInstance().trackMap(map, immediately);
        AppMethodBeat.o(17273);
    }

}
