/*
 * Describes an image to be inserted into an SVGA animation: its source url, the key of the slot it
 * fills, the requested width and height, and a type. equals and hashCode compare all five fields,
 * so two instances built from the same data act as the same hash-map key.
 */
package com.bx.im.gift

import com.bx.soraka.trace.core.AppMethodBeat

class SvgaExtra(val url: String, val key: String, val width: Int, val height: Int, val type: Int = 1) {

    init {
        AppMethodBeat.i(46540);
        AppMethodBeat.o(46540);
    }

    /**
     * Separate instances with equal url, key, width, height and type compare equal, so a newly
     * built SvgaExtra finds a bitmap cached under an earlier one.
     */
    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(46538);
        if (this === other) {
            AppMethodBeat.o(46538);
            return true
        }
        if (javaClass != other?.javaClass) {
            AppMethodBeat.o(46538);
            return false
        }
        other as SvgaExtra
        if (url != other.url) {
            AppMethodBeat.o(46538);
            return false
        }
        if (key != other.key) {
            AppMethodBeat.o(46538);
            return false
        }
        if (width != other.width) {
            AppMethodBeat.o(46538);
            return false
        }
        if (height != other.height) {
            AppMethodBeat.o(46538);
            return false
        }
        if (type != other.type) {
            AppMethodBeat.o(46538);
            return false
        }
        AppMethodBeat.o(46538);
        return true
    }

    /**
     * Folds the same five fields that equals compares, using the multiplier 31, so equal objects
     * always get equal hashes.
     */
    override fun hashCode(): Int {
        AppMethodBeat.i(46539);
        var result = url.hashCode()
        result = 31 * result + key.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + type
        AppMethodBeat.o(46539);
        return result
    }

    companion object {

        /**
         * Builds a 256x256 extra of type 1 under the key "circleAvatar"; EffectView crops type 1
         * avatars to a circle before caching them.
         */
        fun createCircleAvatar(url: String): SvgaExtra {
            AppMethodBeat.i(46537);
            val svgaExtra = SvgaExtra(url, "circleAvatar", 256, 256, 1);
            AppMethodBeat.o(46537);
            return svgaExtra;
        }
    }
}
