/*
 * Shows a sing-reward guide banner in the live room and reacts to the user's taps on it. A room
 * refresh of INIT or RESTORE registers an observer on RewardGuide. The observer keeps only SING
 * guides and may suppress them through filterShowing; otherwise it lazily builds the view and
 * shows the guide. View callbacks count finished guides, reset NextRewardGuide, post a gift event
 * or save a close time. Each method first asks PatchDispatcher, and a supported answer skips its
 * own body.
 */
package com.ixrovio.live.liveroom.giftcontainer.singreward

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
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
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.NextRewardGuide
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.RewardGuide
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.RewardGuideType
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.pattern.IObserver

class XYZSingRewardComponent : BaseComponent() {
    /**
     * The guide currently on screen, read by the click listeners. It is cleared when the guide
     * ends, is hidden or the component exits.
     */
    private var rewardGuide: RewardGuide? = null
    /**
     * Kept so releaseObserver removes exactly the instance that was added.
     */
    private var rewardGuideObs: IObserver<RewardGuide>? = null
    /**
     * Created once by getSingRewardView and then reused.
     */
    private  var singRewardView: GiftSingRewardView? = null
    //未打赏唱歌的次数
    private var unSingRewardCount = 0

    /**
     * Releasing first means repeated INIT/RESTORE refreshes never leave two observers registered.
     */
    private fun initObserver() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5487, 0).isSupported) {
            return
        }
        AppMethodBeat.i(56525)

        releaseObserver()
        rewardGuideObs = object : IObserver<RewardGuide>{
            override fun onChange(guide: RewardGuide?) {
                AppMethodBeat.i(56523)
                if (PatchDispatcher.dispatch(arrayOf<Any?>(guide), this, false, 5486, 0).isSupported) {
                    AppMethodBeat.o(56523)
                    return
                }
                AppMethodBeat.i(56524)

                // Null guides and guides of any other reward type are ignored.
                if (guide == null || guide.rewardType != RewardGuideType.SING){
                    AppMethodBeat.o(56524)
                    AppMethodBeat.o(56523)
                    return
                }

                // A suppressed guide is not shown. Instead NextRewardGuide is replaced with a
                // fresh value.
                if (filterShowing()){
                    observe(NextRewardGuide::class.java)
                        .update(ObserveGuideSetter)
                    AppMethodBeat.o(56524)
                    AppMethodBeat.o(56523)
                    return
                }

                rewardGuide = guide
                // The view can be null when no context is available, and then nothing is shown,
                // but the close result is still tracked.
                getSingRewardView()?.showRewardGuide(guide,checkShowCloseIcon())
                LiveTraceUtil.trackCloseResult(checkShowCloseIcon(),guide.guideDepict)

                AppMethodBeat.o(56524)
                AppMethodBeat.o(56523)
            }
        }

       rewardGuideObs?.let { observe(RewardGuide::class.java).addObserver(it) }
        AppMethodBeat.o(56525)
    }

    /**
     * For example, a count of 2 gives false, and after the third finished guide it gives true.
     */
    private fun checkShowCloseIcon(): Boolean {
        return unSingRewardCount >= UN_REWARD_SMILE_COUNT
    }


    /**
     * True means skip the guide. It is true while the last saved close time is under 24 hours old,
     * or whenever the current user is the anchor. Example: closed 10 hours ago gives isReset
     * false, so the result is true.
     */
    private fun filterShowing(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5487, 1)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(56526)
        val isReset = System.currentTimeMillis() - LivePreference.getInstance().getSingRewardCloseTime() > DAY_OF_MILLI
        val isAnchor = LiveRepository.getSharedInstance().isAnchorUid(LiveUserManager.getInstance().uid3)
        val showing = !isReset || isAnchor
        AppMethodBeat.o(56526)
        return showing
    }


    private fun releaseObserver() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5487, 2).isSupported) {
            return
        }
        AppMethodBeat.i(56527)
        rewardGuideObs?.let { observe(RewardGuide::class.java).removeObserver(it) }
        AppMethodBeat.o(56527)
    }


    /**
     * Only the first call builds the view, so listeners are attached once. If the build yields
     * null, the next call tries again.
     */
    private fun getSingRewardView(): GiftSingRewardView? {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5487, 3)
        if (result.isSupported) {
            return result.result as GiftSingRewardView?
        }
        AppMethodBeat.i(56528)
        if (singRewardView == null) {
            // Inside the live room activity, the view is built in code and swapped in for the
            // stub. Elsewhere, the stub is simply inflated.
            val isRoomActivity = LiveRepository.getSharedInstance().isLiveRoomActivity(context)
            if (isRoomActivity) {
                context?.let {
                    singRewardView = GiftSingRewardView(it,null).apply {
                        this.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT).also {
                            it.bottomMargin = LuxScreenUtil.dpToPx(52f)
                            // In ConstraintLayout, 0 is the parent id, so the view is pinned to
                            // the parent's end and bottom, 52dp above the bottom.
                            it.endToEnd = 0
                            it.bottomToBottom = 0
                        }
                        // The view stays hidden until a guide is shown on it.
                        visibility = View.GONE
                    }

                    replaceView(R.id.singRewardStub,getView<ViewGroup>(R.id.clFragmentTop), singRewardView)

                }
            }else {
                singRewardView = (getView<ViewStub>(R.id.singRewardStub))?.inflate() as GiftSingRewardView?
            }
            // A guide that plays to the end counts as one more unrewarded song, clears the current
            // guide and resets NextRewardGuide.
            singRewardView?.setOnEndAnimListener {
                AppMethodBeat.i(56514)
                AppMethodBeat.i(56515)
                ++unSingRewardCount
                rewardGuide =  null
                observe(NextRewardGuide::class.java).update(ResetGuideSetter)
                AppMethodBeat.o(56515)
                AppMethodBeat.o(56514)
            }
            singRewardView?.setOnGuideClickListener {
                AppMethodBeat.i(56516)
                AppMethodBeat.i(56517)
                LiveTraceUtil.trackContentAction(rewardGuide?.guideDepict)
                // Logged-out users are sent to login and no gift event is posted.
                if (!AccountService.getInstance().isLogin()) {
                    AccountService.getInstance().login()
                    AppMethodBeat.o(56517)
                    AppMethodBeat.o(56516)
                    return@setOnGuideClickListener
                }
                // With no current guide, intOrZero turns both ids into 0.
                LiveHelper.postEvent(LiveEvent.RewardGiftEvent(rewardGuide?.rewardGift?.giftId.intOrZero(),rewardGuide?.rewardGift?.giftType.intOrZero()))
                AppMethodBeat.o(56517)
                AppMethodBeat.o(56516)
            }
            singRewardView?.setOnCloseClickListener {
                AppMethodBeat.i(56518)
                AppMethodBeat.i(56519)
                LiveTraceUtil.trackContentView(rewardGuide?.guideDepict)
                // This saved time is what filterShowing compares against to suppress guides for a
                // day.
                LivePreference.getInstance().saveSingRewardCloseTime()
                AppMethodBeat.o(56519)
                AppMethodBeat.o(56518)
            }

        }
        AppMethodBeat.o(56528)
        return singRewardView
    }

    /**
     * Clearing rewardGuide means later taps track and send with null, or 0, values.
     */
    private fun hideSingRewardGuide() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5487, 4).isSupported) {
            return
        }
        AppMethodBeat.i(56529)

        singRewardView?.hideRewardGuide()
        rewardGuide = null


        AppMethodBeat.o(56529)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 5487, 5).isSupported) {
            return
        }
        AppMethodBeat.i(56530)
        super.onReceiveEvent(event)
        when(event){

            //打开礼物面板
            is LiveEvent.OpenGiftPanelEvent -> {
                hideSingRewardGuide()
            }
            else -> {}
        }

        AppMethodBeat.o(56530)

    }

    /**
     * The observer is removed, but the view reference is kept.
     */
    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5487, 6).isSupported) {
            return
        }
        AppMethodBeat.i(56531)
        super.onDestroy()
        releaseObserver()
        rewardGuide = null

        AppMethodBeat.o(56531)

    }

    /**
     * Does no work beyond the dispatch check.
     */
    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 5487, 7).isSupported) {
            return
        }
        AppMethodBeat.i(56532)

        AppMethodBeat.o(56532)

    }

    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 5487, 8).isSupported) {
            return
        }
        AppMethodBeat.i(56533)


        AppMethodBeat.o(56533)
    }


    /**
     * Only INIT and RESTORE register the observer, and other refresh types leave it as is.
     */
    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type, roomType, liveType), this, false, 5487, 9).isSupported) {
            return
        }
        AppMethodBeat.i(56534)
        when (type) {
            RefreshType.INIT, RefreshType.RESTORE -> {
                //注册观察者
                initObserver()
            }

            else -> {
            }
        }

        AppMethodBeat.o(56534)
    }

    /**
     * Leaving the room stops guide updates and hides the banner.
     */
    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 5487, 10).isSupported) {
            return
        }
        AppMethodBeat.i(56535)
        releaseObserver()
        hideSingRewardGuide()
        rewardGuide = null


        AppMethodBeat.o(56535)
    }


    /**
     * Turning to landscape hides the guide, and returning to portrait does not bring it back.
     */
    override fun onChangeOrientation(isVertical: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isVertical), this, false, 5487, 11).isSupported) {
            return
        }
        AppMethodBeat.i(56536)
        if (!isVertical){
            hideSingRewardGuide()
        }

        AppMethodBeat.o(56536)

    }


    companion object {
        /**
         * The close icon appears once the count reaches this value.
         */
        private const val UN_REWARD_SMILE_COUNT =  3
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms, which still fits in Int before toLong.
         */
        private const val DAY_OF_MILLI = (24 * 60 * 60 * 1000).toLong()
    }

}
