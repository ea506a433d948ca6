/*
 * Caches telephony identifiers: the IMEI for two slots, the default IMEI and the subscriber ID,
 * each in its own pair of static volatile value and loaded flag. Every getter returns the cached
 * value when it is non-empty or already loaded. On Android 10 and later a getter returns the empty
 * string without caching it. Otherwise it queries the TelephonyManager once and stores the empty
 * string if the query throws.
 */
package com.velvatra.karma.support.privacy;

import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

public class PrivacyImeiUtil {

    public static volatile boolean imei0Loaded;
    public static volatile String imei0 = "";
    public static volatile boolean imei1Loaded;
    public static volatile String imei1 = "";
    public static volatile boolean imeiLoaded;
    /**
     * Unlike the slot fields these two start as null rather than empty; a getter returns null only
     * when the platform lookup itself returned null.
     */
    public static volatile String imei;
    public static volatile boolean subscriberIdLoaded;
    public static volatile String subscriberId;

    public static String getImeiForSlot(TelephonyManager telephonyManager, int slot) {
        AppMethodBeat.i(1187);
        // Slot 0 selects imei0; any other value, such as 2 or -1, shares imei1 and queries slot 1.
        if (slot == 0) {
            if (!TextUtils.isEmpty(imei0) || imei0Loaded) {
                String result = imei0;
                AppMethodBeat.o(1187);
                return result;
            }
        } else {
            if (!TextUtils.isEmpty(imei1) || imei1Loaded) {
                String result = imei1;
                AppMethodBeat.o(1187);
                return result;
            }
        }
        // Reached only when the selected slot's cache is both empty and unloaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppMethodBeat.o(1187);
            return "";
        }

        try {
            if (slot == 0) {
                imei0 = telephonyManager.getImei(0);
            } else {
                imei1 = telephonyManager.getImei(1);
            }
        } catch (Throwable ex) {
            if (slot == 0) {
                imei0 = "";
            } else {
                imei1 = "";
            }
        } finally {
            // The flag is set in finally, so success and failure alike end further lookups for
            // that slot.
            if (slot == 0) {
                imei0Loaded = true;
            } else {
                imei1Loaded = true;
            }
        }
        String result = slot == 0 ? imei0 : imei1;
        AppMethodBeat.o(1187);
        return result;
    }

    /**
     * Uses the TelephonyManager's no-argument IMEI query, cached separately from both slot values.
     */
    public static String getImei(TelephonyManager telephonyManager) {
        AppMethodBeat.i(1190);
        if (TextUtils.isEmpty(imei) && !imeiLoaded) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppMethodBeat.o(1190);
                return "";
            }

            try {
                imei = telephonyManager.getImei();
            } catch (Throwable ex) {
                imei = "";
            } finally {
                imeiLoaded = true;
            }
            String result = imei;
            AppMethodBeat.o(1190);
            return result;
        } else {
            String result = imei;
            AppMethodBeat.o(1190);
            return result;
        }
    }

    public static String getSubscriberId(TelephonyManager telephonyManager) {
        AppMethodBeat.i(1197);
        if (TextUtils.isEmpty(subscriberId) && !subscriberIdLoaded) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppMethodBeat.o(1197);
                return "";
            }

            try {
                subscriberId = telephonyManager.getSubscriberId();
            } catch (Throwable ex) {
                subscriberId = "";
            } finally {
                subscriberIdLoaded = true;
            }
            String result = subscriberId;
            AppMethodBeat.o(1197);
            return result;
        } else {
            String result = subscriberId;
            AppMethodBeat.o(1197);
            return result;
        }
    }

}
