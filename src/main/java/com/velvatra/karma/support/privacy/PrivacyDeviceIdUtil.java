/*
 * Caches the telephony device ID in static volatile fields, so the TelephonyManager is queried at
 * most once per process; a failed query is cached as the empty string.
 */
package com.velvatra.karma.support.privacy;

import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

public class PrivacyDeviceIdUtil {

    public static volatile boolean deviceIdLoaded;
    public static volatile String deviceId = "";

    public static String getDeviceId(TelephonyManager telephonyManager) {
        AppMethodBeat.i(1176);
        if (TextUtils.isEmpty(deviceId) && !deviceIdLoaded) {
            // On Android 10 and later it returns the empty string without querying or setting the
            // loaded flag, so each later call takes this branch again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppMethodBeat.o(1176);
                return "";
            }

            try {
                deviceId = telephonyManager.getDeviceId();
            } catch (Exception e) {
                deviceId = "";
            } finally {
                deviceIdLoaded = true;
            }
            String result = deviceId;
            AppMethodBeat.o(1176);
            return result;
        } else {
            String result = deviceId;
            AppMethodBeat.o(1176);
            return result;
        }
    }
}
