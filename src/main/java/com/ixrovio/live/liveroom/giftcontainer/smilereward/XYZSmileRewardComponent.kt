/*
 * Drives the smile reward prompt. On INIT or RESTORE refresh it subscribes to RewardGuide updates
 * and ignores non-smile guides. A smile guide is then either skipped by requesting the next guide
 * or bound to a lazily built SmileRewardGuideView. The view reports back through callbacks: reward
 * taps post a gift event or start login, close stores a timestamp, and a finished exit animation
 * counts one unrewarded prompt and asks for the next guide.
 */
package com.ixrovio.live.liveroom.giftcontainer.smilereward

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.NextRewardGuide
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.RewardGuide
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.RewardGuideType
import com.velvatra.accountservice.AccountService
import com.velvatra.pattern.IObserver
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * desc: 微笑打赏引导组件
 */
class XYZSmileRewardComponent : BaseComponent() {

    companion object {
        /**
         * 86,400,000 ms, the suppression window after the close button is tapped.
         */
        private const val DAY_OF_MILLI = 1000 * 60 * 60 * 24L
        private const val UN_REWARD_SMILE_COUNT = 3
    }

    private var smileRewardGuideView: SmileRewardGuideView? = null
    private var rewardGuideObs: IObserver<RewardGuide>? = null
    private var rewardGuide: RewardGuide? = null
    /**
     * Counts finished exit animations; read by checkShowCloseIcon and cleared on room exit and
     * destroy.
     */
    private var unSmileRewardCount = 0

    /**
     * Builds the view once and caches it, so the listeners below are attached only once.
     */
    private fun getSmileGuideView(): SmileRewardGuideView? {

        if (smileRewardGuideView == null) {
            // In the live room activity the view is created in code and swapped in for the stub
            // inside clFragmentTop; elsewhere the stub's own layout is inflated and cast.
            if (LiveRepository.sharedInstance.isLiveRoomActivity(context)) {
                context?.let {
                    smileRewardGuideView = SmileRewardGuideView(it)
                    val params = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_PARENT
                    )
                    params.bottomToBottom = 0
                    smileRewardGuideView?.layoutParams = params
                    replaceView(
                        R.id.smileRewardStub,
                        getView<ViewGroup>(R.id.clFragmentTop),
                        smileRewardGuideView
                    )
                }

            } else {
                smileRewardGuideView = getView<ViewStub>(R.id.smileRewardStub)?.inflate() as SmileRewardGuideView?
            }

            smileRewardGuideView?.smileRewardListener = View.OnClickListener {
                // 未登录时先跳转登录
                if (!AccountService.getInstance().isLogin()) {
                    AccountService.getInstance().login()
                    AutoTrackerHelper.onViewClick(it)
                    return@OnClickListener
                }
                // Reads the guide last stored by the observer, so the gift sent matches the prompt
                // currently bound.
                LiveHelper.postEvent(
                    LiveEvent.RewardGiftEvent(
                        rewardGuide?.rewardGift?.giftId.intOrZero(),
                        rewardGuide?.rewardGift?.giftType.intOrZero()
                    )
                )
                AutoTrackerHelper.onViewClick(it)
                return@OnClickListener
            }
            smileRewardGuideView?.outAnimFinishBlock = {
                onOutAnimFinished()
            }
            smileRewardGuideView?.closeClickListener = View.OnClickListener {
                // Recording the close time makes filterMessage return true for the next day.
                LivePreference.getInstance().saveSmileRewardTime()
                AutoTrackerHelper.onViewClick(it)
            }
        }
        return smileRewardGuideView
    }

    private fun onOutAnimFinished() {
        // The counter rises before the next guide is requested, so the following bind already sees
        // the new count.
        unSmileRewardCount++
        observe(NextRewardGuide::class.java).update { NextRewardGuide() }
    }

    private fun filterMessage(): Boolean {
        val preference = LivePreference.getInstance()
        val lastTime = preference.smileRewardTime()
        // A close 23 hours ago suppresses the prompt; one 25 hours ago does not.
        return System.currentTimeMillis() - lastTime <= DAY_OF_MILLI
    }

    private fun checkShowCloseIcon(): Boolean {
        // After three finished exit animations, the next bound prompt gets the close icon.
        return unSmileRewardCount >= UN_REWARD_SMILE_COUNT
    }

    override fun onRoomReset(type: WhereType) {

    }

    override fun onRoomEnter(type: WhereType) {

    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        when (type) {
            RefreshType.RESTORE, RefreshType.INIT -> {
                initRewardGuideObs()
            }
            else -> {
            }
        }
    }

    private fun initRewardGuideObs() {

        // Removing any earlier observer first keeps repeated INIT or RESTORE refreshes from
        // registering duplicates.
        releaseObserver()
        rewardGuideObs = object : IObserver<RewardGuide> {

            override fun onChange(rewardGuide: RewardGuide?) {
                // 只处理微笑引导
                if (rewardGuide?.rewardType != RewardGuideType.SMILE) return

                // A suppressed smile guide is passed over by requesting the next guide, so the
                // guide queue keeps moving.
                if (filterMessage()) {
                    observe(NextRewardGuide::class.java).update { NextRewardGuide() }
                    return
                }
                this@XYZSmileRewardComponent.rewardGuide = rewardGuide
                getSmileGuideView()?.bind(rewardGuide, checkShowCloseIcon())
            }
        }

        rewardGuideObs?.run { observe(RewardGuide::class.java).addObserver(this) }
    }

    private fun releaseObserver() {

        rewardGuideObs?.run { observe(RewardGuide::class.java).removeObserver(this) }
    }

    override fun onRoomExit(type: WhereType) {

        // The view itself is kept across room exit; only its animations stop, and it is rebound
        // when the next guide arrives.
        unSmileRewardCount = 0
        rewardGuide = null
        releaseObserver()
        smileRewardGuideView?.stopAnimations()
    }

    override fun onChangeOrientation(isVertical: Boolean) {

        if (!isVertical) {
            // Landscape stops any running prompt animation; this class does not restart it on
            // return to portrait.
            smileRewardGuideView?.stopAnimations()
        }
    }

    override fun onDestroy() {

        super.onDestroy()
        releaseObserver()
        // With the reference gone, a later getSmileGuideView call would build a fresh view.
        smileRewardGuideView = null
        rewardGuide = null
        unSmileRewardCount = 0
    }
}
