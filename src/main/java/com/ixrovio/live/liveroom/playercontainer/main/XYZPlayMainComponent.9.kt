package com.ixrovio.live.liveroom.playercontainer.main

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.view.WatermarkView
import com.ixrovio.live.liveroom.common.view.gesture.view.AudioGestureConstraintLayout
import com.ixrovio.live.liveroom.common.view.gesture.view.GestureView
import com.ixrovio.live.liveroom.corecontainer.slide.widget.SwipeActivity
import com.ixrovio.live.liveroom.corecontainer.slide.widget.SwipeLayout
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil

// Main player component: caches lookups of the player's widgets, builds the audio and
// video player transitions, and resolves the pull URL and the swipe layout.
class XYZPlayMainComponent : BaseComponent(), AppLifecycleManager.AppStatusListener {

    private var kEnablePKOptimize = false
    private var clVideoViewContainer: ConstraintLayout? = null
    private var audioPlayerTransition: AudioPlayerTransition? = null
    private var videoPlayerTransition: VideoPlayerTransition? = null

    private var currentHD: TextView? = null
    private var loadingText: TextView? = null
    private var preparingBkground: YppImageView? = null
    private var ivLoadingBg: YppImageView? = null
    private var videoBackground: YppImageView? = null
    private var tipContainer: BufferingTipView? = null
    private var tipContainer2: BufferingTipView? = null
    private var videoResolutionView: View? = null
    private var llClickHDView: View? = null
    private var videoControlView: View? = null
    private var gestureLayout: AudioGestureConstraintLayout? = null
    private var videoTopShadow: View? = null
    private var videoGestureView: GestureView? = null
    private var watermark: WatermarkView? = null
    private var coverView: YppImageView? = null
    private var audioBackground: YppImageView? = null
    private var playerRestView: View? = null
    private var sharpnessControlView: View? = null
    private var sharpnessRv: RecyclerView? = null
    private var channelRv: RecyclerView? = null
    private var closeButton: View? = null
    private var slideLoadingView: View? = null
    private var swipeLayout: SwipeLayout? = null

    /**
     * Posted with a delay by showLoading; hideLoadingRunnable is removed alongside it so the two
     * never race.
     */
    private val showLoadingRunnable = Runnable {
        slideLoadingView?.visibility = View.VISIBLE
    }

    private val hideLoadingRunnable = Runnable {
        slideLoadingView?.visibility = View.GONE
    }

    private fun showLoading() {
        AppMethodBeat.i(58697)
        handler?.removeCallbacks(showLoadingRunnable)
        handler?.removeCallbacks(hideLoadingRunnable)
        // Both pending runnables are cleared first so an earlier hide cannot cancel this show, and
        // repeated calls restart the 1000 ms delay instead of stacking posts. A load that ends
        // within that second never shows the view. With a null handler nothing is scheduled.
        handler?.postDelayed(showLoadingRunnable, 1000)
        AppMethodBeat.o(58697)
    }


    private var isPKResolution = false

    override fun onReceiveSEI(data: SEIData) {
        AppMethodBeat.i(58698)
        if (data is SEIData.LinkStateData) {
            if (kEnablePKOptimize) {
                // 0 开启了连线 1 关闭了连线
                isPKResolution = data.state == 0
                modifyVideoView()
            }

        }
        AppMethodBeat.o(58698)
    }

    private fun getVideoResolutionView(): View? {
        AppMethodBeat.i(58699)
        // Each cached getter stores the first non-null lookup. A null result is not cached, so the
        // id is looked up again on the next call.
        if (videoResolutionView == null) videoResolutionView =
            getView(R.id.llResolution)
        AppMethodBeat.o(58699)
        return videoResolutionView
    }

    private fun getCurrentHD(): TextView? {
        AppMethodBeat.i(58700)
        if (currentHD == null) currentHD = getView(R.id.tvResolution)
        AppMethodBeat.o(58700)
        return currentHD
    }

    private fun getLlClickHDView(): View? {
        AppMethodBeat.i(58701)
        if (llClickHDView == null) llClickHDView = getView(R.id.llClickView)
        AppMethodBeat.o(58701)
        return llClickHDView
    }

