/*
 * Plays a doodle gift: a route of points drawn by a sender is revealed on screen one point at a
 * time, each point shown as a bitmap centered on its scaled position, then the whole drawing grows
 * and fades out. showDoodleGift reads the route and image list from a GiftSpecialPlay, loads every
 * image into bitmapCache, and only after all loads complete starts the timed reveal in
 * drawDoodleGift. That leads to a 2000 ms pause in scheduleFadeOut, then a 200 ms animation in
 * animateOut, which clears the points and calls the caller's finish callback. Every Rx
 * subscription goes into one CompositeDisposable, so dismiss or detaching from the window stops
 * whichever stage is running. onDraw renders drawnPoints, using the shared pointScale, bitmapScale
 * and bitmapAlpha.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.ixrovio.live.liveroom.giftcontainer.effect.view.GiftSpecialPlay
import com.ixrovio.live.liveroom.giftcontainer.gift.GraffitiGiftDialog
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GraffitiImage
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.ixrovio.live.liveroom.giftcontainer.monitor.LoadGiftSubscriber
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.mivomex.common.util.RxSchedulers
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Function

import java.util.concurrent.TimeUnit

class DoodleGiftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    init {
        AppMethodBeat.i(55793);
        AppMethodBeat.o(55793);
    }
    /**
     * Kept so dismiss can cancel an exit animation that is still running.
     */
    private var animatorSet: AnimatorSet? = null

    /**
     * The full route in drawing order; set by loadGiftPoints and emptied by clearPoints.
     */
    private var giftPoints = mutableListOf<GiftRewardMessage.GraffitiGiftPoint>()
    /**
     * Decoded bitmaps keyed by image id; onDraw looks them up with each point's id as a string, so
     * a point whose image failed to load is simply not drawn.
     */
    private var bitmapCache = mutableMapOf<String, Bitmap>()
    /**
     * Prefix of giftPoints revealed so far; onDraw renders only this list.
     */
    private var drawnPoints = mutableListOf<GiftRewardMessage.GraffitiGiftPoint>()

    /**
     * Shared by all stages; clear() disposes the current subscriptions but leaves the container
     * usable for the next showDoodleGift.
     */
    private val disposables = CompositeDisposable()

    /**
     * Ratio from the route's source width in dp to this screen's width in dp, applied to every
     * point coordinate.
     */
    private var pointScale: Float = 1f
    /**
     * Exit-animation values applied to every drawn bitmap at once; 1 means no change.
     */
    private var bitmapScale: Float = 1f
    private var bitmapAlpha: Float = 1f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(java.lang.Integer.valueOf(widthMeasureSpec), java.lang.Integer.valueOf(heightMeasureSpec)), this, false, 5297, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(55773);
        // Full screen width, height at a fixed 1.78 aspect ratio
        val width = LuxScreenUtil.getScreenWidth()
        // Example: a 1080 px wide screen gives a height of 1080 * 1.78 = 1922.4, truncated to
        // 1922.
        setMeasuredDimension(width, (width * 1.78f).toInt())
        AppMethodBeat.o(55773);
    }

    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5297, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(55774);
        super.onDetachedFromWindow()
        giftPoints.clear()
        drawnPoints.clear()
        // Disposing here stops pending downloads, the reveal timer and the fade-out timer, so none
        // of them call back into a detached view.
        disposables.clear()
        bitmapCache.clear()
        AppMethodBeat.o(55774);
    }

    fun showDoodleGift(giftSpecialPlay: GiftSpecialPlay, finish: (() -> Unit)) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(giftSpecialPlay, finish), this, false, 5297, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(55775);
        // A missing route or empty point list ends the gift at once through finish, without any
        // loading.
        if (!loadGiftPoints(giftSpecialPlay)) {
            finish()
            AppMethodBeat.o(55775);
            return;
        }
        val images = collectImages(giftSpecialPlay)
        if (images.isEmpty()) {
            finish()
            AppMethodBeat.o(55775);
            return;
        }

        val source = giftSpecialPlay.reportInfo?.event.orEmpty()
        // Every image must load before drawing starts: flatMap merges the per-image loads, and
        // only doOnComplete, after all of them, triggers drawDoodleGift.
        Flowable.fromIterable(images)
                .flatMap(Function<GraffitiImage, Flowable<GraffitiImage>> { loadBitmap(it, source) })
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe { LiveGiftMonitor.logPaintGiftDownloadStart(source) }
                .doOnError {
                    // Any failed image ends the whole stream, so the drawing is skipped and finish
                    // is called instead.
                    finish()
                    LiveGiftMonitor.logPaintGiftDownloadFailed(source)
                }
                .doOnComplete(Action {
                    LiveGiftMonitor.logPaintGiftDownloadSuccess(source)
                    drawDoodleGift(finish, source)
                }).subscribe({ it.bitmap?.let { bitmap -> bitmapCache.put(it.id, bitmap) } }, { }).addTo(disposables)
        AppMethodBeat.o(55775);
    }

    /**
     * Turns the graffitiImages key/url pairs into GraffitiImage objects; a null info or map yields
     * an empty list, which makes showDoodleGift finish early.
     */
    private fun collectImages(giftPlay: GiftSpecialPlay): List<GraffitiImage> {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(giftPlay), this, false, 5297, 3)
        if (patchResult.isSupported) {
            return patchResult.result as List<GraffitiImage>;
        }
        AppMethodBeat.i(55776);
        val kvImages = arrayListOf<GraffitiImage>()
        giftPlay.graffitiInfo?.graffitiImages?.let { images ->
            images.forEach { (key, url) ->
                val kvImage = GraffitiImage(key, url)
                kvImages.add(kvImage)
            }
        }
        AppMethodBeat.o(55776);
        return kvImages
    }

    /**
     * Returns true only when a route with at least one point exists; on success it also sets
     * pointScale before storing the points.
     */
    private fun loadGiftPoints(giftPlay: GiftSpecialPlay): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(giftPlay), this, false, 5297, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean;
        }
        AppMethodBeat.i(55777);
        giftPlay.graffitiInfo?.graffitiRoute?.let {
            val points = it.points
            if (points.isNullOrEmpty()) {
                AppMethodBeat.o(55777);
                return false
            }
            updateScale(it)
            giftPoints = points
            AppMethodBeat.o(55777);
            return true
        }
        AppMethodBeat.o(55777);
        return false
    }

    private fun loadBitmap(image: GraffitiImage, source: String): Flowable<GraffitiImage> {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(image, source), this, false, 5297, 5)
        if (patchResult.isSupported) {
            return patchResult.result as Flowable<GraffitiImage>;
        }
        AppMethodBeat.i(55778);
        // A cached bitmap is emitted at once and completes; otherwise downloadBitmap takes the
        // emitter and signals it later.
        val flowable = Flowable.create<GraffitiImage>(FlowableOnSubscribe {
            val cache = bitmapCache[image.id]
            if (cache == null) {
                downloadBitmap(image, it, source)
            } else {
                image.bitmap = cache
                it.onNext(image)
                it.onComplete()
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(AndroidSchedulers.mainThread())
        AppMethodBeat.o(55778);
        return flowable
    }

    private fun downloadBitmap(image: GraffitiImage, emitter: FlowableEmitter<GraffitiImage>, source: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(image, emitter, source), this, false, 5297, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(55779);
        // When detached, nothing is requested and the emitter is left without a signal.
        if (!isAttachedToWindow) {
            AppMethodBeat.o(55779);
            return
        }

        val reportEvent = buildReportEvent(source, image.url)
        EffectHelper.loadBannerSourceAndRetry(reportEvent).subscribeWith(object : LoadGiftSubscriber(reportEvent) {
            override fun onFileReady(path: String) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(path), this, false, 5291, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(55762);
                // A file that cannot be decoded fails this image, and so the whole load in
                // showDoodleGift.
                if (BitmapFactory.decodeFile(path) == null) {
                    emitter.onError(Throwable("decodeFile error"))
                } else {
                    val gridItemWidth = GraffitiGiftDialog.getGridItemWidth(context)
                    // The bitmap is resized to the grid item width from GraffitiGiftDialog before
                    // it is emitted for caching.
                    image.bitmap = scaleBitmap(BitmapFactory.decodeFile(path), gridItemWidth)

                    emitter.onNext(image)
                    emitter.onComplete()
                }
                AppMethodBeat.o(55762);
            }

            override fun onError(t: Throwable) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(t), this, false, 5291, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(55763);
                super.onError(t)
                // The failure is forwarded so the merged load in showDoodleGift reaches doOnError
                // and calls finish.
                emitter.onError(Throwable())
                AppMethodBeat.o(55763);
            }
        }).addTo(disposables)
        AppMethodBeat.o(55779);
    }

    private fun buildReportEvent(scene: String, content: String): ReportEvent {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(scene, content), this, false, 5297, 7)
        if (patchResult.isSupported) {
            return patchResult.result as ReportEvent;
        }
        AppMethodBeat.i(55780);
        // Tags the load with the "graffiti" type, the gift's report event as scene, and the image
        // URL.
        val build = ReportEvent.Builder().type("graffiti").scene(scene).url(content).build()
        AppMethodBeat.o(55780);
        return build
    }

    /**
     * Scales both axes by the same factor so the aspect ratio is kept. Example: a 200 x 300 bitmap
     * with scaleWidth 120 gets scale 0.6 and becomes 120 x 180, with filtering on.
     */
    private fun scaleBitmap(bitmap: Bitmap, scaleWidth: Int): Bitmap {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(bitmap, java.lang.Integer.valueOf(scaleWidth)), this, false, 5297, 8)
        if (patchResult.isSupported) {
            return patchResult.result as Bitmap;
        }
        AppMethodBeat.i(55781);
        val matrix = Matrix()
        val width = bitmap.width
        val height = bitmap.height
        val scale = scaleWidth * 1.0f / bitmap.width
        matrix.postScale(scale, scale)
        val bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        AppMethodBeat.o(55781);
        return bitmap1
    }

    private fun drawDoodleGift(finish: (() -> Unit), traceId: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(finish, traceId), this, false, 5297, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(55782);
        // Reveals one point every 40 ms
        Flowable.intervalRange(0, giftPoints.size.toLong(), 0, 40, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain()).doOnSubscribe { LiveGiftMonitor.logPaintGiftStartDraw(traceId) }
                .doOnComplete(Action {
                    // Runs only after every point has been revealed.
                    scheduleFadeOut(finish, traceId)
                    LiveGiftMonitor.logPaintGiftDrawDone(traceId)
                }).doOnError {
                    finish()
                    LiveGiftMonitor.logPaintGiftDrawError(traceId)
                }
                .subscribe {
                    // Guards against giftPoints being cleared by dismiss while the timer is still
                    // emitting. Example: 50 points emit indices 0 to 49, the first at once and the
                    // last after 1960 ms.
                    if (it < giftPoints.size) {
                        drawnPoints.add(giftPoints[it.toInt()])
                        invalidate()
                    }
                }
                .addTo(disposables)
        AppMethodBeat.o(55782);
    }

    private fun scheduleFadeOut(finish: (() -> Unit), traceId: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(finish, traceId), this, false, 5297, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(55783);
        // Holds the full drawing on screen for 2000 ms before the exit animation.
        Flowable.timer(2000, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioToMain()).subscribe {
            animateOut(finish)
            LiveGiftMonitor.logPaintGiftExitDone(traceId)
        }.addTo(disposables)
        AppMethodBeat.o(55783);
    }

    /**
     * Each animation frame stores the new value and requests a redraw, so onDraw picks it up on
     * the next frame.
     */
    private fun setBitmapAlpha(alpha: Float) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(java.lang.Float.valueOf(alpha)), this, false, 5297, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(55784);
        bitmapAlpha = alpha
        invalidate()
        AppMethodBeat.o(55784);
    }

    private fun setBitmapScale(scale: Float) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(java.lang.Float.valueOf(scale)), this, false, 5297, 12).isSupported) {
            return;
        }
        AppMethodBeat.i(55785);
        bitmapScale = scale
        invalidate()
        AppMethodBeat.o(55785);
    }

    private fun animateOut(finish: (() -> Unit)) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(finish), this, false, 5297, 13).isSupported) {
            return;
        }
        AppMethodBeat.i(55786);
        // Driven through setBitmapScale / setBitmapAlpha from update listeners
        animatorSet = AnimatorSet().apply {
            // Each update listener passes the animated value to setBitmapScale or setBitmapAlpha.
            val animatorScale = ValueAnimator.ofFloat(1f, 1.6f).apply { addUpdateListener { setBitmapScale(it.animatedValue as Float) } }
            // Over 200 ms the drawing grows to 1.6 times its size while fading from opaque to
            // invisible.
            val animatorAlpha = ValueAnimator.ofFloat(1f, 0f).apply { addUpdateListener { setBitmapAlpha(it.animatedValue as Float) } }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(animation), this, false, 5289, 0).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(55760);
                    // When the view was detached meanwhile, state and finish are left alone;
                    // onDetachedFromWindow has already cleared the lists.
                    if (!isAttachedToWindow) {
                        AppMethodBeat.o(55760);
                        return;
                    }
                    // Resetting the scales before clearing keeps the next gift from starting half
                    // faded.
                    resetScales()
                    clearPoints()
                    finish()
                    AppMethodBeat.o(55760);
                }
            })
            playTogether(animatorScale, animatorAlpha)
            duration = 200
            start()
        }
        AppMethodBeat.o(55786);
    }

    /**
     * Restores the exit-animation values without redrawing; callers redraw through clearPoints.
     */
    private fun resetScales() {
        bitmapAlpha = 1f
        bitmapScale = 1f
    }

    fun dismiss(source: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(source), this, false, 5297, 14).isSupported) {
            return;
        }
        AppMethodBeat.i(55787);
        LiveGiftMonitor.resetPaintGiftCanvas(source)
        resetScales()
        // Clearing the disposables first stops loads and timers, so no later stage can start after
        // dismiss.
        disposables.clear()
        animatorSet?.let {
            if (it.isRunning) {
                // Cancelling an AnimatorSet also delivers onAnimationEnd to its listeners, so an
                // attached view still runs resetScales, clearPoints and finish from animateOut.
                it.cancel()
                animatorSet = null
            }
        }
        clearPoints()
        AppMethodBeat.o(55787);
    }

    private fun clearPoints() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5297, 15).isSupported) {
            return;
        }
        AppMethodBeat.i(55788);
        drawnPoints.clear()
        giftPoints.clear()
        invalidate()
        AppMethodBeat.o(55788);
    }

    /**
     * Leaves pointScale unchanged when the route has no originWidth.
     */
    private fun updateScale(route: GiftRewardMessage.GraffitiGiftData) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(route), this, false, 5297, 16).isSupported) {
            return;
        }
        AppMethodBeat.i(55789);
        val originWidth = route.originWidth
        originWidth?.let {
            // Ratio between this screen's width in dp and the width the route was drawn on
            val displayMetrics = resources.displayMetrics
            // densityDpi / 160 is the pixels per dp. Example: 1080 px at 480 dpi gives 1080 / 3 =
            // 360 dp; with originWidth 375, pointScale becomes 0.96.
            val screenWidthDp = displayMetrics.widthPixels / (displayMetrics.densityDpi / 160.0)
            pointScale = (screenWidthDp / it).toFloat()
        }
        AppMethodBeat.o(55789);
    }

    override fun onDraw(canvas: Canvas) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(canvas), this, false, 5297, 17).isSupported) {
            return;
        }
        AppMethodBeat.i(55790);
        super.onDraw(canvas)

        if (drawnPoints.isEmpty()) {
            canvas.drawColor(Color.TRANSPARENT)
        } else {
            // Each bitmap is drawn inside its own save/restore, so the scale applied for one point
            // does not carry over to the next.
            drawnPoints.forEach { point ->
                bitmapCache[point.id.toString()]?.let { bitmap ->

                    canvas.save()
                    val left = pointX(point, bitmap)
                    val top = pointY(point, bitmap)
                    // Example: bitmapAlpha 0.5 gives a paint alpha of 127.
                    paint.alpha = (bitmapAlpha * 255).toInt()
                    // The pivot is the bitmap's center, so during the exit each bitmap grows
                    // around its own point rather than around the view's origin.
                    canvas.scale(bitmapScale, bitmapScale, left + bitmap.width / 2, top + bitmap.height / 2)
                    canvas.drawBitmap(bitmap, left, top, paint)
                    canvas.restore()
                }
            }
        }
        AppMethodBeat.o(55790);
    }

    private fun pointX(point: GiftRewardMessage.GraffitiGiftPoint, bitmap: Bitmap): Float {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(point, bitmap), this, false, 5297, 18)
        if (patchResult.isSupported) {
            return patchResult.result as Float;
        }
        AppMethodBeat.i(55791);
        // The point is taken as the bitmap's center. Example: x = 100 with pointScale 0.96 passes
        // 96 dp to dp2px, and half of a 120 px bitmap width, 60, is subtracted to get the left
        // edge.
        val left = LuxScreenUtil.dp2px(point.x * pointScale).toFloat() - bitmap.width / 2
        AppMethodBeat.o(55791);
        return left
    }

    private fun pointY(point: GiftRewardMessage.GraffitiGiftPoint, bitmap: Bitmap): Float {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(point, bitmap), this, false, 5297, 19)
        if (patchResult.isSupported) {
            return patchResult.result as Float;
        }
        AppMethodBeat.i(55792);
        // Same as pointX on the vertical axis: the scaled y in dp goes through dp2px, minus half
        // the bitmap height (integer division), giving the top edge.
        val top = LuxScreenUtil.dp2px(point.y * pointScale).toFloat() - bitmap.height / 2
        AppMethodBeat.o(55792);
        return top
    }
}
