/*
 * Caches the device serial number and the SIM serial number in static volatile fields. Each is
 * looked up at most once. On Android 10 and later the lookup is skipped entirely and the empty
 * string is returned without caching.
 */
package com.velvatra.karma.support.privacy;

import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

public class PrivacySerialNoUtil {

    public static volatile boolean serialNoLoaded;
    /**
     * Starts as null, so getSerialNo can return null after a failed lookup.
     */
    public static volatile String serialNo;
    public static volatile boolean simSerialNumberLoaded;
    public static volatile String simSerialNumber;

    public static String getSerialNo() {
        AppMethodBeat.i(1212);
        if (TextUtils.isEmpty(serialNo) && !serialNoLoaded) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppMethodBeat.o(1212);
                return "";
            }

            try {
                // Android 8.0 and later uses the Build.getSerial() method; earlier versions read
                // the Build.SERIAL field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    serialNo = Build.getSerial();
                } else {
                    serialNo = Build.SERIAL;
                }
            } catch (Throwable throwable) {
                // failure leaves the cached value unchanged
            } finally {
                // If the lookup throws, serialNo keeps its prior value, which is null on first
                // use, yet the flag still blocks later lookups.
                serialNoLoaded = true;
            }
            String result = serialNo;
            AppMethodBeat.o(1212);
            return result;
        } else {
            String result = serialNo;
            AppMethodBeat.o(1212);
            return result;
        }
    }

    public static String getSimSerialNumber(TelephonyManager telephonyManager) {
        AppMethodBeat.i(1208);
        if (TextUtils.isEmpty(simSerialNumber) && !simSerialNumberLoaded) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppMethodBeat.o(1208);
                return "";
            }

            try {
                simSerialNumber = telephonyManager.getSimSerialNumber();
            } catch (Throwable ex) {
                // Unlike getSerialNo, a failed SIM query caches the empty string rather than
                // leaving the prior value.
                simSerialNumber = "";
            } finally {
                simSerialNumberLoaded = true;
            }
            String result = simSerialNumber;
            AppMethodBeat.o(1208);
            return result;
        } else {
            String result = simSerialNumber;
            AppMethodBeat.o(1208);
            return result;
        }
    }

}
