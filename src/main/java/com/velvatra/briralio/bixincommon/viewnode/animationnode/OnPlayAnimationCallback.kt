/*
 * A play request uses this callback to report either completion or an error message.
 */
package com.velvatra.briralio.bixincommon.viewnode.animationnode

interface OnPlayAnimationCallback {
    fun onComplete()
    fun onError(message: String?)
}
