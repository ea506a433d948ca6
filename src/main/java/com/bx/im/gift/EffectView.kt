/*
 * Plays one gift effect at a time inside a frame, either as an SVGA animation or as a video,
 * depending on the model's type. play marks the model as current and preloads an optional avatar
 * bitmap through Glide. It then loads the cached file at once or enqueues a download; when that
 * download finishes, the shared EffectManager listener resumes loading for the current url. Both
 * players call reset when they finish or fail, which clears playing and the current model so the
 * next play call is accepted; decode and playback errors also ask EffectManager to fetch the file
 * again. The listener is registered only while the view is attached, and detaching resets
 * playback.
 */
package com.bx.im.gift

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Size
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bx.baseim.util.IMSorakaLogger
import com.bx.soraka.trace.core.AppMethodBeat
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.velvatra.util.base.MD5Util
import com.velvatra.util.log.LogUtil
import java.io.File
import java.io.FileInputStream
import java.util.HashMap

class EffectView : FrameLayout {
    /**
     * Download callbacks are matched to the current model by url, so results for an effect that
     * was replaced or reset in the meantime are ignored.
     */
    private val loadListener = object : EffectManager.EffectLoadListener {
        override fun onLoadSuccess(url: String, localPath: String) {
            AppMethodBeat.i(46507);
            val currentModel = curEffectModel
            if (currentModel != null && url == currentModel.url) {
                loadEffect(currentModel, localPath)
            }
            AppMethodBeat.o(46507);
        }

        override fun onLoadFailure(url: String) {
            AppMethodBeat.i(46508);
            val currentModel = curEffectModel
            if (currentModel != null && url == currentModel.url) {
                // A failed download clears the busy state, so the next play call does not have to
                // wait out MAX_PLAY_TIME.
                playing = false
                curEffectModel = null
            }
            AppMethodBeat.o(46508);
        }
    }

    /**
     * Model being played or awaited; asynchronous callbacks compare against it to drop stale
     * results, and reset sets it back to null.
     */
    internal var curEffectModel: EffectModel? = null;

    internal var sVGAImageView: SVGAImageView? = null;
    internal var videoView: EffectVideoView? = null;

    /**
     * Together with lastPlayTime this gates play: a new effect is refused while playing is true
     * and less than MAX_PLAY_TIME has passed since lastPlayTime, so an effect that never reports
     * completion is overridden after 15 seconds.
     */
    internal var playing: Boolean = false;

    internal var lastPlayTime: Long = 0

    internal val TAG: String = "EffectView";

    /**
     * Largest side, in pixels, requested for an avatar bitmap; preloadAvatar scales larger sizes
     * down to it.
     */
    private val maxBitmapSize = 400;

    internal val MAX_PLAY_TIME = 15 * 1000L;

    private val parser: Lazy<SVGAParser> = lazy {
        SVGAParser(this.context)
    }

    /**
     * Avatar bitmaps keyed by SvgaExtra, relying on its field-by-field equals and hashCode;
     * preloadAvatar's Glide target fills it, and getCachedBitmap reads it and drops recycled
     * entries.
     */
    private val extraBitmapCache: Lazy<HashMap<SvgaExtra, Bitmap>> = lazy {
        HashMap()
    }

    constructor(context: Context) : super(context) {
        AppMethodBeat.i(46531);
        AppMethodBeat.o(46531);
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        AppMethodBeat.i(46532);
        AppMethodBeat.o(46532);
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        AppMethodBeat.i(46533);
        AppMethodBeat.o(46533);
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        AppMethodBeat.i(46534);
        AppMethodBeat.o(46534);
    }

    /**
     * Stops both players. The SVGA view is kept for reuse, while the video view is released,
     * removed from this layout and set to null, so loadVideo builds a fresh one next time.
     */
    private fun reset() {
        AppMethodBeat.i(46527);
        playing = false
        curEffectModel = null
        sVGAImageView?.let {
            it.stopAnimation()
        }
        videoView?.let {
            it.stop(false)
            it.release()
            (it.parent as? ViewGroup)?.removeView(it)
            videoView = null
        }
        AppMethodBeat.o(46527);
    }

