/*
 * Shows two linked anchors side by side in an audio room, with avatars, names, a follow button for
 * the other anchor, an SVGA PK view between them and a speaking ripple over each avatar. A caller
 * hands in click handlers and a finish callback, then calls showLinkInfo, which stores both uids
 * and fills the views. It hides the anchor rows, the background and the PK view, then reveals them
 * either with a slide-in or at once, depending on isPk. The stored uids are read later by the
 * click handlers and by handleSeiData, which starts an avatar's one-shot ripple while that uid is
 * speaking. Detaching from the window stops every animation and clears the image views.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.Option
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.please
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.data.entity.LinkGameType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import kotlinx.android.synthetic.main.live_view_link_decor_common_audio.view.*

/**
 * 房间连麦装饰容器
 */
class LiveLinkCommonAudioDecorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), ILiveLinkDecorCommonView {

    // Uid of otherAnchor from the last showLinkInfo call. The avatar and follow clicks pass it on,
    // falling back to an empty string when it is null, and handleSeiData matches it against the
    // speaking uids.
    private var rightUid: String? = ""
    // Uid of the local anchor, read only by handleSeiData to decide whether the left ripple
    // starts.
    private var leftUid: String? = ""
    // Ripple drawable cached when a right-side play ends, so later plays reset and reuse it
    // instead of loading the resource again. onDetachedFromWindow resets it.
    private var rightAnimDrawable: APNGDrawable? = null
    // Left-side counterpart of rightAnimDrawable.
    private var leftAnimDrawable: APNGDrawable? = null
    // Invoked when the anchor rows finish sliding in, or when the non-PK branch has placed its
    // still frame. It is read at that moment, so it must be set before then; if it was never set,
    // nothing is called.
    private var pkAnimFinishCallback:(()->Unit)? = null

    init {
        AppMethodBeat.i(52482);
        LayoutInflater.from(context).inflate(R.layout.live_view_link_decor_common_audio, this, true)
        // Height is three quarters of the screen width, with the multiply done before the integer
        // division; for example, a 1080 px wide screen gives 1080 * 3 / 4 = 810 px.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LuxScreenUtil.getScreenWidth() * 3 / 4)
        IconFontUtils.applyIconFont(btnFollow)
        AppMethodBeat.o(52482);

    }

