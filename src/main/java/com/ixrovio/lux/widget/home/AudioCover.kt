/*
 * Shows an animated APNG cover in a frame with a dimmed background, and keeps the decoded drawable
 * in a field after the first load. startAnimation acts only while the view is attached. The first
 * call loads the raw animation through YppImageView, and when an APNGDrawable is ready it keeps it
 * and stops playback. Later calls post a task that puts the kept drawable back on the image view
 * after 200 ms. clearCover empties the image and cancels that post, and detaching stops playback.
 */
package com.ixrovio.lux.widget.home

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout

import com.bumptech.glide.load.Option
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable

class AudioCover constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Stays null until onDrawableReady receives an APNGDrawable. clearCover does not reset it, so
     * every later start reuses the same drawable.
     */
    private var coverDrawable: APNGDrawable? = null

    /**
     * Reads coverDrawable when it runs, not when it is posted.
     */
    private val drawCoverTask = Runnable {
        AppMethodBeat.i(9836)
        if (coverDrawable != null) {
            findViewById<YppImageView>(R.id.ivCover)?.setImageDrawable(coverDrawable)
        }
        AppMethodBeat.o(9836)
    }

    init {
        AppMethodBeat.i(9885)
        inflate(context, R.layout.llux_audio_cover, this)
        setBackgroundResource(R.color.llux_black_10)
        AppMethodBeat.o(9885)
    }

    fun startAnimation() {
        AppMethodBeat.i(9877)
        // A detached view gets neither a load nor a posted task, so a call made before attach does
        // nothing and has to be repeated after attach.
        if (!isAttachedToWindow) {
            AppMethodBeat.o(9877)
            return
        }
        // Once the APNG has been loaded, reuse it instead of loading again
        if (coverDrawable != null) {
            postDelayed(drawCoverTask, 200)
            AppMethodBeat.o(9877)
            return
        }
        // First load: no placeholder, memory cache skipped, and a Glide memory option whose value
        // is the current time. A listener then watches the raw APNG resource for its decoded
        // drawable.
        findViewById<YppImageView>(R.id.ivCover)?.placeholder(0)?.skipMemoryCache(true)?.option(Option.memory("onlyUseFile"), System.currentTimeMillis())
                ?.drawablePlayListener(object : DrawablePlayListener() {
                    override fun onDrawableReady(drawable: Drawable?) {
                        AppMethodBeat.i(9820)
                        super.onDrawableReady(drawable)
                        // Any other drawable type leaves coverDrawable null, so the next start
                        // loads the resource again.
                        if (drawable is APNGDrawable) {
                            coverDrawable = drawable
                            findViewById<YppImageView>(R.id.ivCover)?.stopPlay()
                        }
                        AppMethodBeat.o(9820)
                    }
                })?.load(R.raw.llux_home_audio_play)
        AppMethodBeat.o(9877)
    }

    fun clearCover() {
        AppMethodBeat.i(9879)
        findViewById<YppImageView>(R.id.ivCover)?.setImageDrawable(null)
        // Cancels a drawCoverTask still pending from startAnimation, so a cover cleared within 200
        // ms is not set again.
        removeCallbacks(drawCoverTask)
        AppMethodBeat.o(9879)
    }

    fun isPlaying(): Boolean {
        AppMethodBeat.i(9881)
        val playing = findViewById<YppImageView>(R.id.ivCover)?.isPlaying() ?: false
        AppMethodBeat.o(9881)
        return playing
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(9883)
        super.onDetachedFromWindow()
        // Only playback stops here; coverDrawable is kept for the next start.
        findViewById<YppImageView>(R.id.ivCover)?.stopPlay()
        AppMethodBeat.o(9883)
    }
}
