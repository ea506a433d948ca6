/*
 * Reports what kind of network the device is on and whether it is usable, using the platform
 * connectivity and telephony services. getNetworkTypeCode reduces the active network to a code: 0
 * means unknown or none, 1 means Wi-Fi, and 2, 3 and 4 stand for mobile generations.
 * getNetworkName maps that code to a label, taking its context from EnvironmentService. The two
 * system managers are fetched lazily and cached in static fields shared by all callers, while the
 * three isNetwork* checks look up the connectivity service afresh on each call. Each method turns
 * a failure into the "no network" answer instead of throwing.
 */
package com.velvatra.monitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

public class NetworkInfoHelper {
    /**
     * Filled on the first successful lookup and reused after that; it stays null while lookups
     * fail, so each later call tries again.
     */
    public static ConnectivityManager connectivityManager = null;
    public static TelephonyManager telephonyManager = null;

    /**
     * Returns the cached manager and looks it up through the given context only while the cache is
     * empty. A thrown lookup is swallowed and yields null, so callers must check for null.
     */
    public static ConnectivityManager getConnectivityManager(Context context) {
        AppMethodBeat.i(33974);
        if (connectivityManager == null) {
            try {
                connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
            } catch (Exception e) {
            }
        }

        ConnectivityManager connectivityManager2 = connectivityManager;
        AppMethodBeat.o(33974);
        return connectivityManager2;
    }

    /**
     * Codes outside 0 to 4 fall into the same "unknown" result as 0; a code of 7, for example,
     * yields "unknown".
     */
    public static String getNetworkName() {
        AppMethodBeat.i(33983);
        int code = getNetworkTypeCode(EnvironmentService.getInstance().getContext());
        if (code == 0) {
            AppMethodBeat.o(33983);
            return "unknown";
        } else if (code == 1) {
            AppMethodBeat.o(33983);
            return "wifi";
        } else if (code == 2) {
            AppMethodBeat.o(33983);
            return "2G";
        } else if (code == 3) {
            AppMethodBeat.o(33983);
            return "3G";
        } else if (code != 4) {
            AppMethodBeat.o(33983);
            return "unknown";
        } else {
            AppMethodBeat.o(33983);
            return "4G";
        }
    }

    /**
     * Returns 0 when there is no manager, no active network, an unrecognised type, or any
     * exception. Type 0 (mobile) is refined through the telephony network type, and type 1 (Wi-Fi)
     * gives 1.
     */
    @SuppressLint({"MissingPermission"})
    public static int getNetworkTypeCode(Context context) {
        AppMethodBeat.i(33980);
        ConnectivityManager connManager = getConnectivityManager(context);
        if (connManager == null) {
            AppMethodBeat.o(33980);
            return 0;
        }
        try {
            NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
            if (activeNetInfo == null) {
                AppMethodBeat.o(33980);
                return 0;
            }
            int type = activeNetInfo.getType();
            if (type == 0) {
                // If getTelephonyManager returns null, this call throws and the catch below turns
                // that into 0.
                switch (getTelephonyManager(context).getNetworkType()) {
                    // Android network-type constants grouped by generation. This group (GPRS,
                    // EDGE, CDMA, 1xRTT, iDEN) gives 2, the next group gives 3, and 13 (LTE) gives
                    // 4. Any other value, such as 0 for an unknown type, gives 0.
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        AppMethodBeat.o(33980);
                        return 2;

                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        AppMethodBeat.o(33980);
                        return 3;

                    case 13:
                        AppMethodBeat.o(33980);
                        return 4;

                    default:
                        AppMethodBeat.o(33980);
                        return 0;
                }
            } else if (type == 1) {
                AppMethodBeat.o(33980);
                return 1;
            } else {
                AppMethodBeat.o(33980);
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(33980);
            return 0;
        }
    }

    @SuppressLint({"MissingPermission"})
    public static boolean isNetworkAvailable(Context context) {
        AppMethodBeat.i(33971);
        if (context == null) {
            AppMethodBeat.o(33971);
            return false;
        }

        try {
            NetworkInfo net = ((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (net == null) {
                AppMethodBeat.o(33971);
                return false;
            } else {
                boolean isAvailable = net.isAvailable();
                AppMethodBeat.o(33971);
                return isAvailable;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(33971);
            return false;
        }
    }


    @SuppressLint({"MissingPermission"})
    public static boolean isNetworkConnected(Context context) {
        AppMethodBeat.i(33969);
        if (context == null) {
            AppMethodBeat.o(33969);
            return false;
        }

        try {
            NetworkInfo net = ((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (net == null) {
                AppMethodBeat.o(33969);
                return false;
            } else {
                boolean isConnected = net.isConnected();
                AppMethodBeat.o(33969);
                return isConnected;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(33969);
            return false;
        }
    }

    @SuppressLint({"MissingPermission"})
    public static boolean isNetworkOnline(Context context) {
        AppMethodBeat.i(33966);
        if (context == null) {
            AppMethodBeat.o(33966);
            return false;
        }

        try {
            NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (net != null) {
                boolean online = false;
                if (net.isAvailable() && net.isConnected()) {
                    online = true;
                }

                AppMethodBeat.o(33966);
                return online;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(33966);
        return false;
    }

    /**
     * Uses the same lazy, shared caching as getConnectivityManager, so a null result is retried on
     * the next call.
     */
    public static TelephonyManager getTelephonyManager(Context context) {
        AppMethodBeat.i(33977);
        if (telephonyManager == null) {
            try {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            } catch (Exception e) {
            }
        }

        TelephonyManager telephonyManager2 = telephonyManager;
        AppMethodBeat.o(33977);
        return telephonyManager2;
    }
}
