/*
 * Adapts a two-string link result into a LinkStateAction, which the push manager's runOnUiThread
 * helper then runs with the code and description.
 */
package com.velvatra.sonalive

import com.velvatra.sonalive.util.runOnUiThread

import kotlin.jvm.functions.Function1

internal class LinkResultHandler(
        internal val pushManager: VideoPushManager,
        internal val callback: Function1<String, Unit>?,
        internal val kEnablePKOptimize: Boolean
) : (String, String) ->Unit {
    override fun invoke(code: String,desc:String) {
        pushManager.runOnUiThread(LinkStateAction(this, code, desc))
    }
}
