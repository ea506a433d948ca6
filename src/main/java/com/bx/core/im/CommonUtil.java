/*
 * Small static helpers for chat screens: badge text capped at "99+", a "1" flag test, a lenient
 * string read from a loosely typed map, and a check that combines a per-user video setting with
 * Wi-Fi state. The methods share no state, and the public displayBadgeCount switch is not read by
 * any of them.
 */
package com.bx.core.im;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bx.repository.UserManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.NetworkUtils;

import java.util.Map;

public class CommonUtil {
    public static boolean displayBadgeCount = false;
    /**
     * Any value above 99 returns "99+", so 99 gives "99" and 100 gives "99+"; zero and negative
     * numbers are printed as they are, for example -3 gives "-3".
     */
    public static String formatBadgeCount(int num) {
        AppMethodBeat.i(6928);
        if (num>99){
            AppMethodBeat.o(6928);

            return "99+";
        }
        String s = String.valueOf(num);
        AppMethodBeat.o(6928);
        return s;
    }

    /**
     * Only the exact string "1" counts as on, so null, "true" and " 1" are all off.
     */
    public static boolean isFlagOn(String value) {
        AppMethodBeat.i(6927);
        boolean equals = TextUtils.equals("1", value);
        AppMethodBeat.o(6927);
        return equals;
    }

    /**
     * A missing key, a null value, or a type other than String, Integer or Boolean (a Long, for
     * example) all yield the empty string, so callers cannot tell these cases apart; Boolean true
     * maps to "1", which matches isFlagOn.
     */
    public static String getStringFromMap(@NonNull Map<String, Object> map, @NonNull String key) {
        AppMethodBeat.i(6929);
        if (!map.containsKey(key)){
            AppMethodBeat.o(6929);
            return "";
        }
        Object originValue = map.get(key);
        String result = "";
        if (originValue instanceof String) {
            result = (String) originValue;
        } else if (originValue instanceof Integer) {
            result = String.valueOf(originValue);
        } else if ( originValue instanceof Boolean) {
            result = ((boolean)originValue)? "1" : "0";
        }
        AppMethodBeat.o(6929);
        return result;
    }

    /**
     * Status "2" defers to whether Wi-Fi is connected, status "1" is always on, and any other
     * value, null included, is off.
     */
    public static boolean isEnabledForUser() {
        AppMethodBeat.i(6930);
        String videoAutoPlayStatus = UserManager.getInstance().getVideoAutoPlayStatus();
        if ("2".equals(videoAutoPlayStatus)) {
            boolean j = NetworkUtils.isWifiConnected(EnvironmentService.getInstance().getContext());

            AppMethodBeat.o(6930);
            return j;
        }
        boolean equals = "1".equals(videoAutoPlayStatus);
        AppMethodBeat.o(6930);

        return equals;
    }
}
