package com.velvatra.analytic.entity;

import java.util.Map;

/**
 * A business event as the apps describe it: the page it happens on, its name and its properties.
 * The BX helpers set the page and properties as {@code setPage/setProperties}, the image picker as
 * {@code setPageCurrent/setPropertiesMap}.
 */
public class AnalyticEntityModel {
    private String page;
    private String eventName;
    private Map<String, String> properties;

    public void setPage(String page) {
        this.page = page;
    }

    public void setPageCurrent(String page) {
        this.page = page;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public void setPropertiesMap(Map<String, String> properties) {
        this.properties = properties;
    }

    /** The event's name, which the uploader keys the record by. */
    public String getEventCode() {
        return eventName;
    }

    /** The page the event happens on. */
    public String getEventType() {
        return page;
    }

    public Map<String, String> getExtras() {
        return properties;
    }
}
