/*
 * Opens the teenager login screen: it reads the xxqTeenagerLoginUrl string from ConfigService and
 * navigates to it with ARouter only when it is non-empty, so an empty or missing value does
 * nothing.
 */
package com.ixrovio.basemoments.consts

import android.text.TextUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService

object BaseMomentsConstants {

    fun openTeenagerLogin() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1835, 0).isSupported) {
            return
        }
        AppMethodBeat.i(32003)
        val url = ConfigService.getInstance().getString("xxqTeenagerLoginUrl", "")
        if (!TextUtils.isEmpty(url)) {
            ARouter.getInstance().build(url).navigation()
        }
        AppMethodBeat.o(32003)
    }
}
