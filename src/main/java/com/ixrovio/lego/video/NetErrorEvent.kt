/*
 * Carries a show flag fixed at construction and stored privately.
 */
package com.ixrovio.lego.video

class NetErrorEvent(show: Boolean) {
    private val show = show
}
