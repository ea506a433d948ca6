/*
 * Shows a linked mic user's avatar with a loading spinner, a mic-switch button, a tips text and a
 * one-shot voice animation. showRtpPart stores the uid and shows or hides the whole part, choosing
 * between the loading state and the tips state. showMicSwitch later swaps the spinner for the
 * button. updateMicState sets the button text and switches the animation view. playVoiceAnimation
 * plays a raw APNG once, keeps the finished drawable and replays it by reset on later calls.
 */
package com.ixrovio.live.liveroom.gamecontainer.rtplink.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable

class RTPPartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * This is written only by showRtpPart and read at click time by the avatar listener. Clicks
     * therefore report the most recently stored uid.
     */
    var uid: String? = null
        private set

    init {
        AppMethodBeat.i(53702)
        LayoutInflater.from(context).inflate(R.layout.live_layout_rtp_part, this, true)
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        IconFontUtils.applyIconFont(findCachedView<TextView>(R.id.btnMicSwitch))
        // Neither early return in showRtpPart matches INVISIBLE, so the first call goes through
        // whether it shows or hides the part.
        visibility = View.INVISIBLE
        AppMethodBeat.o(53702)
    }

    fun setOnRTPMicClickListener(listener: (uid: String) -> Unit) {
        AppMethodBeat.i(53696)
        findCachedView<YppImageView>(R.id.ivAvatar).setOnClickListener {
            val currentUid = uid
            if (null != currentUid) {
                listener(currentUid)
            }
        }
        // The event is posted on every click, carrying no uid and with no check of the part's
        // visibility.
        findCachedView<TextView>(R.id.btnMicSwitch).setOnClickListener {
            LiveHelper.postEvent(LiveEvent.VoiceLinkMicEvent)
        }
        AppMethodBeat.o(53696)
    }

    fun showRtpPart(
        isShow: Boolean,
        isStartingRtpLink: Boolean,
        uid: String?,
        micPhotoUrl: String?
    ) {
        AppMethodBeat.i(53697)
        // A call that matches the current state returns before the uid is stored or the photo is
        // loaded. A new uid or photo passed while the part is already shown is therefore ignored
        // until the part has been hidden.
        if (isShow && visibility == View.VISIBLE) {
            AppMethodBeat.o(53697)
            return
        }

        if (!isShow && visibility == View.GONE) {
            AppMethodBeat.o(53697)
            return
        }

        this.uid = uid
        // The mic state follows isShow. Showing turns the animation view on, and hiding stops it,
        // clears its image and hides it.
        updateMicState(isShow)

        if (isShow) {
            // While the link is starting, only the spinner shows; otherwise only the tips text
            // shows. The mic button stays hidden in both cases until showMicSwitch is called.
            if (isStartingRtpLink) {
                findCachedView<ProgressBar>(R.id.loadingView).visibility = View.VISIBLE
                findCachedView<TextView>(R.id.btnMicSwitch).visibility = View.GONE
                findCachedView<TextView>(R.id.tvRTPTips).visibility = View.GONE
            } else {
                findCachedView<ProgressBar>(R.id.loadingView).visibility = View.GONE
                findCachedView<TextView>(R.id.btnMicSwitch).visibility = View.GONE
                findCachedView<TextView>(R.id.tvRTPTips).visibility = View.VISIBLE
            }
            findCachedView<YppImageView>(R.id.ivAvatar)
                .setShapeMode(1)
                .loadUrl(micPhotoUrl)
            findCachedView<YppImageView>(R.id.ivAvatar).scaleType = ImageView.ScaleType.CENTER_CROP
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
        AppMethodBeat.o(53697)
    }

    fun showMicSwitch() {
        AppMethodBeat.i(53698)
        findCachedView<ProgressBar>(R.id.loadingView).visibility = View.GONE
        findCachedView<TextView>(R.id.btnMicSwitch).visibility = View.VISIBLE
        AppMethodBeat.o(53698)
    }

    fun updateMicState(isMicOn: Boolean) {
        AppMethodBeat.i(53699)
        findCachedView<TextView>(R.id.btnMicSwitch)
            .setText(if (isMicOn) R.string.live_mic_on else R.string.live_mic_off)
        // The text is set on every call, but the animation view changes only when its visibility
        // differs from the target. INVISIBLE matches neither check, so from that state the view is
        // always changed.
        if ((isMicOn && findCachedView<YppImageView>(R.id.ivAnimView).visibility == View.VISIBLE) ||
            (!isMicOn && findCachedView<YppImageView>(R.id.ivAnimView).visibility == View.GONE)
        ) {
            AppMethodBeat.o(53699)
            return
        }

        if (isMicOn) {
            findCachedView<YppImageView>(R.id.ivAnimView).visibility = View.VISIBLE
        } else {
            findCachedView<YppImageView>(R.id.ivAnimView)?.stopAnimation()
            findCachedView<YppImageView>(R.id.ivAnimView).setImageDrawable(null)
            findCachedView<YppImageView>(R.id.ivAnimView).visibility = View.GONE
        }
        AppMethodBeat.o(53699)
    }

    fun playVoiceAnimation() {
        AppMethodBeat.i(53700)
        // booleanOrFalse treats a null answer as not animating.
        if (findCachedView<YppImageView>(R.id.ivAnimView).isAnimating().booleanOrFalse) {
            AppMethodBeat.o(53700)
            return
        }
        // After one full play, the finished APNG is kept, so later calls reset and reuse it
        // instead of loading the raw resource again. A drawable that is still running is left
        // alone.
        val drawable = apngDrawable
        if (drawable != null) {
            if (drawable.isRunning) {
                AppMethodBeat.o(53700)
                return
            }
            drawable.reset()
            findCachedView<YppImageView>(R.id.ivAnimView).setImageDrawable(drawable)
        } else {
            findCachedView<YppImageView>(R.id.ivAnimView).stopAnimation()
            findCachedView<YppImageView>(R.id.ivAnimView)
                .setLoopCount(1)
                .autoPlay(true)
                .setPlayListener(object : DrawablePlayListener() {
                    override fun onPlayEnd(drawable: Drawable?) {
                        AppMethodBeat.i(53695)
                        super.onPlayEnd(drawable)
                        // The check is against a nullable type, so a null drawable also passes.
                        // That leaves the cache empty and sends the next call back to loading the
                        // resource.
                        if (drawable is APNGDrawable?) {
                            apngDrawable = drawable
                        }
                        // The image is cleared after the single loop, which leaves the view blank
                        // between plays.
                        findCachedView<YppImageView>(R.id.ivAnimView).setImageDrawable(null)
                        AppMethodBeat.o(53695)
                    }
                })?.loadResource(R.raw.live_voice_playing)
        }
        AppMethodBeat.o(53700)
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(53701)
        super.onDetachedFromWindow()
        findCachedView<YppImageView>(R.id.ivAnimView)?.stopAnimation()
        AppMethodBeat.o(53701)
    }

    private var viewCache: HashMap<Int, View?>? = null
    private var apngDrawable: APNGDrawable? = null

    // Looks up a child view once and caches it by id
    private fun <T> findCachedView(id: Int): T {
        AppMethodBeat.i(53704)
        if (viewCache == null) viewCache = HashMap()
        // A cached null is a miss, so an id that was not found earlier is searched for again. The
        // cast to T is unchecked, so a wrong type only fails where the caller uses the result.
        var view: View? = viewCache!![Integer.valueOf(id)]
        if (view == null) {
            view = findViewById(id)
            viewCache!![Integer.valueOf(id)] = view
        }
        AppMethodBeat.o(53704)
        return view as T
    }
}
