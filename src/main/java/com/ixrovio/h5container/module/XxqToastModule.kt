package com.ixrovio.h5container.module

import android.os.Handler
import android.os.Looper
import com.velvatra.android.h5container.module.H5ToastModule
import com.velvatra.lux.widget.toast.LuxToast

/**
 * Toasts a page asks for, shown on the main thread whatever thread the bridge calls from.
 */
class XxqToastModule : H5ToastModule {
    override fun show(message: String?, duration: Int) {
        Handler(Looper.getMainLooper()).post {
            if (duration == 1) LuxToast.showLong(message) else LuxToast.showShort(message)
        }
    }
}
