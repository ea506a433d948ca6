/*
 * Two fluent builders, each filling one AnalyticBean. YppTrackerBuilder sets event, page, refer
 * page and the custom flag from tracker ids. YppRecordEventBuilder names a business event and
 * marks it custom. Each build stamps local_timestamp with the current time and returns the same
 * bean, so one builder should make one record. App, user and session fields stay unset until
 * AnalyticProvider.track fills them.
 */
package com.velvatra.yppanalytic.sdk.function;

import com.velvatra.yppanalytic.sdk.bean.AnalyticBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the records that the uploaders hand to {@link AnalyticProvider}: the tracker's page views
 * and clicks, and named business events.
 */
public class YppRecordBuilders {

    public static class YppTrackerBuilder {
        /**
         * Filled in place; every build returns this same object, so building twice gives one bean
         * with the later timestamp.
         */
        private final AnalyticBean bean = new AnalyticBean();

        public YppTrackerBuilder setCustomEvent(boolean customEvent) {
            bean.custom_event = customEvent;
            return this;
        }

        public YppTrackerBuilder setElementId(String elementId) {
            bean.event = elementId;
            return this;
        }

        public YppTrackerBuilder setPageId(String pageId) {
            bean.page = pageId;
            return this;
        }

        public YppTrackerBuilder setReferPageId(String referPageId) {
            bean.refer_page = referPageId;
            return this;
        }

        public YppTrackerBuilder setProperties(Map<String, String> properties) {
            // Copies the map, so the caller's later changes do not reach the record; null becomes
            // an empty map, while properties stays null if this is never called.
            bean.properties = properties == null ? new HashMap<>() : new HashMap<>(properties);
            return this;
        }

        public AnalyticBean build() {
            // The timestamp is taken at build, not when the builder was made.
            bean.local_timestamp = System.currentTimeMillis();
            return bean;
        }
    }

    public static class YppRecordEventBuilder {
        private final AnalyticBean bean = new AnalyticBean();

        public YppRecordEventBuilder(String eventName) {
            bean.event = eventName;
            // Every named business event is marked custom; the tracker builder only does so
            // through setCustomEvent.
            bean.custom_event = true;
        }

        public YppRecordEventBuilder setProperties(Map<String, String> properties) {
            bean.properties = properties == null ? new HashMap<>() : new HashMap<>(properties);
            return this;
        }

        public YppRecordEventBuilder setPageName(String pageName) {
            bean.page = pageName;
            return this;
        }

        public AnalyticBean build() {
            bean.local_timestamp = System.currentTimeMillis();
            return bean;
        }
    }
}
