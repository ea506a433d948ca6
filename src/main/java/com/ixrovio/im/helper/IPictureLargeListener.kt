package com.ixrovio.im.helper

import android.widget.ImageView

/** Opens a chat picture full size, from the view that shows it. */
interface IPictureLargeListener {
    fun showLargePicture(view: ImageView, url: String)
}
