/*
 * Shows a full-size loading overlay while a video starts: a blurred cover, an avatar, a name and
 * an animated loading image. show() fills the views, shifts them vertically and arms a 10-second
 * auto-hide; hide() and hideAfter() cancel any pending hide and then either hide the overlay at
 * once or reschedule it. Child views are looked up through findCachedView, which keeps them in a
 * lazily created map. Any pending hide is dropped when the view is detached.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil

import jp.wasabeef.glide.transformations.BlurTransformation

class VideoPlayerTransition @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Created on the first findCachedView call and keyed by view id, so each child is found by
     * findViewById only once.
     */
    private var viewCache: HashMap<Int, View>? = null

    init {
        AppMethodBeat.i(58576)
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // which findCachedView depends on.
        LayoutInflater.from(context).inflate(R.layout.live_layout_video_player_transition, this, true)
        // With a click listener set, the overlay is clickable and takes taps meant for views under
        // it. One shared listener serves every instance.
        setOnClickListener(VideoPlayerTransitionClickListener.getInstance())
        visibility = View.INVISIBLE
        AppMethodBeat.o(58576)
    }

    fun hide() {
        AppMethodBeat.i(58570)
        hideAfter()
        AppMethodBeat.o(58570)
    }

    fun show(withScreenCover: Boolean, avatar: String, name: String) {
        AppMethodBeat.i(58571)
        findCachedView<YppImageView>(R.id.ivVideoLoading).setImageDrawable(null)
        findCachedView<FrameLayout>(R.id.flVideoLoading).visibility = View.VISIBLE
        // Each view sits exactly 86dp higher when there is a screen cover, for example the tips
        // row at 134dp instead of 220dp.
        if (withScreenCover) {
            (findCachedView<YppImageView>(R.id.ivVideoLoading).layoutParams as MarginLayoutParams).topMargin = LuxScreenUtil.dpToPx(62f)
            (findCachedView<YppImageView>(R.id.ivVideoAvatar).layoutParams as MarginLayoutParams).topMargin = LuxScreenUtil.dpToPx(68f)
            (findCachedView<LinearLayout>(R.id.llVideoTips).layoutParams as MarginLayoutParams).topMargin = LuxScreenUtil.dpToPx(134f)
        } else {
            (findCachedView<YppImageView>(R.id.ivVideoLoading).layoutParams as MarginLayoutParams).topMargin = LuxScreenUtil.dpToPx(148f)
            (findCachedView<YppImageView>(R.id.ivVideoAvatar).layoutParams as MarginLayoutParams).topMargin = LuxScreenUtil.dpToPx(154f)
            (findCachedView<LinearLayout>(R.id.llVideoTips).layoutParams as MarginLayoutParams).topMargin = LuxScreenUtil.dpToPx(220f)
        }
        GlideApp.with(findCachedView<YppImageView>(R.id.ivVideoCover))
                .load(avatar)
                .apply(RequestOptions.bitmapTransform(MultiTransformation(BlurTransformation(25, 2))))
                .into(findCachedView<YppImageView>(R.id.ivVideoCover))

        findCachedView<YppImageView>(R.id.ivVideoAvatar)
                .setShapeMode(1)
                .loadUrl(avatar)
        findCachedView<TextView>(R.id.tvVideoName).text = name
        findCachedView<YppImageView>(R.id.ivVideoLoading)
                ?.load(R.raw.live_sequence_video_loading)

        // Dropping the earlier callback first leaves one pending hide, so calling show twice
        // restarts the 10-second timer. With no handler (not attached), nothing is scheduled and
        // the overlay stays up.
        handler?.removeCallbacks(hideRunnable)
        handler?.postDelayed(hideRunnable, 10000)
        visibility = View.VISIBLE
        AppMethodBeat.o(58571)
    }



    fun hideAfter(delayMills: Long = 0) {
        AppMethodBeat.i(58573)
        handler?.removeCallbacks(hideRunnable)
        // A zero or negative delay hides at once. The overlay becomes GONE, unlike the INVISIBLE
        // start state, so it no longer takes layout space.
        if (delayMills > 0) {
            handler?.postDelayed(hideRunnable, delayMills)
        } else {
            findCachedView<YppImageView>(R.id.ivVideoLoading).setImageDrawable(null)
            findCachedView<FrameLayout>(R.id.flVideoLoading).visibility = View.GONE
            visibility = View.GONE
        }
        AppMethodBeat.o(58573)
    }

    private val hideRunnable: Runnable = Runnable {
        AppMethodBeat.i(58569)
        hideAfter()
        AppMethodBeat.o(58569)
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(58575)
        // Runs before super so a pending hide can't fire on a detached view.
        handler?.removeCallbacks(hideRunnable)
        super.onDetachedFromWindow()
        AppMethodBeat.o(58575)
    }

    // Looks up a child view once and caches it by id.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T {
        AppMethodBeat.i(58578)
        if (viewCache == null) viewCache = HashMap()
        // The !! throws if the id isn't in the inflated layout. The cast is unchecked, so asking
        // for the wrong type fails with ClassCastException at the caller.
        val view = viewCache!![id] ?: findViewById<T>(id)!!.also { viewCache!![id] = it }
        AppMethodBeat.o(58578)
        return view as T
    }

}
