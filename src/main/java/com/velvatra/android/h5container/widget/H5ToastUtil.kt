package com.velvatra.android.h5container.widget

import com.velvatra.lux.widget.toast.LuxToast

/**
 * The H5 container's short toasts.
 */
object H5ToastUtil {
    @JvmStatic
    fun showToast(message: String?) {
        LuxToast.show(message)
    }
}