    /**
     * Draws the source into a new ARGB_8888 bitmap of the same size through a clamped
     * BitmapShader, keeping only a centred circle whose radius is half the width. For example, a
     * 200x300 source gives a circle of radius 100 centred at (100,150), with everything else
     * transparent.
     */
    private fun makeCircleBitmap(source: Bitmap?): Bitmap? {
        AppMethodBeat.i(46530);
        if (source == null || source.isRecycled) {
            AppMethodBeat.o(46530);
            return null
        }
        val circleBitmap = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(circleBitmap)
        val paint = Paint(
            Paint.ANTI_ALIAS_FLAG
        )
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        canvas.drawCircle(
            source.width / 2.0f,
            source.height / 2.0f,
            source.width / 2.0f,
            paint
        )
        AppMethodBeat.o(46530);
        return circleBitmap
    }


    /**
     * Returns the cached avatar for svgaExtra, or null when the key is null or nothing is cached;
     * a recycled bitmap is also removed from the cache and reported as null.
     */
    private fun getCachedBitmap(svgaExtra: SvgaExtra?): Bitmap? {
        AppMethodBeat.i(46529);
        if (svgaExtra == null) {
            AppMethodBeat.o(46529);
            return null;
        }
        var localBitmap = getExtraBitmapCache()[svgaExtra]
        if (localBitmap != null) {
            if (localBitmap.isRecycled) {
                getExtraBitmapCache().remove(svgaExtra)
                localBitmap = null
            }
        }
        localBitmap?.run {
            AppMethodBeat.o(46529);
            return this;
        }
        AppMethodBeat.o(46529);
        return null;
    }

    /**
     * Type 1 is decoded as SVGA and type 2 is played as video. Other types are only logged, and
     * playing then stays true until the MAX_PLAY_TIME window passes or reset is called.
     */
    private fun loadEffect(effectModel: EffectModel, localPath: String) {
        AppMethodBeat.i(46520);
        when (effectModel.type) {
            1 -> {
                loadSvga(effectModel, localPath)
            }
            2 -> {
                loadVideo(effectModel, localPath)
            }
            else -> {
                LogUtil.d(TAG + " ,  loadEffect:Unsupported Effect Type:" + effectModel + ", " + localPath);
            }
        }
        AppMethodBeat.o(46520);
    }

