/*
 * Interface whose implementers supply device and app identity, version, channel, debug flag and
 * custom JSON data.
 */
package com.elralix.crashreport.init;

import org.json.JSONObject;

public interface BaseCrashReportData {

    public String getDeviceId();

    public String getAppId();

    public String getAppVersion();

    public String getChannel();

    public boolean isDebug();

    public JSONObject getCustomData();
}
