/*
 * Sets the drawable as the view's background when loading succeeded and returned a drawable.
 * Otherwise it falls back to the errorResId drawable, unless errorResId is 0. Nothing changes if
 * the view's activity is destroyed.
 */
package com.mivomex.common.util

import android.graphics.drawable.Drawable
import android.view.View
import com.mivomex.common.SimpleSubscriber

class Point9DrawableSubscriber(): SimpleSubscriber<Drawable>() {
    var view: View? = null
    var errorResId: Int = 0
    override fun onResult(isSuccess: Boolean, drawable: Drawable?) {
        if (ActivityUtils.isActivityDestroyed(view?.context)) {
            return
        }
        if (isSuccess && drawable != null) {
            view?.setBackground(drawable)
        } else if (errorResId != 0) {
            view?.setBackground(ResourceUtil.getDrawable(errorResId))
        }
    }
}
