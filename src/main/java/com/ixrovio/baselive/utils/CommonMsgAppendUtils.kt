/*
 * Fills a message template held in a SpannableStringBuilder. Each key of a JSON object names a
 * {{key}} placeholder, and that key's value, read as a CommonContentMessage, decides how the
 * placeholder is shown. appendContent dispatches on the display type to a local image, a red-bag
 * image, a URL image or highlighted text. The image cases leave the placeholder characters in
 * place under an image span, while the text case replaces them. Image spans load their drawables
 * asynchronously, start any animation, and then call invalidateCallback so the host can redraw.
 */
package com.ixrovio.baselive.utils

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.R
import com.ixrovio.baselive.im.msg.CommonContentMessage
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.span.OnLoaderCallback
import com.mivomex.common.util.span.OnLoaderImplCallback
import com.mivomex.common.util.span.UrlImageSpan
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.animation.webp.WebPDrawable
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.base.ScreenUtil
import java.lang.ref.WeakReference

/**
 * @desc : 解析公共消息，需要显示的内容
 */
class CommonMsgAppendUtils(
    var invalidateCallback: (() -> Unit)? = null,
    private var drawableCallback: ((Drawable) -> Unit)? = null) {
    /**
     * Display type codes compared against display.type in appendContent; any other value is
     * handled the same way as typeHighlight.
     */
    private val typeLocalImage = 1
    private val typeRedBagImage = 2
    private val typeUrlImage = 3
    private val typeHighlight = 4
    /**
     * Weak references to animated drawables started by animateDrawable, so tracking them does not
     * keep them alive after their spans are gone.
     */
    private val drawableRefs = arrayListOf<WeakReference<Drawable>>()

    /**
     * 按每个字段的显示类型，替换 builder 中对应的 {{key}} 占位
     */
    fun appendContent(`object`: JSONObject?, builder: SpannableStringBuilder?): SpannableStringBuilder? {
        // Each value is serialized back to JSON and parsed into CommonContentMessage. The builder
        // is changed in place and the same reference is returned; a null object returns it
        // unchanged.
        AppMethodBeat.i(26773)
        (`object`?.keys as Set<String>?)?.forEach { key ->
            val contentMessage: CommonContentMessage = JsonUtil.fromJson(`object`!!.getJSONObject(key).toJSONString(), CommonContentMessage::class.java)

            // A missing or unknown type, including null, falls through to text replacement, as
            // type 4 does.
            when (contentMessage.display?.type) {
                // Each handler looks up its placeholder in the current text rather than all
                // positions being found first, because a highlight replacement changes the text
                // length and shifts every later placeholder.
                typeLocalImage -> appendLocalImage(key, builder, contentMessage)
                typeRedBagImage -> appendRedBagImage(key, builder, contentMessage)
                typeUrlImage -> appendUrlImage(key, builder, contentMessage)
                typeHighlight -> appendHighlight(key, builder, contentMessage)
                else -> appendHighlight(key, builder, contentMessage)
            }
        }
        AppMethodBeat.o(26773)
        return builder
    }

    /**
     * Shows a fixed drawable resource over the {{key}} text; contentMessage is not read, so
     * display content and size have no effect here.
     */
    private fun appendLocalImage(key: String, builder: SpannableStringBuilder?, contentMessage: CommonContentMessage) {
        AppMethodBeat.i(26775)
        val placeholder: Pair<Int, Int> = findPlaceholder(key, builder)

        val drawable = ResourceUtil.getDrawable(R.drawable.base_live_btn_go_get_it)
        // An ImageSpan draws within the drawable's bounds, so without this the image would have
        // zero size; the intrinsic size keeps the resource's own dimensions.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

        // INCLUSIVE_INCLUSIVE makes text inserted at either edge of the placeholder join the span.
        builder?.setSpan(
                ImageSpan(
                        drawable,
                        DynamicDrawableSpan.ALIGN_CENTER
                ), placeholder.first, placeholder.second, Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        AppMethodBeat.o(26775)
    }

    /**
     * Places a UrlImageSpan whose size comes from display.size in dp, using 0 when a dimension is
     * missing; its loader ignores the uri it receives and always loads the live_home_redbag
     * resource.
     */
    private fun appendRedBagImage(key: String, builder: SpannableStringBuilder?, contentMessage: CommonContentMessage) {
        AppMethodBeat.i(26777)
        val placeholder: Pair<Int, Int> = findPlaceholder(key, builder)

        builder?.setSpan(UrlImageSpan(object : OnLoaderImplCallback {
            override fun load(uri: Uri?, callback: OnLoaderCallback?) {
                AppMethodBeat.i(26559)
                ImageLoaderNew.loadDrawable(
                        R.drawable.live_home_redbag
                ).subscribe(object : SimpleSubscriber<Drawable?>() {
                    override fun onResult(success: Boolean, drawable: Drawable?) {
                        AppMethodBeat.i(26536)
                        // On failure or a null drawable nothing is reported, so the span gets no
                        // drawable and no redraw is requested.
                        if (success && drawable != null) {
                            // The animation starts before the span receives the drawable, and the
                            // host is asked to redraw only after the span holds it.
                            animateDrawable(drawable, true)
                            callback?.onLoaded(drawable)
                            invalidateCallback?.invoke()
                        }
                        AppMethodBeat.o(26536)
                    }
                })
                AppMethodBeat.o(26559)
            }
        }
                , Uri.parse("")
                , 2
                , ScreenUtil.dp2px((contentMessage.display?.size?.width ?: 0).toFloat())
                , ScreenUtil.dp2px((contentMessage.display?.size?.height ?: 0).toFloat())
                , 2
        ), placeholder.first, placeholder.second, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        AppMethodBeat.o(26777)
    }

    /**
     * Sized the same way as appendRedBagImage, but display.content is parsed as the image Uri, and
     * the span's loader passes that Uri on to loadUriDrawable.
     */
    private fun appendUrlImage(key: String, builder: SpannableStringBuilder?, contentMessage: CommonContentMessage) {
        AppMethodBeat.i(26781)
        val placeholder: Pair<Int, Int> = findPlaceholder(key, builder)

        builder?.setSpan(UrlImageSpan(object : OnLoaderImplCallback {
            override fun load(uri: Uri?, callback: OnLoaderCallback?) {
                AppMethodBeat.i(26590)
                loadUriDrawable(uri, callback)
                AppMethodBeat.o(26590)
            }
        }
                , Uri.parse(contentMessage.display?.content)
                , 2
                , ScreenUtil.dp2px((contentMessage.display?.size?.width ?: 0).toFloat())
                , ScreenUtil.dp2px((contentMessage.display?.size?.height ?: 0).toFloat())
                , 2
        ), placeholder.first, placeholder.second, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        AppMethodBeat.o(26781)
    }

    /**
     * Loads the drawable for uri asynchronously and hands it to the span callback through the same
     * success path as the red-bag loader.
     */
    private fun loadUriDrawable(uri: Uri?, callback: OnLoaderCallback?) {
        AppMethodBeat.i(26783)
        ImageLoaderNew.loadDrawable(
                uri
        ).subscribe(object : SimpleSubscriber<Drawable?>() {
            override fun onResult(success: Boolean, drawable: Drawable?) {
                AppMethodBeat.i(26724)
                if (success && drawable != null) {
                    animateDrawable(drawable, true)
                    callback?.onLoaded(drawable)
                    invalidateCallback?.invoke()
                }
                AppMethodBeat.o(26724)
            }
        })
        AppMethodBeat.o(26783)
    }

    /**
     * The three velvatra types are reset to their first frame before being tracked. Glide's
     * GifDrawable starts without a reset. Other drawables are left untouched.
     */
    private fun animateDrawable(drawable: Drawable, keepReference: Boolean) {
        // Every call in this class passes keepReference as true. In each branch drawableCallback
        // receives the drawable before start is called, and non-animated drawables get neither the
        // callback nor tracking.
        AppMethodBeat.i(26785)
        if (drawable is GifDrawable) {
            if (keepReference) {
                drawableRefs.add(WeakReference<Drawable>(drawable))
            }
            drawableCallback?.invoke(drawable)
            drawable.start()
        } else if (drawable is com.velvatra.animation.gif.GifDrawable) {
            if (keepReference) {
                drawable.reset()
                drawableRefs.add(WeakReference<Drawable>(drawable))
            }
            drawableCallback?.invoke(drawable)
            drawable.start()
        } else if (drawable is APNGDrawable) {
            if (keepReference) {
                drawable.reset()
                drawableRefs.add(WeakReference<Drawable>(drawable))
            }
            drawableCallback?.invoke(drawable)
            drawable.start()
        } else if (drawable is WebPDrawable) {
            if (keepReference) {
                drawable.reset()
                drawableRefs.add(WeakReference<Drawable>(drawable))
            }
            drawableCallback?.invoke(drawable)
            drawable.start()
        }
        AppMethodBeat.o(26785)
    }

    /**
     * Replaces the {{key}} text with display.content and, when highlight is present, colors it and
     * makes it clickable. Example: with {{name}} at 5 and content "Alice", characters 5 to 13
     * become Alice and both spans cover 5 to 10.
     */
    private fun appendHighlight(key: String, builder: SpannableStringBuilder?, contentMessage: CommonContentMessage) {
        AppMethodBeat.i(26789)
        val placeholder = findPlaceholder(key, builder)

        builder?.replace(placeholder.first, placeholder.second, contentMessage.display?.content)

        contentMessage.highlight?.run {
            // end is measured from the inserted content's length, not the placeholder's, because
            // the replacement has already happened.
            val end = placeholder.first + (contentMessage.display?.content?.length ?: 0)
            builder?.setSpan(ForegroundColorSpan(Color.parseColor(this.color)), placeholder.first, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            // Clicks reach onClick only if the hosting TextView has a movement method such as
            // LinkMovementMethod.
            builder?.setSpan(object : ClickableSpan() {
                // Overrides the default link styling so the text keeps the highlight color and
                // shows no underline.
                override fun updateDrawState(ds: TextPaint) {
                    AppMethodBeat.i(26664)
                    ds.color = Color.parseColor(this@run.color)
                    ds.isUnderlineText = false
                    AppMethodBeat.o(26664)
                }

                override fun onClick(widget: View) {
                    AppMethodBeat.i(26666)
                    val target = this@run.scheme
                    // An empty or null scheme makes the click do nothing; otherwise the scheme is
                    // used as the ARouter path.
                    if (!TextUtils.isEmpty(target)) {
                        ARouter.getInstance()
                                .build(target)
                                .navigation(
                                        widget.context,
                                        object : NavCallback() {
                                            // Arrival needs no follow-up; onLost shows the
                                            // highlight's toast text when no route matches the
                                            // path.
                                            override fun onArrival(postcard: Postcard) {}
                                            override fun onLost(postcard: Postcard) {
                                                AppMethodBeat.i(26662)
                                                super.onLost(postcard)
                                                LuxToast.show(this@run.toast)
                                                AppMethodBeat.o(26662)
                                            }
                                        })
                    }
                    AppMethodBeat.o(26666)
                }
            }, placeholder.first, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        AppMethodBeat.o(26789)
    }

    /**
     * Returns the start and exclusive end of the first {{key}} in builder. Example: key "name"
     * gives "{{name}}", 8 characters, so a match at 5 yields (5, 13), and a null builder yields
     * (0, 8).
     */
    private fun findPlaceholder(key: String, builder: SpannableStringBuilder?): Pair<Int, Int> {
        AppMethodBeat.i(26791)
        val function = "{{$key}}"
        val start = builder?.indexOf(function) ?: 0
        val end = start + function.length
        val pair = Pair(start, end)

        AppMethodBeat.o(26791)
        return pair
    }

}
