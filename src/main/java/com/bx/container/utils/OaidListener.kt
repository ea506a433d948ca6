/*
 * Receives the oaid from the Umeng SDK and, when it is non-null, reports it through Soraka.error
 * together with the previous value, whether the two match, and the SDK level.
 */
package com.bx.container.utils

import android.os.Build
import android.text.TextUtils
import com.bx.soraka.Soraka
import com.umeng.commonsdk.listener.OnGetOaidListener

class OaidListener : OnGetOaidListener {
    /** Previously known oaid, compared against the one reported by the SDK. */
    @JvmField
    var lastOaid: String? = null
    override fun onGetOaid(s: String?) {
        if (s != null) {
            Soraka.error(
                "Container",
                "oaid",
                "oaid:$lastOaid,isSame:${TextUtils.equals(lastOaid, s)},version:${Build.VERSION.SDK_INT}",
                s
            )
        }
    }

}
