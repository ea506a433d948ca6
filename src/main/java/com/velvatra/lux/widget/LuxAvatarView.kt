package com.velvatra.lux.widget

import android.content.Context
import android.util.AttributeSet
import com.app.imageloader.glide.GlideApp
import com.elralix.ui.widget.yppmageview.YppImageView

/** A user's picture: a YppImageView loaded from an address or a drawable, round or with rounded corners. */
class LuxAvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    YppImageView(context, attrs, defStyleAttr) {

    fun loadImage(url: String?) = loadUrl(url)

    fun loadImageResource(resId: Int) = loadResource(resId)

    fun enableCircle() {
        setShapeMode(YppImageView.CIRCLE)
    }

    /** Back to a rectangle with the corner radius set. */
    fun disableCircle() {
        setShapeMode(YppImageView.ROUND)
    }

    fun setFade(fade: Boolean) {
        setCrossFade(fade)
    }

    /** Stops a pending load and shows nothing. */
    fun clearImage() {
        if (!isContextDestroyed(context)) {
            GlideApp.with(context).clear(this)
        }
        setImageDrawable(null)
    }
}