    private fun getBufferingTipContainer(): BufferingTipView? {
        AppMethodBeat.i(58702)
        if (tipContainer == null) tipContainer = getView(R.id.bufferingTipContainer1)
        AppMethodBeat.o(58702)
        return tipContainer
    }

    private fun getBufferingTipContainer2(): BufferingTipView? {
        AppMethodBeat.i(58703)
        if (tipContainer2 == null) tipContainer2 = getView(R.id.bufferingTipContainer2)
        AppMethodBeat.o(58703)
        return tipContainer2
    }

    private fun getPreparingBkground(): YppImageView? {
        AppMethodBeat.i(58704)
        if (preparingBkground == null) preparingBkground =
            getView(R.id.ivPreparingBkground)
        AppMethodBeat.o(58704)
        return preparingBkground
    }

    private fun getVideoBackground(): YppImageView? {
        AppMethodBeat.i(58705)
        if (videoBackground == null) videoBackground =
            getView(R.id.ivVideoBackground)
        AppMethodBeat.o(58705)
        return videoBackground
    }

    private fun getBufferingText(): TextView? {
        AppMethodBeat.i(58706)
        if (loadingText == null) loadingText = getView(R.id.loadingTex)
        AppMethodBeat.o(58706)
        return loadingText
    }

    private fun getVideoControl(): View? {
        AppMethodBeat.i(58707)
        if (videoControlView == null) videoControlView = getView(R.id.cl_func)
        AppMethodBeat.o(58707)
        return videoControlView
    }

    private fun getGestureLayout(): AudioGestureConstraintLayout? {
        AppMethodBeat.i(58708)
        if (gestureLayout == null) {
            gestureLayout =
                getView(R.id.rootGesture)
        }
        AppMethodBeat.o(58708)
        return gestureLayout
    }

    private fun getGestureView(): GestureView? {
        AppMethodBeat.i(58709)
        if (videoGestureView == null) videoGestureView = getView(R.id.gesture)
        AppMethodBeat.o(58709)
        return videoGestureView
    }

    private fun getTopShadow(): View? {
        AppMethodBeat.i(58710)
        if (videoTopShadow == null) videoTopShadow = getView(R.id.topShadow)
        AppMethodBeat.o(58710)
        return videoTopShadow
    }

    private fun getWatermark(): WatermarkView? {
        AppMethodBeat.i(58711)
        if (watermark == null) watermark = getView(R.id.watermarkView)
        AppMethodBeat.o(58711)
        return watermark
    }

    private fun getCoverView(): YppImageView? {
        AppMethodBeat.i(58712)
        if (coverView == null) coverView = getView(R.id.ivCoverPreview)
        AppMethodBeat.o(58712)
        return coverView
    }

    private fun getAudioBackground(): YppImageView? {
        AppMethodBeat.i(58713)
        if (audioBackground == null) audioBackground = getView(R.id.ivLiveBackground)
        AppMethodBeat.o(58713)
        return audioBackground
    }

    private fun getPlayerRestView(): View? {
        AppMethodBeat.i(58714)
        if (playerRestView == null) playerRestView = getView(R.id.tvPlayerRest)
        AppMethodBeat.o(58714)
        return playerRestView
    }

    private fun getSharpnessControl(): View? {
        AppMethodBeat.i(58715)
        if (sharpnessControlView == null) sharpnessControlView = getView(R.id.cl_right)
        AppMethodBeat.o(58715)
        return sharpnessControlView
    }

    private fun getRvSharpness(): RecyclerView? {
        AppMethodBeat.i(58716)
        if (sharpnessRv == null) sharpnessRv = getView(R.id.rv_video_hd)
        AppMethodBeat.o(58716)
        return sharpnessRv
    }

    private fun getRvChannel(): RecyclerView? {
        AppMethodBeat.i(58717)
        if (channelRv == null) channelRv = getView(R.id.rv_video_channel)
        AppMethodBeat.o(58717)
        return channelRv
    }

    private fun getCloseLiveBtn(): View? {
        AppMethodBeat.i(58718)
        if (closeButton == null) closeButton = getView(R.id.ivBtnCloseLive)
        AppMethodBeat.o(58718)
        return closeButton
    }

    private fun getSlideLoadingView(): View? {
        AppMethodBeat.i(58719)
        if (slideLoadingView == null) slideLoadingView =
            getView(R.id.slideLoadingView)
        AppMethodBeat.o(58719)
        return slideLoadingView
    }

