/*
 * Forwards calls from the flappyboke Doric page to native code by posting LiveEvents through
 * LiveHelper. Four methods send fixed events, and helpResult passes on a boolean taken from its
 * argument. Nothing is returned to JS and no state is kept.
 */
package com.ixrovio.live.liveroom.common.briralio

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSObject
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.plugin.DoricJavaPlugin

/**
 * 窟窿小鸟游戏
 */
@DoricPlugin(name = "flappyboke")
class FlappybokePlugin(context: DoricContext?) :
  DoricJavaPlugin(context) {
    
    /**
     * 挑战失败
     */
    @DoricMethod(name = "challengeFailureCountDown")
    fun challengeFailure() {
        // The JS name challengeFailureCountDown differs from the Kotlin method name, and JS must
        // call it by the annotation name.
        AppMethodBeat.i(30122);
        LiveHelper.postEvent(LiveEvent.FBHelpGameFailureCountDown)
        AppMethodBeat.o(30122);
    }

    /**
     * 助力成功
     */
    @DoricMethod(name = "helpSucCountDown")
    fun helpSucCountDown() {
        AppMethodBeat.i(30123);
        LiveHelper.postEvent(LiveEvent.FBHelpSucCountDown)
        AppMethodBeat.o(30123);
    }

    /**
     * 助力失败
     */
    @DoricMethod(name = "helpFailureCountDown")
    fun helpFailureCountDown() {
        AppMethodBeat.i(30125);
        LiveHelper.postEvent(LiveEvent.FBHelpFailureCountDown)
        AppMethodBeat.o(30125);
    }

    /**
     * 助力结果
     */
    @DoricMethod(name = "helpResult")
    fun helpResult(argument: JSObject) {
        AppMethodBeat.i(30128);
        // The !! below throws NullPointerException if value() is null, so JS is expected to send
        // result as a boolean.
        val result = argument.getProperty("result").asBoolean().value();
        LiveHelper.postEvent(LiveEvent.FBHelpResult(result!!))
        AppMethodBeat.o(30128);
    }

    @DoricMethod(name = "openSponsorList")
    fun openSponsorList() {
        AppMethodBeat.i(30131);
        // This follows the same pattern as DrawGuessPlugin's sponsor list, which posts a
        // clean-increase-people event.
        LiveHelper.postEvent(LiveEvent.FBCleanIncreasePeople)
        AppMethodBeat.o(30131);
    }

}
