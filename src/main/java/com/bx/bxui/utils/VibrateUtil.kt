/*
 * Vibrates the device once for the given number of milliseconds through the system Vibrator
 * service.
 */
package com.bx.bxui.utils

import android.content.Context
import android.os.Vibrator
import com.bx.soraka.trace.core.AppMethodBeat

object VibrateUtil {
    fun vibrate2(context: Context, time: Long) {
        AppMethodBeat.i(36971)

        //震动
        var vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(time);
        AppMethodBeat.o(36971)

    }
}
