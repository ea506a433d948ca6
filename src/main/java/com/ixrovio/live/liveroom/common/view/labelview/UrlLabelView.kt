package com.ixrovio.live.liveroom.common.view.labelview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.baselive.user.model.CommonLabelBean
import com.ixrovio.live.R
import com.velvatra.util.base.ScreenUtil

/**
 * A label drawn from an image URL: the label bean's `url`, or the URL itself when a String is
 * given. Sizes are in dp; a width of 0 wraps the image.
 */
abstract class UrlLabelView(context: Context) : LabelView(context) {
    protected var imageView: YppImageView? = null

    override fun createView(context: Context): View {
        imageView = YppImageView(context)
        return imageView!!
    }

    override fun setViewResource(width: Int, height: Int, rightMargin: Float, resource: Any?) {
        val url = when (resource) {
            is CommonLabelBean -> resource.url
            is String -> resource
            else -> null
        }
        if (url.isNullOrEmpty()) return
        imageView?.run {
            scaleType = if (width == 0) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.FIT_XY
            adjustViewBounds = width == 0
            val realWidth = if (width == 0) ViewGroup.LayoutParams.WRAP_CONTENT else ScreenUtil.dp2px(width.toFloat())
            layoutParams = FrameLayout.LayoutParams(realWidth, ScreenUtil.dp2px(height.toFloat())).apply {
                this.rightMargin = ScreenUtil.dp2px(rightMargin)
            }
            setPlaceholderResource(R.drawable.live_icon_placeholder_for_medal)
            load(url)
        }
    }
}

/** The VIP level label (label types 1, 2 and the anchor's 12). */
class VipLabelView(context: Context) : UrlLabelView(context)

/** A medal the user wears (label types 7 and 8). */
class MedalLabelView(context: Context) : UrlLabelView(context)

/** The noble rank's badge (label type 11). */
class NobleView(context: Context) : UrlLabelView(context)
