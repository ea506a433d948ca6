package com.velvatra.analytic.uploader;

/**
 * Hands out the uploader of each kind: TRACKER for the tracker's page views and clicks, YPP for
 * the business events.
 */
public class AnalyticUploadFactory {
    public enum UploadControl {
        TRACKER,
        YPP
    }

    private static final AnalyticUploadFactory INSTANCE = new AnalyticUploadFactory();

    public static AnalyticUploadFactory getInstance() {
        return INSTANCE;
    }

    public IAnalyticAgent getUploader(UploadControl control) {
        return control == UploadControl.YPP ? YppUploader.getInstance() : TrackerUploader.getInstance();
    }
}
