/*
 * Gives a single shared pool whose new players are YPPV2SuperPlayer instances set to scene 0.
 * Unlike YPPLivePlayerPool, its init block only logs and adds no players, so every player it hands
 * out comes from newPlayer.
 */
package com.velvatra.superplayer

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.log.LogUtil

class YPPV2LivePlayerPool private constructor() : AbsYPPSuperPlayPool() {
    companion object {
        private val TAG = YPPV2LivePlayerPool::class.simpleName
        public val INSTANCE: YPPV2LivePlayerPool by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppMethodBeat.i(31994)
            var pool = YPPV2LivePlayerPool()
            AppMethodBeat.o(31994)
            pool
        }

        @JvmStatic
        fun getInstance(): YPPV2LivePlayerPool = INSTANCE
    }
    /**
     * apply runs onIdle(0) before returning, so mPlayer is set before any caller uses it. That
     * call picks TencentV2LivePlayer, or YPPAVPlayer when the A/B check allows it.
     */
    override fun newPlayer(): YPPSuperPlayer = YPPV2SuperPlayer().apply { onIdle(0) }

    fun poolName(): String? {
        AppMethodBeat.i(32009)
        var name = YPPV2LivePlayerPool::class.java.simpleName
        AppMethodBeat.o(32009)
        return name
    }

    init {
        AppMethodBeat.i(32019)
        LogUtil.log("[${poolName()}] init")
        AppMethodBeat.o(32019)
    }
}
