package com.mivomex.common.util.span

import android.net.Uri

/** Loads an image span's drawable (a text view that tracks the load) and tells the callback. */
interface OnLoaderImplCallback {
    fun load(uri: Uri?, callback: OnLoaderCallback?)
}
