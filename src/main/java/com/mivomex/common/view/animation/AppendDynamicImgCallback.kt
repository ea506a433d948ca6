/*
 * Adapts an AnimateTextView to OnLoaderImplCallback, so a span's load requests run through that
 * view's loadDrawable and its subscriptions.
 */
package com.mivomex.common.view.animation

import android.net.Uri
import com.mivomex.common.util.span.OnLoaderCallback
import com.mivomex.common.util.span.OnLoaderImplCallback

class AppendDynamicImgCallback(private val textView: AnimateTextView) : OnLoaderImplCallback {
    override fun load(uri: Uri?, callback: OnLoaderCallback?) {
        textView.loadDrawable(uri, callback)
    }
}
