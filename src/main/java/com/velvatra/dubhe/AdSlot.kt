/*
 * Describes an ad request: a place key, the requested size and count, and the SDK version, plus
 * view layout sizes that are marked transient. The Builder collects these values, and build()
 * returns null when no place key was set.
 */
package com.velvatra.dubhe

import java.io.Serializable

class AdSlot(val placeKey: String) : Serializable {
    var width = 0
    var height = 0
    var count = 0
    /**
     * Fixed at construction from AdManager.getVersion(), so every slot carries "1.0.0".
     */
    val sdkVersion: String = AdManager.getVersion()
    @Transient
    var viewWidth: Int = -1 //MATCH_PARENT=-1
    @Transient
    var viewHeight: Int = -2 //WRAP_CONTENT=-2



    override fun toString(): String {
        return "AdSlot(placeKey=$placeKey, width=$width, height=$height, count=$count, sdkVersion='$sdkVersion', viewWidth=$viewWidth, viewHeight=$viewHeight)"
    }

    class Builder {
        private var placeKey: String? = null

        private var width = 0

        private var height = 0

        private var count = 0

        private var viewWidth: Int = -1 //MATCH_PARENT=-1

        private var viewHeight: Int = -2 //WRAP_CONTENT=-2

        fun placeKey(placeKey: String) = apply {
            this.placeKey = placeKey
        }

        /**
         * The values -1 and -2 are kept as MATCH_PARENT and WRAP_CONTENT. Any other negative
         * becomes 0, so -5 gives 0, while 300 stays 300.
         */
        fun viewWidth(viewWidth: Int) = apply {
            if (viewWidth == -1) {
                this.viewWidth = viewWidth
            } else if (viewWidth ==-2) {
                this.viewWidth = viewWidth
            } else if (viewWidth < 0) {
                this.viewWidth = 0
            } else {
                this.viewWidth = viewWidth
            }
        }

        /**
         * Uses the same clamping as viewWidth: for example, -7 becomes 0 and -2 stays
         * WRAP_CONTENT.
         */
        fun viewHeight(viewHeight: Int) = apply {
            if (viewHeight == -1) {
                this.viewHeight = viewHeight
            } else if (viewHeight ==-2) {
                this.viewHeight = viewHeight
            } else if (viewHeight < 0) {
                this.viewHeight = 0
            } else {
                this.viewHeight = viewHeight
            }
        }

        /**
         * Returns null when placeKey was never set, after logging it. Callers such as
         * AdManager.loadSplashAd then report AdSlotNull through the callback.
         */
        fun build(): AdSlot? {
            if (placeKey == null) {
                "AdSlot placeKey is null".log()
            }
            return placeKey?.let {
                AdSlot(it).also {
                    it.width = width
                    it.height = height
                    it.count = count
                    it.viewWidth = viewWidth
                    it.viewHeight = viewHeight
                }
            }
        }
    }


}
