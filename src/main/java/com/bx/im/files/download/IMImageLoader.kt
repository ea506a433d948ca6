/*
 * Decodes image files into Bitmaps through Glide and tracks the pending targets so callers can
 * cancel them or learn when none remain.
 */
package com.bx.im.files.download

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.velvatra.util.log.LogUtil
import java.io.File
import java.util.Collections
import java.util.HashSet

class IMImageLoader {
    interface OnLoadListener {
        fun onImageLoaded(bitmap: Bitmap)

        fun onAllLoaded()
    }

    /**
     * Holds targets whose load has been started and has not yet succeeded, failed or been
     * cancelled.
     */
    private val loadingTargets: MutableSet<CustomTarget<Bitmap>> = Collections.synchronizedSet(HashSet())

    fun cancelLoads(context: Context) {
        if (loadingTargets.isNotEmpty()) {
            // Each tracked target is cleared through Glide, then the set is emptied, and
            // onAllLoaded is not called here.
            loadingTargets.forEach { Glide.with(context).clear(it) }
            loadingTargets.clear()
        }
    }

    fun loadImage(context: Context, file: File, onLoadListener: OnLoadListener) {
        // A missing file is logged and never tracked, so it triggers no callback, not even
        // onAllLoaded.
        if (!file.exists()) {
            LogUtil.error("IMImageLoader", "image load: file is not exist,path = ${file.absolutePath}")
            return
        }
        val target = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                onLoadListener.onImageLoaded(resource)
                release()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                LogUtil.warn("IMImageLoader", "Load Image Filed, file is ${file.absolutePath}")
                release()
            }

            override fun onLoadCleared(placeholder: Drawable?) {}

            private fun release() {
                // onAllLoaded fires whenever a removal leaves the set empty, whether that load
                // succeeded or failed.
                loadingTargets.remove(this)
                if (loadingTargets.isEmpty()) {
                    onLoadListener.onAllLoaded()
                }
            }
        }
        Glide.with(context)
            .asBitmap()
            .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
            .load(file)
            .into(target)
        // The target is tracked only after the request has been started.
        loadingTargets.add(target)
    }

    companion object
}
