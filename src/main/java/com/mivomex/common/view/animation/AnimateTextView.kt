/*
 * A text view that shows loaded images inside its text and keeps the animated ones running.
 * appendImage adds a UrlImageSpan whose loader goes through loadDrawable; loadDrawable subscribes
 * to ImageLoaderNew, and on success prepareDrawable binds and starts animated drawables, the span
 * receives the drawable and the view is redrawn. Every subscription joins disposables, which also
 * holds background loads added through addBubbleTarget, while animatedDrawables keeps weak
 * references to drawables started from loads.
 */
package com.mivomex.common.view.animation

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.fix.MemLeakRecyclerListener
import com.mivomex.common.util.span.OnLoaderCallback
import com.mivomex.common.util.span.OnLoaderImplCallback
import com.mivomex.common.util.span.UrlImageSpan
import com.mivomex.common.util.SpanUtils
import android.text.style.DynamicDrawableSpan
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.animation.webp.WebPDrawable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

open class AnimateTextView(context: Context, attrs: AttributeSet?)
    : AppCompatTextView(context, attrs), MemLeakRecyclerListener {

    private val TAG = "xxx-AnimateTextView${hashCode()}"
    /**
     * Holds every subscription started by loadDrawable or addBubbleTarget.
     */
    private var disposables = CompositeDisposable()
    /**
     * Weak references, so this list does not keep finished images in memory; only drawables from
     * loads are added.
     */
    private val animatedDrawables = ArrayList<WeakReference<Drawable?>>()

    /**
     * Appends the picture at [url] to [builder], [width] x [height] dp and centred on the line; it
     * shows once this view has loaded it (a placeholder until then).
     */
    fun appendImage(url: String?, builder: SpanUtils, width: Float, height: Float) {
        // Converts dp to pixels, rounding half up: 18 dp at density 2.75 gives 49.5 + 0.5, so 50
        // px.
        val density = resources.displayMetrics.density
        val loader = object : OnLoaderImplCallback {
            override fun load(uri: Uri?, callback: OnLoaderCallback?) = loadDrawable(uri, callback)
        }
        // A single space stands in the text for the span, which draws the image in its place; a
        // null url passes a null uri to the loader.
        builder.appendSpan(" ", UrlImageSpan(loader, url?.let { Uri.parse(it) }, DynamicDrawableSpan.ALIGN_CENTER,
                (width * density + 0.5f).toInt(), (height * density + 0.5f).toInt()))
    }

    /** Holds a background load ([ImageLoaderNew.loadBubbleBackground]) with this view's own loads. */
    fun addBubbleTarget(d: Disposable) {
        addToComposite(d)
    }

    private fun addToComposite(d: Disposable): Disposable {
        disposables.add(d)
        return d
    }

    fun loadDrawable(uri: Uri?, callback: OnLoaderCallback?) {
        // A failed or empty result is ignored, so the span keeps showing its placeholder.
        ImageLoaderNew.loadDrawable(uri)
                .subscribeWith(object : SimpleSubscriber<Drawable>() {
                    override fun onResult(success: Boolean, result: Drawable?) {
                        if (success && result != null) {
                            // Starts the animation before the span receives the drawable, so the
                            // first draw already shows a running image.
                            prepareDrawable(result, true)
                            callback?.onLoaded(result)
                            // postInvalidate is used so that the redraw can be requested from
                            // whichever thread delivers the result.
                            postInvalidate()
                        }
                    }
                })
                .apply { addToComposite(this) }
    }

    /**
     * Drawables of other types pass through unchanged; fromLoad decides whether the drawable is
     * reset and tracked before being bound to this view.
     */
    private fun prepareDrawable(drawable: Drawable, fromLoad: Boolean) {
        when (drawable) {
            is GifDrawable -> {
                if (fromLoad) {
                    // The Glide GifDrawable is tracked but not reset; the other three types are
                    // reset first when they come from a load.
                    animatedDrawables.add(WeakReference(drawable))
                }
                drawable.callback = this
                drawable.start()
            }
            is com.velvatra.animation.gif.GifDrawable -> {
                if (fromLoad) {
                    drawable.reset()
                    animatedDrawables.add(WeakReference(drawable))
                }
                drawable.callback = this
                drawable.start()
            }
            is APNGDrawable -> {
                if (fromLoad) {
                    drawable.reset()
                    animatedDrawables.add(WeakReference(drawable))
                }
                drawable.callback = this
                drawable.start()
            }
            is WebPDrawable -> {
                if (fromLoad) {
                    drawable.reset()
                    animatedDrawables.add(WeakReference(drawable))
                }
                drawable.callback = this
                drawable.start()
            }
        }
    }
}
