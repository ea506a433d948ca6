/*
 * Gives a single shared pool of players for recorded streams. newPlayer runs onIdle(1), which
 * picks TencentVodPlayer unless the A/B check selects YPPAVPlayer.
 */
package com.velvatra.superplayer

import com.bx.soraka.trace.core.AppMethodBeat

class YPPVodPlayerPool private constructor() : AbsYPPSuperPlayPool() {
    companion object {
        private val TAG = YPPVodPlayerPool::class.simpleName
        val INSTANCE: YPPVodPlayerPool by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppMethodBeat.i(32051)
            var pool = YPPVodPlayerPool()
            AppMethodBeat.o(32051)
            pool
        }

        /**
         * Returns the same lazily built INSTANCE.
         */
        val instance: YPPVodPlayerPool
            get() = INSTANCE
    }

    override fun newPlayer(): YPPSuperPlayer = YPPSuperPlayer().apply { onIdle(1) }
}
