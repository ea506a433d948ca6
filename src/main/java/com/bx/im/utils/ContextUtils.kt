/*
 * Finds the Activity behind a Context by following baseContext through ContextWrapper layers until
 * an Activity appears; a null context, or a chain ending in a context that is not a
 * ContextWrapper, gives null.
 */
package com.bx.im.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.bx.soraka.trace.core.AppMethodBeat

object ContextUtils {
    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        AppMethodBeat.i(50171)

        var currentContext: Context? = context

        while (currentContext is ContextWrapper) {
            if (currentContext is Activity) {
                AppMethodBeat.o(50171)
                return currentContext
            }
            currentContext = currentContext.baseContext
        }

        AppMethodBeat.o(50171)
        return null
    }
}
