package com.velvatra.android.doricdownload.reporter;

import android.annotation.SuppressLint;

import com.velvatra.android.doricdownload.repository.ReportRequest;

import app.briralio.BriralioRequests;

/**
 * Tells the component server how a component's download ended; a report that fails is dropped.
 */
public class Reporter {

    /** The download failed before a file was written. */
    public void reportDownloadFailed(String componentKey, String version) {
        reportDownloadResult(componentKey, version, "1");
    }

    /** result: "0" the file was kept, "1" it was refused (empty or its md5 differs). */
    @SuppressLint("CheckResult")
    public void reportDownloadResult(String componentKey, String version, String result) {
        ReportRequest request = new ReportRequest();
        request.componentKey = componentKey;
        request.version = version;
        request.result = result;
        BriralioRequests.reportBriralio(request).subscribe(ignored -> {
        }, error -> {
        });
    }
}
