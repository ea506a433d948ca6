/*
 * Shows the anchor's avatar, name and ID in a top panel, along with a follow button, a fan-club
 * badge and a voice-wave animation. Callers fill it with setAnchorInfo or setAnchorBasicInfo,
 * switch the right-hand button through updateFollowState, and listen for follow taps through
 * getFollowObservable. playVoiceAnimation and stopVoiceAnimation share the cached voiceDrawable,
 * which the play listener fills once the first run ends. Every method first asks
 * PatchDispatcher.dispatch and leaves early when its result isSupported. Each later return closes
 * its AppMethodBeat.i with a matching o.
 */
package com.ixrovio.live.liveroom.headercontainer.toppanel

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.mivomex.common.util.ActivityUtils
import com.mivomex.common.view.MarqueeTextView
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.mivomex.common.util.APNGDrawableSubscribe
import io.reactivex.Flowable
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.util.base.ScreenUtil

import io.reactivex.Observable

/**
 * 功能描述：主播信息显示卡片
 */
class AnchorPanelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Cached APNG from the last finished voice-wave run. It stays null until the first play ends,
     * and playVoiceAnimation reuses it instead of loading the raw resource again.
     */
    private var voiceDrawable: APNGDrawable? = null
    fun getFollowObservable(): Observable<Any> {
        // When the dispatcher handles the call, its result is cast unchecked to Observable<Any>
        // and returned in place of the click stream.
        var patchResult = PatchDispatcher.dispatch(emptyArray(), this, false, 5601, 0)
        if (patchResult.isSupported) {
            return patchResult.result as Observable<Any>
        }
        AppMethodBeat.i(56947)
        // Emits once per click on btnFollowLayout. The !! throws if live_panel_anchor has no view
        // with that id.
        val observable = RxView.clicks(findViewById<RelativeLayout>(R.id.btnFollowLayout)!!)
        AppMethodBeat.o(56947)
        return observable
    }

    init {
        AppMethodBeat.i(56960)
        // Inflates live_panel_anchor directly into this FrameLayout. Every findViewById!! in the
        // class relies on these children being present.
        LayoutInflater.from(context).inflate(R.layout.live_panel_anchor, this, true)
        AppMethodBeat.o(56960)
    }

    /**
     * 添加主播信息
     */
    fun setAnchorInfo(roomType: RoomType, avatar: String, name: String, id: String) {
        var patchResult = PatchDispatcher.dispatch(arrayOf(roomType, avatar, name, id), this, false, 5601, 1)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(56948)
        // ROUND rooms get an avatar with 8dp rounded corners, and every other room type uses shape
        // mode 1.
        if (roomType == RoomType.ROUND) {
            findViewById<YppImageView>(R.id.ivAnchorAvatar)!!.setCornerRadius(LuxScreenUtil.dp2px(8f)).loadUrl(avatar)
        } else {
            findViewById<YppImageView>(R.id.ivAnchorAvatar)!!.setShapeMode(1).loadUrl(avatar)
        }
        // The scale type is applied after either branch, so both shapes crop the picture to fill
        // the view.
        findViewById<YppImageView>(R.id.ivAnchorAvatar)!!.setScaleType(ImageView.ScaleType.CENTER_CROP)
        findViewById<MarqueeTextView>(R.id.tvAnchorName)!!.text = name
        findViewById<TextView>(R.id.tvAnchorID)!!.text = id
        AppMethodBeat.o(56948)
    }


    /**
     * 如果有主播卡片，修改主播面板背景
     */
    fun setPanelBackground(hasCard: Boolean) {
        var patchResult = PatchDispatcher.dispatch(arrayOf(hasCard), this, false, 5601, 2)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(56949)
        // With a card, the live_bg_anchor drawable is set. Without one, the background is cleared
        // to null rather than restored to a layout default.
        if (hasCard) {
            findViewById<ConstraintLayout>(R.id.anchorPanelBg)!!.setBackground(context.resources.getDrawable(R.drawable.live_bg_anchor))
        } else {
            findViewById<ConstraintLayout>(R.id.anchorPanelBg)!!.setBackground(null)
        }
        AppMethodBeat.o(56949)
    }

    /**
     * Picks one of three paths: return if the view is already animating, replay the cached
     * drawable, or load R.raw.live_voice_playing for the first time. Repeated calls during a run
     * do nothing.
     */
    fun playVoiceAnimation() {
        var patchResult = PatchDispatcher.dispatch(emptyArray(), this, false, 5601, 3)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(56950)
        //音波控件不可见时，让动画播放前先显示出来
        if (findViewById<YppImageView>(R.id.voice_playing)!!.visibility != VISIBLE) {
            findViewById<YppImageView>(R.id.voice_playing)!!.visibility = VISIBLE
        }
        //动画已经在播放
        if (findViewById<YppImageView>(R.id.voice_playing)!!.isAnimating().booleanOrFalse()) {
            AppMethodBeat.o(56950)
            return
        }
        //如果已经存在缓存的Drawable，就重新播放
        val drawable = voiceDrawable
        if (drawable != null) {
            // A cached drawable that is still running is left untouched. Otherwise it is rewound
            // with reset and set again, so it replays from its start.
            if (drawable.isRunning) {
                AppMethodBeat.o(56950)
                return
            }
            drawable.reset()
            findViewById<YppImageView>(R.id.voice_playing)!!.setImageDrawable(drawable)
            AppMethodBeat.o(56950)
            return
        }
        //更新动画资源
        findViewById<YppImageView>(R.id.voice_playing)!!.stopAnimation()  //stop之前的动画
        // First play only. Loop count 1 with autoPlay runs the resource once, and the listener
        // below caches the drawable when it ends.
        findViewById<YppImageView>(R.id.voice_playing)!!
            .setLoopCount(1)
            .autoPlay(true)
            .setPlayListener(object : DrawablePlayListener() {
                override fun onPlayEnd(drawable: Drawable?) {
                    var patchResult = PatchDispatcher.dispatch(arrayOf(drawable), this, false, 5600, 0)
                    if (patchResult.isSupported) {
                        return
                    }
                    AppMethodBeat.i(56946)
                    super.onPlayEnd(drawable)
                    //非APNG的Drawable不缓存
                    if (drawable == null || drawable is APNGDrawable) {
                        // A null drawable also clears the cache, so the next play reloads the
                        // resource. A non-APNG drawable leaves the old cache unchanged.
                        voiceDrawable = drawable as APNGDrawable?
                    }
                    // Clearing the image after the run leaves the view blank but still visible,
                    // until stopVoiceAnimation hides it.
                    findViewById<YppImageView>(R.id.voice_playing)!!.setImageDrawable(null)
                    AppMethodBeat.o(56946)
                }

            })
            .loadResource(R.raw.live_voice_playing)
        AppMethodBeat.o(56950)
    }

    override fun onDetachedFromWindow() {
        var patchResult = PatchDispatcher.dispatch(emptyArray(), this, false, 5601, 4)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(56951)
        super.onDetachedFromWindow()
        // Only the view's animation is stopped here, and voiceDrawable stays cached. The safe call
        // tolerates a missing child.
        findViewById<YppImageView>(R.id.voice_playing)?.stopAnimation()
        AppMethodBeat.o(56951)
    }


    /**
     * 停止播放麦上声音
     */
    fun stopVoiceAnimation() {
        var patchResult = PatchDispatcher.dispatch(emptyArray(), this, false, 5601, 5)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(56952)
        //重置缓存的动画Drawable
        voiceDrawable?.reset()

        findViewById<YppImageView>(R.id.voice_playing)?.stopAnimation()
        findViewById<YppImageView>(R.id.voice_playing)!!.setImageDrawable(null)
        // INVISIBLE rather than GONE keeps the wave's space in the layout, so neighbouring views
        // do not move. playVoiceAnimation makes it visible again.
        findViewById<YppImageView>(R.id.voice_playing)!!.visibility = INVISIBLE
        AppMethodBeat.o(56952)
    }


    /**
     * Clears the button text and plays R.raw.live_top_panel_follow once as the follow button's
     * background. Flowable.just takes a value that is already built, so the APNG is decoded on the
     * calling thread before subscribe runs.
     */
    fun showFollowAnimation() {
        var patchResult = PatchDispatcher.dispatch(emptyArray(), this, false, 5601, 6)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(56953)
        findViewById<LuxButton>(R.id.btnFollow)!!.text = ""
        Flowable.just(APNGDrawable.fromResource(
            EnvironmentService.getInstance().getContext(), R.raw.live_top_panel_follow
        )).subscribe(object : APNGDrawableSubscribe<APNGDrawable?>() {
            override fun onNext(drawable: APNGDrawable?) {
                var patchResult = PatchDispatcher.dispatch(arrayOf(drawable), this, false, 5599, 0)
                if (patchResult.isSupported) {
                    return
                }
                AppMethodBeat.i(56944)
                super.onNext(drawable)
                if (drawable != null) {
                    // If the hosting activity is destroyed by the time the drawable arrives, the
                    // button is not touched.
                    if (ActivityUtils.isActivityDestroyed(context)) {
                        AppMethodBeat.o(56944)
                        return
                    }
                    findViewById<LuxButton>(R.id.btnFollow)!!.setBackgroundDrawable(drawable)
                    // A loop limit of 1 plays the follow animation a single time.
                    drawable.setLoopLimit(1)
                    drawable.start()
                }
                AppMethodBeat.o(56944)
            }
        })
        AppMethodBeat.o(56953)
    }

    /**
     * Set to 0 when updateFollowState shows the follow button and to 1 otherwise. Outside code can
     * only read it, and no other method here changes it.
     */
    var panelFollowState: Int = 0
        private set

    /**
     * 粉丝团头像
     */
    fun showJoinFanClub() {
        var patchResult = PatchDispatcher.dispatch(emptyArray(), this, false, 5601, 7)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(56954)
        // Swaps the follow button for the fan-club view and plays the join-success APNG once.
        findViewById<LuxButton>(R.id.btnFollow)!!.visibility = View.GONE
        findViewById<YppImageView>(R.id.btnJoinFanClub)!!.visibility = View.VISIBLE

        findViewById<YppImageView>(R.id.btnJoinFanClub)!!
            .setLoopCount(1)
            .loadResource(R.raw.live_apng_top_panel_join_fans_success)
        AppMethodBeat.o(56954)
    }

    /**
     * 设置右侧按钮状态
     * @param showFollowButton true 显示关注   false 显示 关注状态 or 加入友谊团
     * @param checkFansClub 是否检查加入粉丝团
     */
    fun updateFollowState(showFollowButton: Boolean, checkFansClub: Boolean) {
        // For example, showFollowButton=false, checkFansClub=true and isFans=false hide the follow
        // button and show the fan-club view without loading its animation. With isFans true, or a
        // null fansClubInfo, showJoinFanClub loads the success animation instead.
        var patchResult = PatchDispatcher.dispatch(arrayOf(showFollowButton, checkFansClub), this, false, 5601, 8)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(56955)
        // The name keeps a 60dp minimum width in every state.
        findViewById<MarqueeTextView>(R.id.tvAnchorName)!!.minWidth = ScreenUtil.dp2px(60f)
        if (showFollowButton) {  //显示关注按钮
            panelFollowState = 0
            findViewById<LuxButton>(R.id.btnFollow)!!.text = "关注"
            findViewById<LuxButton>(R.id.btnFollow)!!.setBackgroundDrawable(null)
            // Gradient across the follow text, using four colour stops.
            findViewById<LuxButton>(R.id.btnFollow)!!.setTextGradientColors(
                intArrayOf(
                    Color.parseColor("#50B4FF"),
                    Color.parseColor("#9B7BFF"),
                    Color.parseColor("#FF4FDE"),
                    Color.parseColor("#FF8922")

                )
            )
            // With the follow button shown, the name may grow only to 82dp.
            findViewById<MarqueeTextView>(R.id.tvAnchorName)!!.maxWidth = ScreenUtil.dp2px(82f)
            findViewById<LuxButton>(R.id.btnFollow)!!.visibility = View.VISIBLE
            findViewById<YppImageView>(R.id.btnJoinFanClub)!!.visibility = View.GONE
        } else { //显示 关注状态 or 加入友谊团
            panelFollowState = 1
            //判断粉丝团
            if (checkFansClub) {
                // ?.isFans == false is true only when the info exists and says not a fan. A null
                // fansClubInfo falls to the else branch.
                if (LiveRepository.sharedInstance.fansClubInfo?.isFans == false) {
                    findViewById<LuxButton>(R.id.btnFollow)!!.visibility = View.GONE
                    findViewById<YppImageView>(R.id.btnJoinFanClub)!!.visibility = View.VISIBLE
                } else {
                    findViewById<LuxButton>(R.id.btnFollow)!!.visibility = View.GONE
                    showJoinFanClub()
                }
            } else {
                if (LiveRepository.sharedInstance.fansClubInfo?.isFans == false) {
                    // Without the fan-club check, a non-fan sees the follow animation on
                    // btnFollow, which stays visible while panelFollowState is 1.
                    showFollowAnimation()
                } else {
                    findViewById<LuxButton>(R.id.btnFollow)!!.visibility = View.GONE
                    showJoinFanClub()
                }
            }
            // Once the follow text is gone, the name may widen to 118dp.
            findViewById<MarqueeTextView>(R.id.tvAnchorName)!!.maxWidth = ScreenUtil.dp2px(118f)
        }
        AppMethodBeat.o(56955)
    }


    /**
     * Only visibility changes. Text, background and panelFollowState are left as they are.
     */
    fun setFollowButtonHidden(hidden: Boolean) {
        var patchResult = PatchDispatcher.dispatch(arrayOf(hidden), this, false, 5601, 10)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(56957)
        findViewById<LuxButton>(R.id.btnFollow)!!.visibility = if (hidden) View.GONE else View.VISIBLE
        AppMethodBeat.o(56957)
    }

    /**
     * 设置主播基本信息,只有头像、名称和关注按钮
     */
    fun setAnchorBasicInfo(avatar: String?, name: String?, hidden: Boolean) {
        var patchResult = PatchDispatcher.dispatch(arrayOf(avatar, name, hidden), this, false, 5601, 11)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(56958)
        // The shrink runs first, so the avatar loads into 28dp bounds. Nothing in this class
        // restores the ID or the full-size avatar afterwards.
        shrinkAvatarLayout()
        findViewById<YppImageView>(R.id.ivAnchorAvatar)!!
            .setShapeMode(1)
            .loadUrl(avatar)
        findViewById<YppImageView>(R.id.ivAnchorAvatar)!!.setScaleType(ImageView.ScaleType.CENTER_CROP)
        findViewById<MarqueeTextView>(R.id.tvAnchorName)!!.text = name
        // hidden is applied the same way as in setFollowButtonHidden.
        findViewById<LuxButton>(R.id.btnFollow)!!.visibility = if (hidden) View.GONE else View.VISIBLE
        AppMethodBeat.o(56958)
    }

    /**
     * 缩小面板的头像显示区域，只剩下头像、名字、以及相关按钮
     */
    private fun shrinkAvatarLayout() {
        var patchResult = PatchDispatcher.dispatch(emptyArray(), this, false, 5601, 12)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(56959)
        //隐藏主播ID
        findViewById<TextView>(R.id.tvAnchorID)!!.visibility = View.GONE
        //修改头像大小
        findViewById<YppImageView>(R.id.ivAnchorAvatar)!!.layoutParams.width = LuxScreenUtil.dp2px(28f)
        // Width and height are written into the existing layoutParams in place, at 28dp each.
        findViewById<YppImageView>(R.id.ivAnchorAvatar)!!.layoutParams.height = LuxScreenUtil.dp2px(28f)
        //减少面板的右侧间距
        findViewById<ConstraintLayout>(R.id.anchorPanelBg)!!.setPadding(
            0, 0, LuxScreenUtil.dp2px(3f), 0
        )
        //修改关注按钮文字颜色和背景
        findViewById<LuxButton>(R.id.btnFollow)!!.setTextColor(Color.WHITE)
        // White text on live_bg_follow_anchor_shuffling replaces the gradient style. A later
        // updateFollowState(true, …) brings the gradient back but clears this background to null.
        findViewById<LuxButton>(R.id.btnFollow)!!.setBackgroundResource(R.drawable.live_bg_follow_anchor_shuffling)

        AppMethodBeat.o(56959)
    }
}
