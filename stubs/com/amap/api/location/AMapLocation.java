package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK: one reported location, or an error code when the device
 * has no fix.
 */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;

    private final int errorCode;
    private final String errorInfo;

    AMapLocation(double latitude, double longitude) {
        super("amap");
        setLatitude(latitude);
        setLongitude(longitude);
        errorCode = LOCATION_SUCCESS;
        errorInfo = "success";
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("amap");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** The device's fix carries no address: its city, province and address are empty. */
    public String getCity() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getAddress() {
        return "";
    }

    public String getLocationDetail() {
        return errorInfo;
    }

    public AMapLocationQualityReport getLocationQualityReport() {
        return new AMapLocationQualityReport(errorCode == LOCATION_SUCCESS
                ? AMapLocationQualityReport.GPS_STATUS_OK : AMapLocationQualityReport.GPS_STATUS_NOGPSPROVIDER);
    }
}
