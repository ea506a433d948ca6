package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location SDK's client. The device here has no GPS: it reports the
 * position the host set with {@link #setDeviceLocation} (a test, or the start command), or
 * error 12 (no fix) when none is set, on the looper it was built with.
 */
public class AMapLocationClient {

    private static volatile double[] deviceLocation;

    private final Handler handler;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Looper looper, Context context) {
        handler = new Handler(looper);
    }

    public AMapLocationClient(Context context) {
        this(Looper.getMainLooper(), context);
    }

    public static void setDeviceLocation(double latitude, double longitude) {
        deviceLocation = new double[]{latitude, longitude};
    }

    public static void clearDeviceLocation() {
        deviceLocation = null;
    }

    public static void updatePrivacyShow(Context context, boolean contains, boolean show) {
    }

    public static void updatePrivacyAgree(Context context, boolean agree) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        handler.post(this::report);
    }

    public boolean isStarted() {
        return started;
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    private void report() {
        if (!started || listener == null) {
            return;
        }
        double[] position = deviceLocation;
        listener.onLocationChanged(position == null
                ? new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no location fix")
                : new AMapLocation(position[0], position[1]));
        if (option.onceLocation) {
            started = false;
        }
    }
}
