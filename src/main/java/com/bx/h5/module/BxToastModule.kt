/*
 * Shows an H5 toast on the main thread, choosing the toast style from the duration code.
 */
package com.bx.h5.module

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.module.H5ToastModule
import com.velvatra.lux.widget.toast.LuxToast

class BxToastModule : H5ToastModule {
    override fun show(message: String?, duration: Int) {
        AppMethodBeat.i(5747);
        runOnUiThread {
            AppMethodBeat.i(5745);
            AppMethodBeat.i(5746);
            // Only codes 0, 1 and 2 are mapped. Any other value shows nothing and raises no error.
            when (duration) {
                0 -> LuxToast.show(message)
                1 -> LuxToast.showPlainShort(message)
                2 -> LuxToast.showShort(message)
            }
            AppMethodBeat.o(5746);
            AppMethodBeat.o(5745);
        }
        AppMethodBeat.o(5747);
    }

}
