package com.velvatra.tracker.model;

import java.util.Map;

/**
 * A page view or click as the tracker hands it to its listeners and the analytics uploader.
 */
public class EventBean {
    public String page;
    public String refer_page;
    public String elementId;
    public long time;
    public EventType type;
    public Map<String, String> ext;

    @Override
    public String toString() {
        return "EventBean{type=" + type + ", page=" + page + ", refer_page=" + refer_page
                + ", elementId=" + elementId + ", time=" + time + ", ext=" + ext + "}";
    }
}
