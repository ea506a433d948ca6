/*
 * Glide target that hands a finished load to a weakly held callback, along with the tag given at
 * construction.
 */
package com.bx.im.effect

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bx.soraka.trace.core.AppMethodBeat
import java.lang.ref.WeakReference

class LoadTarget<T>(callback: ResourceLoadCallback<T>, private val tag: Any) : CustomTarget<T>() {
    /**
     * Weak so a pending load does not keep the callback alive; results arriving after it is
     * collected are dropped.
     */
    private val callbackRef: WeakReference<ResourceLoadCallback<T>> = WeakReference(callback)

    override fun onResourceReady(resource: T, transition: Transition<in T>?) {
        AppMethodBeat.i(45892)
        callbackRef.get()?.onResourceLoaded(resource, tag)
        AppMethodBeat.o(45892)
    }

    /**
     * Glide clearing the target is not passed on; only a failed load calls the callback's
     * onLoadCleared.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        AppMethodBeat.i(45893)
        super.onLoadFailed(errorDrawable)
        callbackRef.get()?.onLoadCleared(tag)
        AppMethodBeat.o(45893)
    }
}
