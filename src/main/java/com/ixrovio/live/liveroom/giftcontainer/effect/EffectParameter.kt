/*
 * Mutable holder for an effect's frame, x/y offsets, mirror flag and margin; rightEdge and
 * bottomEdge add the margin to each offset, and reset restores every field to its default.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect

class EffectParameter constructor() {

    var frame = 0
    var offsetY = 0
    var offsetX = 0
    var mirror = false
    var margin = 0F

    val rightEdge: Float
        get() = (offsetX + margin)

    val bottomEdge: Float
        get() = (offsetY + margin)

    fun reset() {
        this.frame = 0
        this.offsetY = 0
        this.offsetX = 0
        this.mirror = false
        this.margin = 0F
    }
}
