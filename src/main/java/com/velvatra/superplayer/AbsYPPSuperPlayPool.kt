package com.velvatra.superplayer

abstract class AbsYPPSuperPlayPool {
    /**
     * This is always the base class name, whatever the subclass.
     */
    val tag = AbsYPPSuperPlayPool::class.simpleName
    var poolSize = 2
    val players = ArrayList<YPPSuperPlayer>()

    companion object
}
