/*
 * ARouter provider contract that supplies report data as a JSONObject.
 */
package com.velvatra.analytic.volcengine;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.json.JSONObject;

public interface IVolcEngineTrackReporter extends IProvider {
    JSONObject getReportData();
}
