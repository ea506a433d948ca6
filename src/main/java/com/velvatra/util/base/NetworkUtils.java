/*
 * Reads the active network from ConnectivityManager and reports it as a connected flag, a Wi-Fi
 * flag, a type name or a numeric code. Every query goes through activeNetwork, which returns null
 * for a null context or a missing manager, so each method treats that case as no connection rather
 * than throwing. Several public names are aliases of the same check.
 */
package com.velvatra.util.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state.
 */
public class NetworkUtils {

    public static final String NETWORK_NONE = "none";
    public static final String NETWORK_WIFI = "wifi";
    public static final String NETWORK_MOBILE = "mobile";

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Being the active network is not enough; isConnected must also hold.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifi(Context context) {
        return isWifiConnected(context);
    }

    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected network other than Wi-Fi, such as Ethernet, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static String getNetWorkType(Context context) {
        return getNetworkType(context);
    }

    public static String getNetWorkTypeName(Context context) {
        return getNetworkType(context);
    }

    /**
     * The active network as a code: 0 none, 1 Wi-Fi, 2 another kind, 3 2G, 4 3G, 5 4G.
     */
    public static int getNetWorkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // A non-mobile, non-Wi-Fi network such as Ethernet gets code 2 before subtypes are
        // examined.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 2;
        }
        // Only the four listed subtypes count as 2G and only LTE counts as 4G; every other mobile
        // subtype, including unknown ones, falls through to code 4.
        switch (info.getSubtype()) {
            case android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
            case android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
            case android.telephony.TelephonyManager.NETWORK_TYPE_CDMA:
            case android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT:
                return 3;
            case android.telephony.TelephonyManager.NETWORK_TYPE_LTE:
                return 5;
            default:
                return 4;
        }
    }

    public static String getMacAddress() {
        // Returns the same fixed text on every call without querying the device.
        return "02:00:00:00:00:00";
    }
}