    /**
     * Creates the video view lazily, filling this frame. On error it resets and asks for the file
     * again with type 2; on completion it only resets.
     */
    private fun loadVideo(effectModel: EffectModel, localPath: String) {
        AppMethodBeat.i(46521);
        if (videoView == null) {
            videoView = EffectVideoView(context)
            addView(
                videoView, LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
        videoView?.run {
            val listener = object : SimpleVideoViewListener() {
                override fun onError(what: Int, extra: Int) {
                    AppMethodBeat.i(46509);
                    super.onError(what, extra)
                    LogUtil.log(TAG + " , loadMp4Error:" + effectModel + " , path:" + localPath);
                    reset()
                    EffectManager.redownloadFile(effectModel.url, 2, localPath);
                    AppMethodBeat.o(46509);
                }

                override fun onCompletion() {
                    AppMethodBeat.i(46510);
                    super.onCompletion()
                    reset()
                    AppMethodBeat.o(46510);
                }
            };
            playFromFile(localPath, listener);
        } ?: LogUtil.log(TAG + " , loadMp4Error:" + effectModel + " , videoView:" + videoView);
        AppMethodBeat.o(46521);
    }

    /**
     * The SVGA view is built once, with a single loop and CENTER_CROP, and its onFinished callback
     * resets state. Decoding is cached under the MD5 of the effect url.
     */
    private fun loadSvga(effectModel: EffectModel, localPath: String) {
        AppMethodBeat.i(46522);
        if (sVGAImageView == null) {
            sVGAImageView = SVGAImageView(this.context);
            val mSVGAImageView = sVGAImageView!!
            mSVGAImageView.scaleType = ImageView.ScaleType.CENTER_CROP;
            mSVGAImageView.setLoops(1)
            mSVGAImageView.setCallback(object : SVGACallback {
                override fun onPause() {
                }

                override fun onFinished() {
                    AppMethodBeat.i(46511);
                    LogUtil.log(TAG + " , loadSvga onFinished");
                    reset()
                    AppMethodBeat.o(46511);
                }

                override fun onStep(frame: Int, percentage: Double) {
                }

                override fun onRepeat() {
                }
            });
            addView(
                sVGAImageView, LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
                )
            );
        }
        val cacheKey = MD5Util.md5(effectModel.url)
        try {
            val svgaParser = getParser()
            val inputStream = FileInputStream(localPath)
            svgaParser.decodeFromInputStream(
                inputStream, cacheKey,
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        AppMethodBeat.i(46512);
                        // Decoding completes asynchronously, so the result is discarded if another
                        // model became current or the view was detached in the meantime.
                        if (effectModel != curEffectModel) {
                            AppMethodBeat.o(46512);
                            return
                        }
                        if (!isAttachedToWindow) {
                            AppMethodBeat.o(46512);
                            return
                        }
                        sVGAImageView?.run {
                            // Without a usable avatar the plain animation plays. Otherwise the
                            // bitmap is injected into the slot named by svgaExtra's key through an
                            // SVGADynamicEntity. The avatar is present only if preloadAvatar's
                            // Glide request finished before decoding did.
                            val avatar = getCachedBitmap(effectModel.svgaExtra)
                            if (avatar == null || avatar.isRecycled) {
                                this.setVideoItem(videoItem);
                                this.startAnimation();
                                if (effectModel.svgaExtra != null) {
                                    LogUtil.d(TAG + " , loadSvga loadAvatar Error:" + effectModel + " , path:" + localPath + " Bitmap null:" + (avatar == null) + " , " + (avatar?.isRecycled) + " ");
                                    IMSorakaLogger.logEvent(
                                        IMSorakaLogger.giftEffectAvatarLog,
                                        "avatar:" + (effectModel.svgaExtra?.url) + ", Bitmap null:" + (avatar == null)
                                    );
                                }
                            } else {
                                val dynamicEntity = SVGADynamicEntity()
                                dynamicEntity.setDynamicImage(avatar, effectModel.svgaExtra?.key ?: "")
                                val drawable = SVGADrawable(videoItem, dynamicEntity)
                                this.setImageDrawable(drawable)
                                this.startAnimation()
                                LogUtil.log(TAG + " , loadSvga loadAvatar Success:" + effectModel + " , avatar:" + avatar.isRecycled);
                            }
                        }
                        AppMethodBeat.o(46512);
                    }

                    override fun onError() {
                        AppMethodBeat.i(46513);
                        reset()
                        LogUtil.d(TAG + " , loadSvga onParseError:" + effectModel + " , path:" + localPath);
                        EffectManager.redownloadFile(effectModel.url, 1, localPath);
                        AppMethodBeat.o(46513);
                    }
                }, true
            )
        } catch (e: Exception) {
            reset()
            LogUtil.d(TAG + " , loadSvga decodeFromInputStreamError:" + effectModel + " , path:" + localPath);
            EffectManager.redownloadFile(effectModel.url, 1, localPath);
        }
        AppMethodBeat.o(46522);
    }

    fun stop() {
        AppMethodBeat.i(46524);
        reset()
        AppMethodBeat.o(46524);
    }

    /**
     * Ignores a null model, a call made while another effect has been playing for less than
     * MAX_PLAY_TIME (15000 ms), and any call while detached. Otherwise it marks the model as
     * current and loads it from the local cache, or enqueues a download whose result arrives
     * through loadListener.
     */
    fun play(model: EffectModel?) {
        AppMethodBeat.i(46523);
        model ?: run {
            AppMethodBeat.o(46523);
            return;
        }
        if (playing && System.currentTimeMillis() - lastPlayTime < MAX_PLAY_TIME) {
            AppMethodBeat.o(46523);
            return;
        }
        if (!isAttachedToWindow) {
            AppMethodBeat.o(46523);
            return;
        }
        model.svgaExtra?.run {
            preloadAvatar(this)
        }
        lastPlayTime = System.currentTimeMillis()
        playing = true
        curEffectModel = model

        val cacheFilePath = EffectManager.getCachedFilePath(model.url);
        // A download is needed when no cached path is known or the file at that path has been
        // deleted.
        if (cacheFilePath.isNullOrEmpty() || !File(cacheFilePath).exists()) {
            EffectManager.enqueueDownload(model, true);
        } else {
            loadEffect(model, cacheFilePath)
        }
        AppMethodBeat.o(46523);
    }

    /**
     * Skips empty urls and avatars already cached and not recycled. Otherwise it requests the
     * image at a size capped by maxBitmapSize with the aspect ratio kept: 800x600 scales by
     * 400/800 = 0.5 to 400x300, 200x100 stays as it is, and a non-positive width or height asks
     * for 400x400.
     */
    private fun preloadAvatar(avatarExtra: SvgaExtra) {
        AppMethodBeat.i(46528);
        if (avatarExtra.url.isEmpty()) {
            AppMethodBeat.o(46528);
            return;
        }
        val cacheA = getExtraBitmapCache()[avatarExtra]
        if (cacheA != null && !cacheA.isRecycled) {
            AppMethodBeat.o(46528);
            return
        }
        var size: Size
        if (avatarExtra.width > 0 && avatarExtra.height > 0) {
            if (avatarExtra.width > maxBitmapSize || avatarExtra.height > maxBitmapSize) {
                val s = maxBitmapSize * 1.0f / (Math.max(avatarExtra.width, avatarExtra.height))
                size = Size(
                    (avatarExtra.width * s).toInt(),
                    (avatarExtra.height * s).toInt()
                )
            } else {
                size = Size(avatarExtra.width, avatarExtra.height)
            }
        } else {
            size = Size(maxBitmapSize, maxBitmapSize)
        }
        if (!isAttachedToWindow) {
            AppMethodBeat.o(46528);
            return;
        }
        Glide.with(context).asBitmap()
            .load(avatarExtra.url)
            .centerCrop()
            .override(size.width, size.height)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                private fun cacheResource(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    AppMethodBeat.i(46516);
                    // A bitmap that arrives after the view is detached is not cached.
                    if (!isAttachedToWindow) {
                        AppMethodBeat.o(46516);
                        return
                    }
                    var realResource: Bitmap? = resource
                    // Type 1 avatars are cropped to a circle before caching; other types are
                    // stored as Glide delivered them.
                    if (avatarExtra.type == 1) {
                        realResource = makeCircleBitmap(realResource)
                    }

                    realResource?.run {
                        getExtraBitmapCache().put(avatarExtra, this);
                    }
                    AppMethodBeat.o(46516);
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    AppMethodBeat.i(46517);
                    cacheResource(resource, transition)
                    AppMethodBeat.o(46517);
                }
            })
        AppMethodBeat.o(46528);
    }

    override fun onAttachedToWindow() {
        AppMethodBeat.i(46525);
        super.onAttachedToWindow()
        // Clears playing so a play call right after reattaching is not blocked by an effect that
        // was running before.
        playing = false;
        EffectManager.addListener(loadListener);
        AppMethodBeat.o(46525);
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(46526);
        // The listener is removed before reset, so no later download result can start loading on a
        // detached view.
        EffectManager.removeListener(loadListener);
        reset()
        super.onDetachedFromWindow()
        AppMethodBeat.o(46526);
    }

    private fun getParser(): SVGAParser {
        AppMethodBeat.i(46518);
        val value = parser.value;
        AppMethodBeat.o(46518);
        return value;
    }

    internal fun getExtraBitmapCache(): HashMap<SvgaExtra, Bitmap> {
        AppMethodBeat.i(46519);
        val value = extraBitmapCache.value;
        AppMethodBeat.o(46519);
        return value;
    }
}
