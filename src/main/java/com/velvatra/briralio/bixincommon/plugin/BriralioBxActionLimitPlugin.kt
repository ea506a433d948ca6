package com.velvatra.briralio.bixincommon.plugin

import com.bx.core.utils.FastClickLimitUtil
import com.github.pengfeizhou.jscore.JavaValue

import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "bxActionLimit")
class BriralioBxActionLimitPlugin(briralioContext: DoricContext?) : DoricJavaPlugin(briralioContext) {


    /**
     * Checks the action against FastClickLimitUtil
     * @return true if the action may respond, false on a fast click
     */
    @DoricMethod
    fun canResponse(promise: DoricPromise?){
        // A fast click resolves false rather than rejecting, so the JS side always gets a boolean
        // when promise is non-null.
        val fastClick = FastClickLimitUtil.isFastClick()
        promise?.resolve(JavaValue(!fastClick))
    }

}
