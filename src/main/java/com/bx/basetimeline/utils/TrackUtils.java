/*
 * Sends timeline tracker events through AliyunAnalyticUtils, each naming a page, an element and
 * string properties gathered by a Builder's chained add calls.
 */
package com.bx.basetimeline.utils;

import com.bx.core.analytics.AliyunAnalyticUtils;

import java.util.HashMap;
import java.util.Map;

/** The timeline pages' tracker events: a page, an element and the properties a {@link Builder} collects. */
public final class TrackUtils {

    private TrackUtils() {
    }

    public static void track(String pageId, String elementId, Map<String, String> properties) {
        AliyunAnalyticUtils.trackEventWithProps(pageId, elementId, properties);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final Map<String, String> properties = new HashMap<>();

        public Builder add(String key, String value) {
            properties.put(key, value);
            return this;
        }

        /**
         * Returns the builder's own map, not a copy, so adds made after build still show in it; a
         * repeated key keeps its last value.
         */
        public Map<String, String> build() {
            return properties;
        }
    }
}
