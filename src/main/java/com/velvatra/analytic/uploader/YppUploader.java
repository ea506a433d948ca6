/*
 * Singleton analytics agent that overrides only onCustomEvent. It builds a named
 * YppRecordEventBuilder from the entity's eventName, properties and pageName and sends it through
 * AnalyticProvider.track with the caller's immediately flag. onEventMap and onPageHitTimeEnd keep
 * BaseUploader's empty behavior, so this agent ignores those events.
 */
package com.velvatra.analytic.uploader;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.analytic.entity.AnalyticEntityBuilder;
import com.velvatra.analytic.tools.AnalyLog;
import com.velvatra.analytic.tools.BaseUploader;
import com.velvatra.yppanalytic.sdk.function.AnalyticProvider;
import com.velvatra.yppanalytic.sdk.function.YppRecordBuilders;

public class YppUploader extends BaseUploader {

    /**
     * Holder idiom: the single instance is created lazily and only once, when the holder class is
     * first initialized.
     */
    public static class SingletonHolder {
        public static final YppUploader instance;

        static {
            AppMethodBeat.i(17274);
            instance = new YppUploader();
            AppMethodBeat.o(17274);
        }

        public static YppUploader getInstance() {
            return instance;
        }
    }

    public static YppUploader getInstance() {
        AppMethodBeat.i(17278);
        YppUploader yppUploader = SingletonHolder.getInstance();
        AppMethodBeat.o(17278);
        return yppUploader;
    }

    private YppUploader() {
    }

    @Override
    public void onCustomEvent(AnalyticEntityBuilder analyticEntityBuilder, boolean immediately) {
        AppMethodBeat.i(17287);
        // Null input is ignored before any record is built.
        if (analyticEntityBuilder == null) {
            AppMethodBeat.o(17287);
            return;
        }
        YppRecordBuilders.YppRecordEventBuilder yppRecordEventBuilder = new YppRecordBuilders.YppRecordEventBuilder(analyticEntityBuilder.eventName);
        yppRecordEventBuilder.setProperties(analyticEntityBuilder.getProperties());
        yppRecordEventBuilder.setPageName(analyticEntityBuilder.pageName);
        AnalyticProvider.getInstance().track(yppRecordEventBuilder.build(), immediately);
        // The log line also prints referPageName, which is not passed to the record builder.
        AnalyLog.log("YppAnalytic", "onCustomEvent eventName = " + analyticEntityBuilder.eventName + " ,pageName = " + analyticEntityBuilder.pageName + " ,referPageName = " + analyticEntityBuilder.referPageName + " ,properties = " + analyticEntityBuilder.getProperties());
        AppMethodBeat.o(17287);
    }

}
