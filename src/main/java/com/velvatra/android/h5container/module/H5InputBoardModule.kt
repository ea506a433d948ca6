/*
 * Contract for a native text input board driven by an H5 page. show and open report their results,
 * height changes and message text through callbacks, and activity results reach the board through
 * onActivityResult. hide and dismiss close it, while setAlive and setAccId set state on the
 * implementation.
 */
package com.velvatra.android.h5container.module

import android.content.Intent

import com.velvatra.android.h5container.core.H5Context

interface H5InputBoardModule {
    fun show(h5Context: H5Context?, resultCallback: ((msg: Boolean) -> Unit))
    fun hide(h5Context: H5Context?)
    fun onActivityResult(h5Context: H5Context?, requestCode: Int, resultCode: Int, data: Intent?)
    fun setAlive(alive: Boolean)
    fun open(h5Context: H5Context?, text: String?, isPopup: Boolean, resultCallback: ((code: Boolean) -> Unit),
             heightCallback: ((msg: String?) -> Unit), msgCallBack: ((msg: String?) -> Unit))
    fun setAccId(accId: String)
    fun dismiss()
}
