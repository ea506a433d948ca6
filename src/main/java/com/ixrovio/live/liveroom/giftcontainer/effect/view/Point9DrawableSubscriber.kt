/*
 * Adapts SimpleSubscriber<Drawable> to a lambda by forwarding every onResult, both its success
 * flag and its drawable, unchanged to the callback.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.graphics.drawable.Drawable
import com.mivomex.common.SimpleSubscriber

class Point9DrawableSubscriber(
    private val callback: ((Boolean, Drawable?) -> Unit)
) : SimpleSubscriber<Drawable>() {

    override fun onResult(success: Boolean, result: Drawable?) {
        callback(success, result)
    }
}
