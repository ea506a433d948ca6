/*
 * Builds analytics models for a page and an event and hands them to
 * AliyunAnalyticUtils.reportModel, which tracks them through AnalyticUtils. Each report also
 * carries the last known longitude and latitude, added when the event name is set.
 * reportEventWithCert adds two more properties, with empty values replaced by a dash.
 */
package com.bx.core.analytics;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * Description：<阿里Analytic 辅助类>
 */
public class AliyunAnalyticHelper {

    /**
     * 如果不为空，则返回参数{@param param}，否则固定返回 -
     *
     * @param param input param
     * @return result
     */
    public static String orDashIfEmpty(String param) {
        AppMethodBeat.i(6387);
        // TextUtils.isEmpty treats both null and "" as empty, so either yields "-", while a value
        // of " " is passed through unchanged.
        String result = TextUtils.isEmpty(param) ? "-" : param;
        AppMethodBeat.o(6387);
        return result;
    }

    public static void reportEvent(@NonNull String pageCurrent, @NonNull String event) {
        AppMethodBeat.i(6389);
        AliyunAnalyticModel.Builder builder = AliyunAnalyticModel.newBuilder();
        builder.setPage(pageCurrent);
        builder.setEventNameAndLocation(event);
        AliyunAnalyticUtils.reportModel(builder.build());
        AppMethodBeat.o(6389);
    }

    /**
     * 发送带 certId 与 second 属性的埋点，空值以 - 代替
     *
     * @param currentPage %pageCurrent
     * @param event       event
     * @param certId      certId
     * @param second      second
     */
    public static void reportEventWithCert(
            @NonNull String currentPage,
            @NonNull String event,
            String certId,
            String second) {
        AppMethodBeat.i(6395);
        AliyunAnalyticModel.Builder builder = AliyunAnalyticModel.newBuilder();
        builder.setPage(currentPage);
        builder.setEventNameAndLocation(event);
        // The dash substitution keeps both keys present in every report from this method, even
        // when the caller passes null.
        builder.putProperty("certId", orDashIfEmpty(certId));
        builder.putProperty("second", orDashIfEmpty(second));
        AliyunAnalyticUtils.reportModel(builder.build());
        AppMethodBeat.o(6395);
    }
}