    private fun getVideoViewContainer(): ConstraintLayout? {
        AppMethodBeat.i(58720)
        if (clVideoViewContainer == null) clVideoViewContainer =
            getView(R.id.clVideoViewContainer)
        // The log runs on every call, not only on the first lookup, so it records the container's
        // current size and offsets each time.
        LogUtil.c(" getVideoViewContainer ...  width:${clVideoViewContainer?.width}  height:${clVideoViewContainer?.height} Y:${clVideoViewContainer?.y}   scrollY:${clVideoViewContainer?.scrollY} translationY:${clVideoViewContainer?.translationY}")
        AppMethodBeat.o(58720)
        return clVideoViewContainer
    }

    private fun getAudioPlayerTransition(): AudioPlayerTransition? {
        AppMethodBeat.i(58721)
        if (audioPlayerTransition == null) {
            // Inside the live room activity the view is built in code and swapped in for the stub;
            // elsewhere the stub is inflated from layout.
            if (LiveRepository.sharedInstance.isLiveRoomActivity(context)) {
                context?.let {
                    // With a null context nothing is built, so the field stays null and the next
                    // call tries again.
                    audioPlayerTransition = AudioPlayerTransition(it)
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The top margin is
                    // 88 passed through LuxScreenUtil.a.
                    val layoutParams = ConstraintLayout.LayoutParams(
                        -1,
                        -2
                    ).apply {
                        topMargin = LuxScreenUtil.a(88f)
                    }
                    audioPlayerTransition?.layoutParams = layoutParams
                    replaceView(
                        this,
                        R.id.audioPlayerTransitionViewStub,
                        getView(R.id.rootView) as ViewGroup?,
                        audioPlayerTransition
                    )
                }
            } else {
                // A ViewStub can be inflated only once; caching the result keeps this from running
                // twice. If the id does not resolve to a ViewStub, the cast gives null and the
                // field stays null.
                val viewStub = getView(R.id.audioPlayerTransitionViewStub) as? ViewStub
                audioPlayerTransition = viewStub?.inflate() as? AudioPlayerTransition
            }
        }
        AppMethodBeat.o(58721)
        return audioPlayerTransition
    }

    private fun getVideoPlayerTransition(): VideoPlayerTransition? {
        AppMethodBeat.i(58722)
        if (videoPlayerTransition == null) {
            // Same single-inflation rule as the audio stub: the result is cached, and a failed
            // cast leaves it null.
            val viewStub = getView(R.id.videoPlayerTransitionViewStub) as? ViewStub
            videoPlayerTransition = viewStub?.inflate() as? VideoPlayerTransition
        }
        AppMethodBeat.o(58722)
        return videoPlayerTransition
    }

    private fun getPullUrl(): String {
        AppMethodBeat.i(58723)
        // Live rooms use the pull protocol URL, falling back to an empty string. Otherwise the
        // playback URL goes through toString(), so a null playbackUrl comes back as the text
        // "null" rather than as empty.
        val url = if (LiveRepository.sharedInstance.liveTypeEnum.isLiving()) {
            LiveRepository.sharedInstance.pullProtocol?.pullUrl ?: ""
        } else {
            LiveRepository.sharedInstance.playbackInfo?.playbackUrl.toString()
        }
        AppMethodBeat.o(58723)
        return url
    }

    private var handler: Handler? = null

    private fun getSwipeLayout(): SwipeLayout? {
        AppMethodBeat.i(58724)
        // A found layout is cached for good. A miss is not, so the context is checked again on the
        // next call.
        if (swipeLayout != null) {
            AppMethodBeat.o(58724)
            return swipeLayout
        }
        context.let {
            // The `is` check also rules out a null context; only a SwipeActivity can provide the
            // layout.
            if (it is SwipeActivity) {
                swipeLayout = it.getSwipeLayout()
            }
        }
        AppMethodBeat.o(58724)
        return swipeLayout
    }

    private fun getLoadingBackground(): YppImageView? {
        AppMethodBeat.i(58725)
        if (ivLoadingBg == null) ivLoadingBg =
            getView(R.id.ivLoadingBg)
        AppMethodBeat.o(58725)
        return ivLoadingBg
    }
}