    // Every method here starts the same way: when PatchDispatcher.dispatch reports isSupported,
    // the method returns before any of its body runs. Otherwise AppMethodBeat.i and
    // AppMethodBeat.o, each with the same number, bracket the body.
    override fun showLinkInfo(isPk: Boolean, anchor: LivePeopleInfo, otherAnchor: LivePeopleInfo, avLinkData: AVLinkData?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isPk, anchor, otherAnchor, avLinkData), this, false, 4501, 0).isSupported) {
            return
        }
        AppMethodBeat.i(52472);
        // The uids are stored before any view work, so clicks and SEI data that arrive later refer
        // to this pair.
        rightUid = otherAnchor.uid
        leftUid = anchor.uid
        ivLeftAvatar.load(anchor.avatar)
        tvLeftName.setText(anchor.username)
        ivRightAvatar.load(otherAnchor.avatar)
        tvRightName.setText(otherAnchor.username)
        // Only the other anchor can be followed; updateFollowState later toggles this same
        // visibility.
        btnFollow.visibility = if (otherAnchor.isFollow) View.GONE else View.VISIBLE

        // 先隐藏主播信息和PK动画
        rlLeftAnchorInfo.visibility = View.INVISIBLE
        rlRightAnchorInfo.visibility = View.INVISIBLE
        vBackground.visibility = View.INVISIBLE
        pkAnimation.visibility = View.INVISIBLE
        // In the PK branch the rows appear only through showPkAnimation or, if decoding fails,
        // through showAnchorInfo. The other branch shows them right away and uses the asset only
        // as a still frame.
        if (isPk) {
            SVGAParser(context).decodeFromAssets("live_audio_link_pk.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(videoItem), this, false, 4499, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(52469);
                    // Decoding finishes asynchronously, so the view may have been detached or
                    // hidden in the meantime; in that case nothing is shown and the rows stay
                    // invisible.
                    if (isAttachedToWindow && visibility == View.VISIBLE) {
                        showPkAnimation(videoItem)
                        // The follow button fades in over 200 ms after a 600 ms start delay, so it
                        // appears once the 600 ms slide-in of the rows is done. It is only
                        // animated when showLinkInfo left it visible, and its alpha starts at 0 so
                        // the fade has a start value.
                        please(200L) {
                            AppMethodBeat.i(52467);
                            if (!PatchDispatcher.dispatch(arrayOf<Any>(this), this, false, 4498, 0).isSupported) {
                                AppMethodBeat.i(52468);
                                if (btnFollow.visibility == View.VISIBLE) {
                                    btnFollow.alpha = 0f
                                    animate(btnFollow) {
                                        AppMethodBeat.i(52464);
                                        if (!PatchDispatcher.dispatch(arrayOf<Any>(this), this, false, 4497, 0).isSupported) {
                                            AppMethodBeat.i(52465);
                                            visible()
                                            AppMethodBeat.o(52465);
                                        }
                                        AppMethodBeat.o(52464);
                                    }
                                }
                                AppMethodBeat.o(52468);
                            }
                            AppMethodBeat.o(52467);
                        }.withStartDelay(600L).start()
                        AppMethodBeat.o(52469);
                        return
                    }
                    AppMethodBeat.o(52469);
                }

                // If the asset cannot be decoded, the rows appear without the slide-in and the
                // finish callback is not invoked.
                override fun onError() {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4499, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(52470);
                    showAnchorInfo()
                    AppMethodBeat.o(52470);
                }
            })
        } else {
            SVGAParser(context).decodeFromAssets("live_audio_link_pk.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    if (PatchDispatcher.dispatch(arrayOf<Any>(videoItem), this, false, 4500, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(52471);
                    // The PK view is frozen on the last frame and never plays. For example, an
                    // asset with 50 frames is stepped to index 49, and the finish callback fires
                    // at once.
                    if (isAttachedToWindow && visibility == View.VISIBLE) {
                        pkAnimation.visibility = View.VISIBLE
                        val drawable = SVGADrawable(videoItem)
                        pkAnimation.setImageDrawable(drawable)
                        // 直接停在最后一帧
                        pkAnimation.stepToFrame(videoItem.frames - 1, false)
                        pkAnimFinishCallback?.invoke()
                        AppMethodBeat.o(52471);
                        return
                    }
                    AppMethodBeat.o(52471);
                }

                override fun onError() {

                }
            })
            // This runs synchronously, before the asset has decoded, so the rows become visible
            // even if decoding fails.
            showAnchorInfo()
        }
        AppMethodBeat.o(52472);
    }

    // Both handlers receive rightUid as it is at click time, so the latest showLinkInfo decides
    // which anchor is opened or followed. AutoTrackerHelper.onViewClick runs after each handler.
    override fun setClickListeners(userClick: ((uid: String) -> Unit), followClick: ((uid: String) -> Unit)) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(userClick, followClick), this, false, 4501, 1).isSupported) {
            return
        }
        AppMethodBeat.i(52473);
        ivRightAvatar.setOnClickListener {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 4490, 0).isSupported) {
                return@setOnClickListener
            }
            AppMethodBeat.i(52454);
            userClick(rightUid ?: "")
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(52454);
        }
        btnFollow.setOnClickListener {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 4491, 0).isSupported) {
                return@setOnClickListener
            }
            AppMethodBeat.i(52455);
            followClick(rightUid ?: "")
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(52455);
        }
        AppMethodBeat.o(52473);
    }

    // Stores the callback only; a later call replaces the earlier one.
    override fun setPkAnimFinishCallback(callBack: () -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(callBack), this, false, 4501, 2).isSupported) {
            return
        }
        AppMethodBeat.i(52474);
        pkAnimFinishCallback = callBack
        AppMethodBeat.o(52474);
    }

    // Passing true hides the follow button and shows a confirmation toast. Passing false only
    // shows the button again, with no toast.
    override fun updateFollowState(followed: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(followed), this, false, 4501, 3).isSupported) {
            return
        }
        AppMethodBeat.i(52475);
        btnFollow.visibility = if (followed) View.GONE else View.VISIBLE
        if (followed) { //关注成功提醒
            LuxToast.show("关注成功")
        }
        AppMethodBeat.o(52475);
    }

    // Makes the rows and the background visible without animation; it leaves the PK view and the
    // follow button as they are.
    fun showAnchorInfo() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4501, 4).isSupported) {
            return
        }
        AppMethodBeat.i(52476);
        rlLeftAnchorInfo.visibility = View.VISIBLE
        rlRightAnchorInfo.visibility = View.VISIBLE
        vBackground.visibility = View.VISIBLE
        AppMethodBeat.o(52476);
    }

    // SEI data is ignored while the view is detached or not visible, and only VoiceData is acted
    // on. If both uids are in speakingUids, both ripples start.
    override fun handleSeiData(data: SEIData) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(data), this, false, 4501, 5).isSupported) {
            return
        }
        AppMethodBeat.i(52477);
        if (!isAttachedToWindow || visibility != View.VISIBLE) {
            AppMethodBeat.o(52477);
            return
        }
        if (data is SEIData.VoiceData) {
            if (data.speakingUids.contains(rightUid)) {
                playRightAnim()
            }
            if (data.speakingUids.contains(leftUid)) {
                playLeftAnim()
            }
        }
        AppMethodBeat.o(52477);
    }

    // Plays the SVGA once and keeps its last frame on screen, because clearsAfterStop is false.
    private fun showPkAnimation(entity: SVGAVideoEntity) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(entity), this, false, 4501, 6).isSupported) {
            return
        }
        AppMethodBeat.i(52478);
        pkAnimation.visibility = View.VISIBLE
        pkAnimation.loops = 1
        pkAnimation.clearsAfterStop = false
        pkAnimation.setImageDrawable(SVGADrawable(entity))
        pkAnimation.startAnimation()
        // The slide starts at 44 dp plus a quarter of the screen width. For example, where 44 dp
        // is 132 px on a 1080 px screen, offset = 132 + 270 = 402 px. The left row moves from
        // -offset past 20 px to 0, and the right row mirrors it.
        val offset = LuxScreenUtil.dp2px(44F) + (LuxScreenUtil.getScreenWidth() / 4).toFloat()
        rlLeftAnchorInfo.visibility = View.VISIBLE
        rlRightAnchorInfo.visibility = View.VISIBLE
        // 左右主播信息从两侧滑入
        AnimatorSet().apply {
            playTogether(ObjectAnimator.ofFloat(rlLeftAnchorInfo, "translationX", -offset, 20F, 0F), ObjectAnimator.ofFloat(rlRightAnchorInfo, "translationX", offset, -20F, 0F))
            duration = 600L
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                // The finish callback runs once both 600 ms slides end. Under the Animator
                // contract, onAnimationEnd is also called after a cancel.
                override fun onAnimationEnd(animation: Animator) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(animation), this, false, 4492, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(52456);
                    pkAnimFinishCallback?.invoke()
                    AppMethodBeat.o(52456);
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {

                }

            })
        }.start()
        // The background fades in over 200 ms when the current LinkData game code matches
        // BARRIER_PK, and over 500 ms otherwise.
        val linkData = Provider.instance.acquire(LinkData::class.java)
        please(if (LinkGameType.BARRIER_PK.linkType == linkData?.gameCode) 200L else 500L) {
            AppMethodBeat.i(52460);
            if (!PatchDispatcher.dispatch(arrayOf<Any>(this), this, false, 4494, 0).isSupported) {
                AppMethodBeat.i(52461);
                // Alpha starts at 0 so visible() fades the background in rather than showing it at
                // once.
                vBackground.alpha = 0f
                animate(vBackground) {
                    AppMethodBeat.i(52457);
                    if (!PatchDispatcher.dispatch(arrayOf<Any>(this), this, false, 4493, 0).isSupported) {
                        AppMethodBeat.i(52458);
                        visible()
                        AppMethodBeat.o(52458);
                    }
                    AppMethodBeat.o(52457);
                }
                AppMethodBeat.o(52461);
            }
            AppMethodBeat.o(52460);
        }.start()
        AppMethodBeat.o(52478);
    }

    // Returns early while the right ripple is still animating, so repeated SEI packets do not
    // restart it. Once a drawable is cached, it is reset and set again unless it is still running.
    // Otherwise R.raw.live_voice_playing_big is loaded with a loop count of 1 and autoplay on.
    private fun playRightAnim() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4501, 7).isSupported) {
            return
        }
        AppMethodBeat.i(52479);
        if (ivRightAnimView.isAnimating().booleanOrFalse) {
            AppMethodBeat.o(52479);
            return
        }
        rightAnimDrawable?.let {
            if (!it.isRunning) {
                it.reset()
                ivRightAnimView.setImageDrawable(it)
            }
            AppMethodBeat.o(52479);
            return
        }
        ivRightAnimView.stopAnimation()
        ivRightAnimView.setLoopCount(1).setOption(Option.memory("onlyUseFile"), System.currentTimeMillis()).autoPlay(true)
                .setPlayListener(object : DrawablePlayListener() {
                    // When the single loop ends, the drawable is cached for the next play and the
                    // view is cleared, so the ripple disappears between bursts of speech.
                    override fun onPlayEnd(drawable: Drawable?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(drawable), this, false, 4496, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(52463);
                        super.onPlayEnd(drawable)
                        // A null drawable also passes this check, which sets the cache back to
                        // null, so the next call loads the resource again.
                        if (drawable is APNGDrawable?) {
                            rightAnimDrawable = drawable
                        }
                        ivRightAnimView.setImageDrawable(null)
                        AppMethodBeat.o(52463);
                    }
                }).loadResource(R.raw.live_voice_playing_big)
        AppMethodBeat.o(52479);
    }

    // Same flow as playRightAnim, applied to the left avatar and leftAnimDrawable.
    private fun playLeftAnim() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4501, 8).isSupported) {
            return
        }
        AppMethodBeat.i(52480);
        if (ivLeftAnimView.isAnimating().booleanOrFalse) {
            AppMethodBeat.o(52480);
            return
        }
        leftAnimDrawable?.let {
            if (!it.isRunning) {
                it.reset()
                ivLeftAnimView.setImageDrawable(it)
            }
            AppMethodBeat.o(52480);
            return
        }
        ivLeftAnimView.stopAnimation()
        ivLeftAnimView.setLoopCount(1).setOption(Option.memory("onlyUseFile"), System.currentTimeMillis()).autoPlay(true)
                .setPlayListener(object : DrawablePlayListener() {
                    override fun onPlayEnd(drawable: Drawable?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(drawable), this, false, 4495, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(52462);
                        super.onPlayEnd(drawable)
                        if (drawable is APNGDrawable?) {
                            leftAnimDrawable = drawable
                        }
                        ivLeftAnimView.setImageDrawable(null)
                        AppMethodBeat.o(52462);

                    }
                }).loadResource(R.raw.live_voice_playing_big)
        AppMethodBeat.o(52480);
    }

    // After super runs, both ripples are stopped and their cached drawables reset, so the next
    // play starts from the beginning. The PK view is stopped, told to clear, and left empty.
    // handleSeiData and the decode callbacks check isAttachedToWindow, so they do nothing after
    // this.
    override fun onDetachedFromWindow() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 4501, 9).isSupported) {
            return
        }
        AppMethodBeat.i(52481);
        super.onDetachedFromWindow()
        ivRightAnimView?.stopAnimation()
        rightAnimDrawable?.reset()
        ivRightAnimView.setImageDrawable(null)
        ivLeftAnimView?.stopAnimation()
        leftAnimDrawable?.reset()
        ivLeftAnimView?.setImageDrawable(null)
        pkAnimation.stopAnimation(true)
        pkAnimation.setImageDrawable(null)
        AppMethodBeat.o(52481);

    }

}
