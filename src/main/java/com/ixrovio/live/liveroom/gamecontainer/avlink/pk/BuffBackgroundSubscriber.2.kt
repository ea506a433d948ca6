package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.graphics.drawable.Drawable
import com.mivomex.common.SimpleSubscriber

internal class BuffBackgroundSubscriber(private val callback: (Drawable) -> Unit) : SimpleSubscriber<Drawable>() {
    override fun onDrawableLoaded(success: Boolean, resource: Drawable?) {
        // Failed or null loads are dropped, so the callback only ever gets a drawable.
        if (!success || resource == null) return
        callback(resource)
    }
}
