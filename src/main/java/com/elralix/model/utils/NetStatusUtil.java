/*
 * Checks for a connected active network through the system ConnectivityManager. It also provides a
 * phone-state listener that, on each signal strength change, passes either the CDMA dBm or the GSM
 * ASU reading to normalizeSignal.
 */
package com.elralix.model.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.bx.soraka.trace.core.AppMethodBeat;

public class NetStatusUtil {

    public interface NetWorkType {
    }

    /**
     * Returns its input unchanged, so an ASU of 31 comes back as 31.
     */
    public static int normalizeSignal(int asu) {
        return asu;
    }

    /**
     * Returns false when the connectivity service is missing, when there is no active network, or
     * when the active network exists but is not connected.
     */
    public static boolean isNetworkConnected(Context mContext) {
        AppMethodBeat.i(38016);
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean result = false;
        if (manager != null) {
            NetworkInfo netWrokInfo = manager.getActiveNetworkInfo();
            if (netWrokInfo != null && netWrokInfo.isConnected()) {
                result = true;
            }
        }
        AppMethodBeat.o(38016);
        return result;
    }

    public static class StrengthListener extends PhoneStateListener {

        @Override
        public void onSignalStrengthsChanged(SignalStrength signal) {
            AppMethodBeat.i(38010);
            super.onSignalStrengthsChanged(signal);
            if (!signal.isGsm()) {
                normalizeSignal(signal.getCdmaDbm());//DBM value
            } else {
                normalizeSignal(signal.getGsmSignalStrength());//ASU
            }
            AppMethodBeat.o(38010);
        }
    }
}
