package com.velvatra.superplayer

abstract class AbsYPPSuperPlayPool {
    /**
     * This is always the base class name, whatever the subclass.
     */
    val tag = AbsYPPSuperPlayPool::class.simpleName
    var poolSize = 2
    val players = ArrayList<YPPSuperPlayer>()

    /** A player of this pool's kind. */
    protected abstract fun newPlayer(): YPPSuperPlayer

    /** The player this pool handed out last (the room's playing player), until it comes back. */
    var currentPlayer: YPPSuperPlayer? = null
        private set

    /** A free player of the pool, or a new one when none is free. */
    @Synchronized
    fun obtainPlayer(): YPPSuperPlayer {
        val player = if (players.isEmpty()) newPlayer() else players.removeAt(0)
        owners[player] = this
        currentPlayer = player
        return player
    }

    /** A free player of the pool that carries [tag], handed out as [obtainPlayer] does; null when none does. */
    @Synchronized
    fun findPlayer(tag: String): YPPSuperPlayer? {
        val player = players.firstOrNull { it.hasTag(tag) } ?: return null
        players.remove(player)
        owners[player] = this
        currentPlayer = player
        return player
    }

    /** Takes a stopped player back while the pool has room; else releases it. */
    @Synchronized
    fun takeBack(player: YPPSuperPlayer) {
        if (currentPlayer === player) currentPlayer = null
        player.stop(true)
        if (players.size < poolSize && !players.contains(player)) players.add(player) else player.release()
    }

    /** Releases the pool's free players. */
    @Synchronized
    fun clear() {
        players.forEach { it.release() }
        players.clear()
    }

    companion object {
        private val owners = java.util.WeakHashMap<YPPSuperPlayer, AbsYPPSuperPlayPool>()

        /** Gives a player back to the pool it came from (a player of no pool is released). */
        @JvmStatic
        fun recycle(player: YPPSuperPlayer?) {
            player ?: return
            val pool = synchronized(owners) { owners.remove(player) }
            if (pool != null) pool.takeBack(player) else player.release()
        }

        @JvmStatic
        fun recyclePlayer(player: YPPSuperPlayer?) = recycle(player)

        /** Releases a player for good. */
        @JvmStatic
        fun releasePlayer(player: YPPSuperPlayer?) {
            player ?: return
            synchronized(owners) { owners.remove(player) }
            player.release()
        }

        @JvmStatic
        fun release(player: YPPSuperPlayer?) = releasePlayer(player)
    }
}
