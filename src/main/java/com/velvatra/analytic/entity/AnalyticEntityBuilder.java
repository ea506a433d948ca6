package com.velvatra.analytic.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * One event on its way to an uploader. The tracker sets the clicked element (source), the page
 * (event id) and the refer page (action); the business events set their name (event code) and page
 * (event type).
 */
public class AnalyticEntityBuilder {
    public String elementId;
    public String pageId;
    public String referPageId;
    public String eventName;
    public String pageName;
    public String referPageName;
    private final Map<String, String> properties = new HashMap<>();

    public static AnalyticEntityBuilder create() {
        return new AnalyticEntityBuilder();
    }

    public AnalyticEntityBuilder setSource(String source) {
        elementId = source;
        return this;
    }

    public AnalyticEntityBuilder setEventId(String eventId) {
        pageId = eventId;
        return this;
    }

    public AnalyticEntityBuilder setAction(String action) {
        referPageId = action;
        return this;
    }

    public AnalyticEntityBuilder setEventCode(String eventCode) {
        eventName = eventCode;
        return this;
    }

    public AnalyticEntityBuilder setEventType(String eventType) {
        pageName = eventType;
        return this;
    }

    public AnalyticEntityBuilder setExtras(Map<String, String> extras) {
        if (extras != null) {
            properties.putAll(extras);
        }
        return this;
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
