/*
 * Vibrates the device for a given time through the Vibrator service, with a variant that skips it
 * when the ringer is silent. A null context, a non-positive duration or a missing service ends the
 * call without effect.
 */
package com.bx.core.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

import com.bx.soraka.trace.core.AppMethodBeat;

public class VibratorUtil {

    /**
     * 指定时间的震动
     */
    public static void vibrate(Context context, long milliseconds) {
        AppMethodBeat.i(14519);
        if (context == null || milliseconds <= 0) {
            AppMethodBeat.o(14519);
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            AppMethodBeat.o(14519);
            return;
        }
        // The platform requires the VIBRATE permission for this call.
        vibrator.vibrate(milliseconds);
        AppMethodBeat.o(14519);
    }

    /**
     * 指定时间的震动(铃声模式为 RINGER_MODE_SILENT 时不震动)
     */
    public static void vibrateIfNotSilent(Context context, long milliseconds) {
        AppMethodBeat.i(14522);
        if (context == null || milliseconds <= 0) {
            AppMethodBeat.o(14522);
            return;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Only silent mode suppresses vibration, so vibrate and normal modes both go on. A null
        // AudioManager skips vibration.
        if (am != null && am.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
            VibratorUtil.vibrate(context, milliseconds);
        }
        AppMethodBeat.o(14522);
    }
}
