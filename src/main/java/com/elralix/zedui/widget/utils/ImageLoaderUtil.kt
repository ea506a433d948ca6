/*
 * Loads images into ImageView instances through GlideApp, skipping the request when the view or
 * source is null or the host Activity is destroyed, and provides a Glide target that clears the
 * view's background once an image is shown.
 */
package com.elralix.zedui.widget.utils

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition

object ImageLoaderUtil {

    fun loadImage(imageView: ImageView?, uri: Any?) {

        // Passes -1 as the drawable id for both the placeholder and the error image.
        loadImageWithPlaceholder(imageView, uri, -1)

    }

    fun loadImageWithPlaceholder(imageView: ImageView?, uri: Any?, @DrawableRes placeholder: Int) {
        if (imageView == null || uri == null) return
        // 检查 Activity 是否已经销毁
        if (isActivityDestroyed(imageView)) {
            return
        }
        GlideApp.with(imageView).load(uri)
            .placeholder(placeholder)
            .error(placeholder)
            .into(imageView)

    }
    /**
     * 检查 Activity 是否已经销毁
     * 如果 View 所在的 Activity 已经销毁，则返回 true
     */
    fun isActivityDestroyed(view: View?): Boolean {
        // Only a context that is an Activity instance is checked; a null view or any other
        // context, wrapped ones included, yields false.
        if (view?.context is android.app.Activity) {
            val activity = view.context as android.app.Activity
            return activity.isDestroyed
        }
        return false
    }

    /**
     * 加载的 view
     * 主要为了处理小圆角的，移除view 的背景
     */
    class DefaultViewTarget : DrawableImageViewTarget {
        /**
         * 图片是否是小圆角
         */
        @JvmField
        var isSmallRounded: Boolean = false
        constructor(view: ImageView) : super(view)
        constructor(view: ImageView,isSmallRounded: Boolean) : super(view){
            this.isSmallRounded = isSmallRounded
        }



        /**
         * 显示加载好的资源，设置view的背景为0
         */
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            super.onResourceReady(resource, transition)
            // Runs after super has set the drawable, so the background is removed only once an
            // image is ready and stays during the placeholder.
            view.setBackgroundResource(0)
        }

        override fun onLoadStarted(placeholder: Drawable?) {
            super.onLoadStarted(placeholder)
            if (isSmallRounded) {
                return
            }
        }
    }
}
