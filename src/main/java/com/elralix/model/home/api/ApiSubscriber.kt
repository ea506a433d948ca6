/*
 * Extends NetSubscriber so that, after the parent handles an error, the error's localized message
 * is shown as a toast.
 */
package com.elralix.model.home.api

import android.text.TextUtils
import com.elralix.model.utils.ToastUtil
import com.elralix.net.lift.NetSubscriber

open class ApiSubscriber<T> : NetSubscriber<T>() {

    override fun onError(e: Throwable?) {
        super.onError(e)
        // A null or empty message skips the toast, so the user sees nothing.
        if (e?.localizedMessage != null && !TextUtils.isEmpty(e.localizedMessage))
            showToast(e.localizedMessage)
    }

    fun showToast(msg: String) {
        if (!TextUtils.isEmpty(msg))
            ToastUtil.show3(msg)
    }

}
