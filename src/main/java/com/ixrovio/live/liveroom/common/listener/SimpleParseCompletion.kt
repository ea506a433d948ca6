package com.ixrovio.live.liveroom.common.listener

import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * Both parse callbacks get an empty default, so implementers override only the ones they need.
 */
interface SimpleParseCompletion : SVGAParser.ParseCompletion {
    override fun onComplete(videoItem: SVGAVideoEntity) {
    }

    override fun onError() {
    }
}
