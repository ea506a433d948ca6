/*
 * Holds x and y ranges as two-slot int arrays, initially zeros.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.barrier.data

class LiveLinkBarrierExpandEntity {

    var xRange = IntArray(2)
    var yRange = IntArray(2)
}
