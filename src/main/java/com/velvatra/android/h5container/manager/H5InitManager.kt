/*
 * Exposes one process-wide H5CrashAttachInfo, created on first access; the init block only records
 * tracing.
 */
package com.velvatra.android.h5container.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5ext.compat.H5CrashAttachInfo

object H5InitManager {
    val crashAttachInfo: H5CrashAttachInfo = H5CrashAttachInfo()

    init {
        AppMethodBeat.i(4996)
        AppMethodBeat.o(4996)
    }


}
