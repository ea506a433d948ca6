/*
 * Static helpers for network state: whether a connected active network exists, device-wide traffic
 * totals, and a phone-state listener that reads signal strength. Connectivity is looked up through
 * the app-wide context from EnvironmentService, so no screen context is needed.
 */
package com.mivomex.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.velvatra.environment.EnvironmentService;

/**
 * Network 辅助工具类
 */
public class NetworkUtils {

    /**
     * Construction always throws, so the class is used only through its static members.
     */
    public NetworkUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 获取活动网络信息
     *
     * @return NetworkInfo
     */
    public static NetworkInfo getActiveNetworkInfo2() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) EnvironmentService.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * 判断网络是否连接
     *
     * @return {@code true}: 连接<br>{@code false}: 未连接
     */
    public static boolean isNetworkConnected() {
        // With no active network the info is null, which counts as not connected.
        NetworkInfo info = getActiveNetworkInfo2();
        return info != null && info.isConnected();
    }

    public enum NetworkType {
        NETWORK_WIFI,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    /** Bytes received since boot, over every network. */
    public static long getTotalRxBytes() {
        // TrafficStats counts from boot, so a rate needs two readings subtracted. Devices that
        // don't support it report -1 (TrafficStats.UNSUPPORTED).
        return android.net.TrafficStats.getTotalRxBytes();
    }

    /** Bytes sent since boot, over every network. */
    public static long getTotalTxBytes() {
        return android.net.TrafficStats.getTotalTxBytes();
    }

    public static int convertSignalStrength(int dbm) {
        return dbm;
    }

    public static class StrengthListener extends PhoneStateListener {

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);

            // GSM gives the signal on the 0–31 ASU scale, with 99 meaning unknown. CDMA gives it
            // in dBm.
            if (signalStrength.isGsm()) {
                convertSignalStrength(signalStrength.getGsmSignalStrength());
            } else {
                convertSignalStrength(signalStrength.getCdmaDbm());
            }
        }
    }
}
