package com.mivomex.common.util.span

import android.graphics.drawable.Drawable

/** Told when an image span's drawable has loaded. */
interface OnLoaderCallback {
    fun onLoaded(drawable: Drawable)
}
