package com.velvatra.yppanalytic.sdk.bean;

import java.util.Map;

/**
 * One analytics record as it is uploaded in a batch ("bps"): the event, its page and refer page,
 * its properties, and the app, user and session it was recorded in.
 */
public class AnalyticBean {
    public String event;
    public String page;
    public String refer_page;
    public boolean custom_event;
    public Map<String, String> properties;
    public long local_timestamp;
    public String app_id;
    public String app_version;
    public String channel;
    public String user_id;
    public String session_id;
    public String os;

    @Override
    public String toString() {
        return "AnalyticBean{event=" + event + ", page=" + page + ", refer_page=" + refer_page
                + ", properties=" + properties + "}";
    }
}
