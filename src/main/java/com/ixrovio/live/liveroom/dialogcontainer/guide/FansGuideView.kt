/*
 * Shows a floating fans-group guide card filled from a randomly created bean, pulses its join
 * button, and routes clicks to a listener. show(sceneId) stores the scene, fills the avatars and
 * texts, and starts the animation. The close button calls onDismiss. A join click by a user who is
 * not logged in starts login and calls onLogin. A join click by a logged-in user builds router
 * params from the anchor uid and the stored scene, navigates to a URL read from config, and then
 * calls onDismiss. hide() and detaching from the window cancel the animator.
 */
package com.ixrovio.live.liveroom.dialogcontainer.guide

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.ArrayMap
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.utils.TextUtils
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.FansGuideBean
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.accountservice.AccountService
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.widget.toast.LuxToast

/**
 * 粉丝团飘窗引导视图
 */
class FansGuideView : ConstraintLayout {

    /**
     * Scene given to the latest show() call and sent as the "source" router param; it stays 0
     * until show() runs.
     */
    private var sceneId = 0

    /**
     * The single pulse animator, cancelled on every re-show, on hide and on detach.
     */
    private var scaleAnimator: AnimatorSet? = null

    private var clickListener: OnFansGuideClickListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(context, R.layout.live_view_fans_guide, this)
        IconFontUtils.applyIconFont(findViewById<TextView>(R.id.tvFansGuideClose)!!)
        findViewById<TextView>(R.id.tvFansGuideClose)!!.setOnClickListener {
            clickListener?.onDismiss()
        }
        findViewById<TextView>(R.id.tvFansGuideJoin)!!.setOnClickListener {
            // Login path: nothing is navigated and the card is not dismissed, so the user has to
            // tap join again after logging in.
            if (!AccountService.getInstance().isLogin()) {
                AccountService.getInstance().login()
                clickListener?.onLogin()
                return@setOnClickListener
            }
            val url = ConfigService.getInstance().getString("liveFansGroupUrl", "")
            // With no configured URL the click does nothing at all, not even a dismissal.
            if (TextUtils.isEmpty(url)) {
                return@setOnClickListener
            }
            val params = ArrayMap<String, Any?>()
            // In ROUND rooms the anchor comes from the round mic info; missing info or an empty
            // uid shows a toast and aborts without dismissing.
            if (LiveRepository.sharedInstance.roomType == RoomType.ROUND) {
                val roundInfo = Provider.instance.acquire(RoundMicInfo::class.java)
                val anchorUid = roundInfo?.anchorUid
                if (TextUtils.isEmpty(anchorUid)) {
                    LuxToast.show("无主播直播，无法打开")
                    return@setOnClickListener
                }
                params["anchorUid"] = anchorUid
            } else {
                params["anchorUid"] = LiveRepository.sharedInstance.anchorUid
            }
            params["source"] = sceneId
            RouterUtils.navigateWithParams(url, params as Map<String, Any>)
            LiveTraceUtil.trackContentShow(findViewById<TextView>(R.id.tvFansGuideTitle)!!.text.toString() + findViewById<TextView>(R.id.tvFansGuideDesc)!!.text.toString())
            // Dismissal happens only after navigation, so each early return above leaves the card
            // on screen.
            clickListener?.onDismiss()
        }
    }

    /** 展示视图 */
    fun show(@FansGuideTrigger.Scene sceneId: Int) {
        this.sceneId = sceneId
        visibleOrGone(true)
        // Content is random, so each call to show() can display a different title, description and
        // avatars.
        val data = FansGuideBean.createRandomBean()
        findViewById<YppImageView>(R.id.ivFansGuideAnchor)!!.load(data.anchorAvatar)
        findViewById<YppImageView>(R.id.ivFansGuideAudience)!!.load(data.audienceAvatar)
        findViewById<TextView>(R.id.tvFansGuideName)!!.text = data.audienceName
        findViewById<TextView>(R.id.tvFansGuideTitle)!!.text = data.title
        findViewById<TextView>(R.id.tvFansGuideDesc)!!.text = data.desc
        findViewById<TextView>(R.id.tvFansGuideJoin)!!.text = data.joinContent
        LiveTraceUtil.trackContentHide(findViewById<TextView>(R.id.tvFansGuideTitle)!!.text.toString() + findViewById<TextView>(R.id.tvFansGuideDesc)!!.text.toString())
        // 启动动画
        startJoinAnimation()
    }

    /** 开始加入按钮动画 */
    private fun startJoinAnimation() {
        val animView = findViewById<TextView>(R.id.tvFansGuideJoin)
        // repeatCount -1 repeats forever, and with REVERSE the scale goes 1.0 to 1.1 and back, 400
        // ms per leg, starting 800 ms after start().
        val animatorX = ObjectAnimator.ofFloat(animView, "scaleX", 1.0f, 1.1f).apply {
            repeatCount = -1
            repeatMode = ValueAnimator.REVERSE
        }
        val animatorY = ObjectAnimator.ofFloat(animView, "scaleY", 1.0f, 1.1f).apply {
            repeatCount = -1
            repeatMode = ValueAnimator.REVERSE
        }
        // Cancelling first keeps repeated show() calls from leaving two endless animators driving
        // the same button.
        scaleAnimator?.cancel()
        scaleAnimator = AnimatorSet()
        scaleAnimator?.playTogether(animatorX, animatorY)
        scaleAnimator?.duration = 400L
        scaleAnimator?.startDelay = 800L
        scaleAnimator?.interpolator = LinearInterpolator()
        scaleAnimator?.addListener(object : AnimatorListenerAdapter() {
            // The heart animation plays once each time the pulse begins, 800 ms after show().
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                findViewById<YppImageView>(R.id.ivFansGuideHeart)!!.setLoopCount(1).autoPlay(true).load(R.raw.live_follow_guide)
            }
        })
        scaleAnimator?.start()
    }

    /** 隐藏视图 */
    fun hide() {
        visibleOrGone(false)
        scaleAnimator?.cancel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The animator repeats without end, so it is stopped here when the view leaves the window.
        scaleAnimator?.cancel()
    }

    /** 设置点击监听 */
    fun setOnFansGuideClickListener(listener: OnFansGuideClickListener) {
        clickListener = listener
    }

    interface OnFansGuideClickListener {
        fun onLogin()
        fun onDismiss()
    }

}
