package com.ixrovio.beauty.plugin

import android.content.Context

/** A pass the beauty renderer runs after the effects, set up and released with it. */
interface IRenderPlugin {
    fun init(context: Context)
    fun release()
}
