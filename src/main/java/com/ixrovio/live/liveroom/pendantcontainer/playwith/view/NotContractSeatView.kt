/*
 * Renders one seat: an avatar with a loading overlay, a nickname, a "want" or "playing" tag, a
 * mute icon and a background animation. bindSeatInfo passes a SeatInfo to three update methods.
 * Each one compares the new value with the last value it cached and returns early if nothing
 * changed, so binding the same data again leaves the views alone. The tags and the background play
 * APNG resources once. A hide animation makes its view GONE when it finishes playing. The
 * playing-tag and background drawables captured when playback ends are reset and set on their
 * views again later, instead of being loaded again.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.LuxAvatarView

class NotContractSeatView : ConstraintLayout {

    /**
     * Set by the background listener when playback ends. Once it is non-null, playBgAnimation
     * resets this drawable and sets it on the view again instead of loading the resource.
     */
    private var bgDrawable: APNGDrawable? = null
    private var playingDrawable: APNGDrawable? = null
    /**
     * Starts at -1, like tagState and micState, so the first bind with any real value gets past
     * the unchanged-value check.
     */
    private var status = -1
    private var tagState = -1 // 1 Want 2 Playing
    private var micState = -1 // 麦克风状态，1 时显示静音图标
    private var uid: String? = null

    private var seatInfo: SeatInfo = SeatInfo()
    /**
     * True until the first bindSeatInfo completes. While it is true, the show methods make a tag
     * visible without playing its entrance animation.
     */
    private var isInitial = true

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.live_layout_noncontract_seat, this)
        IconFontUtils.setIcon(
            findViewById<AppCompatTextView>(R.id.ifMic),
            R.string.lego_font_icon_gobang_microphone_mute
        )
    }

    constructor(context: Context) : this(context, null)

    /**
     * isInitial is cleared only after all three updates, so only the tags shown during the first
     * call skip their entrance animation.
     */
    fun bindSeatInfo(seatInfo: SeatInfo) {
        this.seatInfo = seatInfo
        updateTagState(seatInfo.gameState)
        updateNickname(seatInfo.seatState)
        updateMicState(seatInfo.showMicState)
        isInitial = false
    }

    fun refresh() {
        playBgAnimation()
    }

    private fun showAvatarLoading() {
        requireViewById<FrameLayout>(R.id.flAvatarLoading).visibility = View.VISIBLE
        findViewById<YppImageView>(R.id.ivAvatarLoading)?.setLoopCount(0)?.loadResource(R.raw.live_seat_loading)
    }

    private fun hideAvatarLoading() {
        requireViewById<FrameLayout>(R.id.flAvatarLoading).visibility = View.GONE
        findViewById<YppImageView>(R.id.ivAvatarLoading)?.setImageDrawable(null)
    }

    private fun showPlayingTag() {
        requireViewById<YppImageView>(R.id.ivTagPlaying).visibility = View.VISIBLE
        if (isInitial.not()) {
            findViewById<YppImageView>(R.id.ivTagPlaying)?.setLoopCount(1)?.loadResource(R.raw.live_seat_playing_show)
        }
    }

    private fun hidePlayingTag() {
        // After a drawable has been captured, this branch either does nothing while it is still
        // running, or resets it and sets it on ivTagPlaying. It registers no listener and does not
        // load the gone resource.
        playingDrawable?.run {
            if (this.isRunning) {
                return
            }
            reset()
            requireViewById<YppImageView>(R.id.ivTagPlaying).setImageDrawable(this)
            return
        }

        findViewById<YppImageView>(R.id.ivTagPlaying)?.let {
            it.releaseAnimation()
        }
        // Used only before any drawable has been captured: it plays the gone resource once, then
        // on end caches the drawable, hides the view and clears its image.
        findViewById<YppImageView>(R.id.ivTagPlaying)?.setLoopCount(1)
            ?.setPlayListener(object : DrawablePlayListener() {
                override fun onPlayEnd(drawable: Drawable?) {
                    super.onPlayEnd(drawable)
                    // A non-APNG drawable leaves the cache unchanged, and "as?" turns a null
                    // drawable into a null cache.
                    if (drawable == null || drawable is APNGDrawable) {
                        playingDrawable = drawable as? APNGDrawable
                    }
                    requireViewById<YppImageView>(R.id.ivTagPlaying).visibility = View.GONE
                    requireViewById<YppImageView>(R.id.ivTagPlaying).setImageDrawable(null)
                }
            })
            ?.loadResource(R.raw.live_seat_playing_gone)
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<YppImageView>(R.id.ivTagPlaying)?.releaseAnimation()
        findViewById<YppImageView>(R.id.ivBg)?.releaseAnimation()
        findViewById<YppImageView>(R.id.ivTagWant)?.releaseAnimation()
    }

    private fun showWantTag() {
        requireViewById<YppImageView>(R.id.ivTagWant).visibility = View.VISIBLE
        if (isInitial.not()) {
            findViewById<YppImageView>(R.id.ivTagWant)?.setLoopCount(1)?.loadResource(R.raw.live_seat_want_show)
        }
    }

    /**
     * No caching here: every hide releases the current animation and loads the gone resource
     * again.
     */
    private fun hideWantTag() {
        findViewById<YppImageView>(R.id.ivTagWant)?.let {
            it.releaseAnimation()
        }
        findViewById<YppImageView>(R.id.ivTagWant)?.setLoopCount(1)
            ?.setPlayListener(object : DrawablePlayListener() {
                override fun onPlayEnd(drawable: Drawable?) {
                    super.onPlayEnd(drawable)
                    requireViewById<YppImageView>(R.id.ivTagWant).visibility = View.GONE
                    requireViewById<YppImageView>(R.id.ivTagWant).setImageDrawable(null)
                }
            })
            ?.loadResource(R.raw.live_seat_want_gone)
    }

    private fun playBgAnimation() {
        // Guard order: if the view is already animating, nothing happens. If the cached drawable
        // is still running, nothing happens. If it is idle, it is reset and set on the view again.
        // Only when nothing is cached is the resource loaded, with a listener that captures the
        // drawable.
        if (requireViewById<YppImageView>(R.id.ivBg).isAnimating()) {
            return
        }

        bgDrawable?.run {
            if (this.isRunning) {
                return
            }
            reset()
            requireViewById<YppImageView>(R.id.ivBg).setImageDrawable(this)
            return
        }

        requireViewById<YppImageView>(R.id.ivBg).releaseAnimation()
        requireViewById<YppImageView>(R.id.ivBg).setLoopCount(1)
            .setPlayListener(object : DrawablePlayListener() {
                override fun onPlayEnd(drawable: Drawable?) {
                    super.onPlayEnd(drawable)
                    if (drawable == null || drawable is APNGDrawable) {
                        bgDrawable = drawable as? APNGDrawable
                    }
                    requireViewById<YppImageView>(R.id.ivBg).setImageDrawable(null)
                }
            })
            .loadResource(R.raw.live_voice_playing)
    }

    /**
     * The view is redrawn when either the status or the user id differs, so a different user
     * taking a seat with the same status still refreshes. The nickname falls back to the
     * placeholder when the name is null or empty.
     */
    private fun updateNickname(status:Int) {
        // Redrawn when the seat status or the seated user changes.
        if (this.status == status && this.uid == seatInfo.user.uid) {
            return
        }
        this.status = status
        this.uid = seatInfo.user.uid
        val tvNickname = requireViewById<AppCompatTextView>(R.id.tvNickname)
        tvNickname.text = if (seatInfo.user.userName.isNullOrEmpty()) { "等待上麦" } else { seatInfo.user.userName }
        // Dimmed by default; only status 2 sets full opacity. The loading overlay is hidden first
        // and shown again only for 1 and 4.
        requireViewById<AppCompatTextView>(R.id.tvNickname).alpha = 0.5f
        hideAvatarLoading()
        // 0 空位；1、4 头像加载中；2 昵称高亮
        when (status) {
            0 -> {
                // The empty seat uses the placeholder image with a border width of 0, while the
                // other statuses use a 1dp border.
                requireViewById<LuxAvatarView>(R.id.ivAvatar).setShapeMode(1)
                    .setBorder(0, R.color.lux_c12)
                    .load(R.drawable.live_accompany_view_empty)
            }
            1 -> {
                requireViewById<LuxAvatarView>(R.id.ivAvatar).setShapeMode(1)
                    .setBorder(LuxScreenUtil.dp(1f), R.color.lux_c12)
                    .load(seatInfo.user.avatar)
                showAvatarLoading()
            }
            4 -> {
                requireViewById<LuxAvatarView>(R.id.ivAvatar).setShapeMode(1)
                    .setBorder(LuxScreenUtil.dp(1f), R.color.lux_c12)
                    .load(seatInfo.user.avatar)
                showAvatarLoading()
            }
            2 -> {
                requireViewById<AppCompatTextView>(R.id.tvNickname).alpha = 1f
                requireViewById<LuxAvatarView>(R.id.ivAvatar).setShapeMode(1)
                    .setBorder(LuxScreenUtil.dp(1f), R.color.lux_c12)
                    .load(seatInfo.user.avatar)
            }
        }
    }

    /**
     * The old tag is hidden by its previous value before the new one is stored and shown. For
     * example, 1 to 2 runs hideWantTag and then showPlayingTag, and 2 to 0 runs only
     * hidePlayingTag.
     */
    private fun updateTagState(tagState: Int) {
        if (this.tagState == tagState) {
            return
        }
        when (this.tagState) {
            1 -> {
                hideWantTag()
            }
            2 -> {
                hidePlayingTag()
            }
        }
        this.tagState = tagState
        when (tagState) {
            1 -> {
                showWantTag()
            }
            2 -> {
                showPlayingTag()
            }
        }
    }

    private fun updateMicState(micState: Int) {
        if (this.micState == micState) {
            return
        }
        this.micState = micState
        // The mute icon is visible only for value 1; every other value hides it.
        requireViewById<AppCompatTextView>(R.id.ifMic).visibleOrGone(micState == 1)
    }
}
