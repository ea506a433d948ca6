/*
 * Forwards each span load request to the given AnimateTextView's loadDrawable, just as
 * AppendDynamicImgCallback does.
 */
package com.mivomex.common.view.animation

import android.net.Uri
import com.mivomex.common.util.span.OnLoaderCallback
import com.mivomex.common.util.span.OnLoaderImplCallback

class AppendImgCallback(private val textView: AnimateTextView) : OnLoaderImplCallback {
    override fun load(uri: Uri?, callback: OnLoaderCallback?) {
        textView.loadDrawable(uri, callback)
    }
}
