/*
 * Decides whether the running app is the helper build by comparing its package name with a fixed
 * one. LoginClickSpanUtil uses the answer to pick the agreement URL config key.
 */
package com.ixrovio.login.utils

import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.util.base.AppUtil

object PackageUtils {
    fun isHelperPackage(): Boolean {
        val patchResult: PatchResult =
            PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 2303, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(34871)
        val isHelper = isCurrentPackage("com.ixrovio.helper")
        AppMethodBeat.o(34871)
        return isHelper
    }

    /**
     * TextUtils.equals treats two nulls as equal and a single null as unequal, so a null
     * packageName matches only when AppUtil also reports null.
     */
    private fun isCurrentPackage(packageName: String?): Boolean {
        val patchResult: PatchResult =
            PatchDispatcher.dispatch(arrayOf<Any?>(packageName), this, false, 2303, 1)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(34872)
        if (TextUtils.equals(AppUtil.getAppPackageName(), packageName)) {
            AppMethodBeat.o(34872)
            return true
        }
        AppMethodBeat.o(34872)
        return false
    }
}
