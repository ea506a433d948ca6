/*
 * Shows a one-button alert dialog over the activity that AppLifecycleManager reports as current;
 * MediaSessionDelegateImp calls it when audio focus is refused.
 */
package com.velvatra.android.h5container.plugin.audio

import android.content.DialogInterface

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.util.app.AppLifecycleManager

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

internal object MediaUtil {
    init {
        AppMethodBeat.i(7034)
        AppMethodBeat.o(7034)
    }

    @JvmStatic
    @JvmOverloads
    fun showAlert(listener: DialogInterface.OnClickListener? = null) {
        AppMethodBeat.i(7030)
        val activity = AppLifecycleManager.getInstance().currentActivity
        // With no current activity nothing is shown and the call just returns.
        if (activity != null) {
            val builder = LuxAlertDialog.Builder(activity)
            builder.setTitle("aaa")
            builder.setPositiveButton("aaa", listener)
            builder.show()
            AppMethodBeat.o(7030)
            return
        }
        AppMethodBeat.o(7030)
    }
}
