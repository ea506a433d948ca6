/*
 * Pairs a brick with its string key; both are set once at construction and can only be read
 * afterwards.
 */
package com.velvatra.brick.core

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.brick.core.brick.IBrick

/**
 * 用于每一个Brick在BrickBoard上的详情
 */
class BrickInfo internal constructor(key: String, brick: IBrick) {
    private val key: String

    private val brick: IBrick

    init {
        AppMethodBeat.i(1229)
        this.key = key
        this.brick = brick
        AppMethodBeat.o(1229)
    }

    fun getKey(): String {
        return key
    }

    fun getBrick(): IBrick {
        return brick
    }
}
