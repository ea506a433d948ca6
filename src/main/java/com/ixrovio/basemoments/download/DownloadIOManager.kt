/*
 * Closes any number of Closeables in order, skipping null entries. An IOException is printed
 * instead of thrown, so one failed close does not stop the rest; only IOException is caught.
 */
package com.ixrovio.basemoments.download

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Closeable
import java.io.IOException

object DownloadIOManager {

    fun closeQuietly(vararg closeables: Closeable?) {
        AppMethodBeat.i(32236)
        for (closeable in closeables) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        AppMethodBeat.o(32236)
    }
}
