/*
 * Gives SVGACallback empty default bodies for pause, step, finish and repeat, so implementers
 * override only what they need.
 */
package com.ixrovio.live.liveroom.common.listener

import com.opensource.svgaplayer.SVGACallback

interface SimpleSVGAListener : SVGACallback {
    override fun onPause() {
    }

    override fun onStep(frame: Int, percentage: Double) {
    }

    override fun onFinished() {
    }

    override fun onRepeat() {
    }
}
