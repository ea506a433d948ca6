/*
 * Keeps one shared pool of live-scene players and fills it when the pool is first built. The init
 * block adds poolSize players to players, each made by YPPSuperPlayer.createDefault, which runs
 * onIdle(0). newPlayer makes players the same way. Kotlin runs the base class initializer first,
 * so poolSize and players must already be set up there.
 */
package com.velvatra.superplayer

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.log.LogUtil

class YPPLivePlayerPool private constructor() : AbsYPPSuperPlayPool() {

    companion object {
        private val TAG = YPPLivePlayerPool::class.simpleName
        /**
         * Built on first access only, under a lock, so threads that race still share one pool.
         */
        val INSTANCE: YPPLivePlayerPool by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppMethodBeat.i(31854)
            var pool = YPPLivePlayerPool()
            AppMethodBeat.o(31854)
            pool
        }

        @JvmStatic
        fun getInstance(): YPPLivePlayerPool = INSTANCE
    }

    init {
        AppMethodBeat.i(31889)
        LogUtil.log("[${poolName()}] init")
        // The range is inclusive up to poolSize - 1. For example, poolSize 3 gives i = 0, 1, 2,
        // which is three players. A poolSize of 0 or less gives an empty range and no players.
        for (i in 0..poolSize - 1) {
            players.add(createPlayer())
        }
        AppMethodBeat.o(31889)
    }

    override fun newPlayer(): YPPSuperPlayer = createPlayer()

    fun createPlayer(): YPPSuperPlayer {
        AppMethodBeat.i(31879)
        var player = YPPSuperPlayer.createDefault()
        AppMethodBeat.o(31879)
        return player
    }

    fun poolName(): String? {
        AppMethodBeat.i(31875)
        var name = YPPLivePlayerPool::class.java.simpleName
        AppMethodBeat.o(31875)
        return name
    }

}
