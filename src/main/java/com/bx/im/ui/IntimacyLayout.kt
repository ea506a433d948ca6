/*
 * Shows an animated intimacy avatar in this view, optionally alternating it with a shake avatar
 * that plays once, and also drives a progress bar and aligns the view's margins to another view.
 * startShow and showShakeAnimation first clear every pending main-thread callback and make the
 * layout visible, then pass their URLs to applyAvatars. applyAvatars loads the intimacy avatar
 * through Glide when its URL has changed and schedules refreshAvatars on mainHandler.
 * refreshAvatars plays the shake avatar once and, when it ends, shows the intimacy image again and
 * reposts itself after COMMON_DURATION_MS, which forms a repeating cycle. The three show methods
 * choose which one of three image views is visible.
 */
package com.bx.im.ui

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.bx.im.R
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.FrameAnimationDrawable
import com.velvatra.lux.utils.dpToPx
import com.velvatra.util.log.LogUtil

/**
 * im 亲密度view
 */
class IntimacyLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Equals 15000 ms. It is the pause between shake avatar replays and also the delay used
         * after the one-shot shake animation.
         */
        const val COMMON_DURATION_MS = 3 * 5000L
    }
    //当前亲密头像，展示完动画之后也需要展示
    private var intimacyAvatarUrl: String? = null
    /**
     * When this is null or empty, refreshAvatars only shows the intimacy image and schedules
     * nothing more.
     */
    private var shakeAvatarUrl: String? = null

    /**
     * Every refresh runs on the main thread, and removeCallbacksAndMessages(null) on this handler
     * cancels all of them at once.
     */
    internal val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * A single instance is used so that each postDelayed schedules the same runnable that the
     * handler later cancels.
     */
    private val updateRunnable = Runnable {
        refreshAvatars()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.v0, this, true)
    }

    /**
     * 普通模式展示亲密度头像
     */
    fun showAvatars(intimacyAvatar: String?, shakeAvatar: String?) {
        // A zero delay makes loadIntimacyAvatar hide S2 and lets the refresh run at once.
        applyAvatars(intimacyAvatar, shakeAvatar, 0L)
    }

    /**
     * 静态展示亲密度和摇一摇下的头像
     */
    fun applyAvatars(intimacyAvatar: String?, shakeAvatar: String?, delay: Long) {
        // An empty intimacy URL makes this call ignore everything, including the shake URL.
        if (intimacyAvatar.isNullOrEmpty()) return
        shakeAvatarUrl = shakeAvatar
        // The shake URL has already been replaced even when the intimacy URL is the same, so the
        // next refresh uses the new shake URL.
        if (!TextUtils.equals(intimacyAvatarUrl, intimacyAvatar)) {
            //url没有更换时，不再执行耗时操作
            intimacyAvatarUrl = intimacyAvatar
            loadIntimacyAvatar(intimacyAvatar, delay)
        } else {
            mainHandler.postDelayed(updateRunnable, delay)
        }
    }

    fun loadIntimacyAvatar(url: String, delay: Long) {
        context?.let {
            // Glide.with rejects an Activity that has been destroyed, so the load is skipped in
            // that case.
            if (it is Activity && (it.isFinishing || it.isDestroyed)) return
            Glide.with(it).asDrawable().load(url).into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    findViewById<FrameLayout>(R.id.T2)?.visibility = VISIBLE
                    findViewById<AppCompatImageView>(R.id.S2)?.setImageDrawable(resource)
                    (resource as? FrameAnimationDrawable)?.run {
                        reset()
                        // -1 表示无线循环
                        setLoopLimit(-1)
                        start()
                    }
                    //摇一摇下时静态显示亲密头像，普通模式隐藏
                    if (delay > 0) {
                        findViewById<ImageView>(R.id.S2)?.visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.S2)?.visibility = View.GONE
                    }
                    mainHandler.postDelayed(updateRunnable, delay)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // On failure no refresh is scheduled, so the avatar cycle does not start.
                    findViewById<FrameLayout>(R.id.T2)?.visibility = GONE
                    LogUtil.log("im intimacyAvatar download error url = $url")
                }
            })
        }
    }

    /**
     * 采用定时刷新方式切换头像内容
     */
    fun refreshAvatars() {
        val intimacyAvatar = intimacyAvatarUrl
        if (intimacyAvatar.isNullOrEmpty()) return
        val shakeAvatar = shakeAvatarUrl
        if (shakeAvatar.isNullOrEmpty()) {
            showIntimacyImage()
            return
        }
        // View e is made visible before the shake image has finished loading.
        showStaticImage()
        context?.let {
            if (it is Activity && (it.isFinishing || it.isDestroyed)) return

            Glide.with(it).asDrawable().load(shakeAvatar).into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    findViewById<AppCompatImageView>(R.id.e)
                        ?.setImageDrawable(resource)
                    (resource as? FrameAnimationDrawable)?.run {
                        registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                            override fun onAnimationEnd(drawable: Drawable?) {
                                super.onAnimationEnd(drawable)
                                (resource as FrameAnimationDrawable).clearAnimationCallbacks()
                                showIntimacyImage()
                                // This closes the loop: the shake avatar plays once, the intimacy
                                // image shows for 15 s, then refreshAvatars runs again.
                                mainHandler.postDelayed(updateRunnable, COMMON_DURATION_MS)
                            }
                        })
                        reset()
                        setLoopLimit(1)
                        start()
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // No retry is scheduled, so view e stays shown with whatever image it already
                    // had.
                    LogUtil.log("im showShakeAvatar download error url = $shakeAvatarUrl")
                }
            })
        }
    }

    fun startShow(intimacyAvatar: String?, shakeAvatar: String?) {
        if (intimacyAvatar.isNullOrEmpty()) return
        // Cancelling first prevents a refresh left over from an earlier show from running next to
        // the new cycle.
        mainHandler.removeCallbacksAndMessages(null)
        visibility = VISIBLE
        findViewById<FrameLayout>(R.id.T2)?.visibility = VISIBLE
        showAvatars(intimacyAvatar, shakeAvatar)
    }

    fun showShakeAnimation(
        intimacyAvatar: String?,
        shakeAvatar: String?,
        url: String?
    ) {
        // Only the animation URL is checked here; if intimacyAvatar is empty, the applyAvatars
        // call made after playback does nothing.
        if (url.isNullOrEmpty()) return
        mainHandler.removeCallbacksAndMessages(null)
        visibility = VISIBLE
        findViewById<FrameLayout>(R.id.T2)?.visibility = VISIBLE
        showAnimatedImage()
        findViewById<YppImageView>(R.id.Ha)?.let {
            val playListener = object : DrawablePlayListener() {
                override fun onPlayEnd(drawable: Drawable) {
                    super.onPlayEnd(drawable)
                    findViewById<YppImageView>(R.id.Ha)?.stop()
                    showIntimacyImage()
                    // Passing COMMON_DURATION_MS keeps S2 visible and delays the first shake
                    // replay by 15 s.
                    applyAvatars(intimacyAvatar, shakeAvatar, COMMON_DURATION_MS)
                }
            }
            it.setPlayListener(playListener)
            // A single loop lets onPlayEnd fire, and onPlayEnd is what hands control to
            // applyAvatars.
            it.setLoopCount(1)
            it.loadUrl(url)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<YppImageView>(R.id.Ha)?.stop()
        findViewById<YppImageView>(R.id.e)?.stop()
        mainHandler.removeCallbacksAndMessages(null)
        // Referencing the lazy helper here creates it even if alignToView was never called.
        viewMarginHelper.reset()
    }

    fun setIntimacyAnimateProgress(curScore: Int?) {
        if (curScore == null) return
        // Scores outside 0 to 100 are ignored, e.g. 120 leaves the bar unchanged.
        if (curScore < 0 || curScore >100) return
        // The animated setProgress(Int, Boolean) overload exists only from API 24 (N), so older
        // versions set the value without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            findViewById<ProgressBar>(R.id.U2)?.setProgress(curScore, true)
        } else {
            findViewById<ProgressBar>(R.id.U2)?.progress = curScore
        }
    }

    private val viewMarginHelper by lazy { ViewMarginHelper() }

    fun alignToView(observeView: View) {
        viewMarginHelper.bindViews(observeView, this, dpToPx(120), dpToPx(40))
    }

    /**
     * Each show method makes exactly one of the views e, S2 and Ha visible and hides the other
     * two.
     */
    fun showStaticImage() {
        findViewById<ImageView>(R.id.e)?.visibility = VISIBLE
        findViewById<ImageView>(R.id.S2)?.visibility = GONE
        findViewById<ImageView>(R.id.Ha)?.visibility = GONE
    }

    fun showIntimacyImage() {
        findViewById<ImageView>(R.id.S2)?.visibility = VISIBLE
        findViewById<ImageView>(R.id.e)?.visibility = GONE
        findViewById<ImageView>(R.id.Ha)?.visibility = GONE
    }

    fun showAnimatedImage() {
        findViewById<ImageView>(R.id.Ha)?.visibility = VISIBLE
        findViewById<ImageView>(R.id.S2)?.visibility = GONE
        findViewById<ImageView>(R.id.e)?.visibility = GONE
    }

}
