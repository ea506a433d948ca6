/*
 * Completion listener for PixelCopy. It passes the bitmap given at construction to onCopied only
 * on SUCCESS and drops every other result.
 */
package com.ixrovio.baselive.extension

import android.graphics.Bitmap
import android.view.PixelCopy

class ViewScreenShotListener(
    private val onCopied: (Bitmap) -> Unit,
    private val bitmap: Bitmap
) : PixelCopy.OnPixelCopyFinishedListener {

    override fun onPixelCopyFinished(copyResult: Int) {
        if (copyResult == PixelCopy.SUCCESS) {
            onCopied(bitmap)
        }
    }
}
