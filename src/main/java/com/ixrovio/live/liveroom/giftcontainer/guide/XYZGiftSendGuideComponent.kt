/*
 * Shows a floating send-gift guide in a live room when a GIFT-type RewardGuide is observed, and
 * advances NextRewardGuide once a guide is skipped or has finished. An INIT or RESTORE refresh
 * registers a RewardGuide observer. The observer drops null and non-GIFT guides and asks
 * isVisibleForUser whether to show the rest: skipped guides advance through RewardGuideNextSetter,
 * and shown guides go to a lazily created view whose end animation advances through
 * SendGiftNextSetter. The hasShowSendGuide flag is reset on room enter and exit, and the view is
 * hidden on exit, in landscape and when the gift panel opens. Each method first calls
 * PatchDispatcher and returns early with its result when isSupported is set.
 */
package com.ixrovio.live.liveroom.giftcontainer.guide

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.NextRewardGuide
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.RewardGuide
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.RewardGuideType
import com.ixrovio.userinfo.provider.UserManager
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.pattern.IObserver

class XYZGiftSendGuideComponent : BaseComponent() {
    /**
     * Null until getGuideView first builds or inflates the view, and cleared again in onDestroy.
     */
    private var sendGuideView: GiftSendGuideView? = null
    /**
     * Keeps the registered observer so releaseRewardGuideObs can remove it before re-registering
     * and on destroy.
     */
    private var rewardGuideObs: IObserver<RewardGuide>? = null
    /**
     * Set by isVisibleForUser the first time a logged-out viewer gets a guide, and cleared on room
     * enter and exit.
     */
    private var hasShowSendGuide: Boolean = false

    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 5408, 0).isSupported) {
            return
        }
        AppMethodBeat.i(56232)
        AppMethodBeat.o(56232)
    }

    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 5408, 1).isSupported) {
            return
        }
        AppMethodBeat.i(56233)
        // Clearing the flag lets a logged-out viewer see one guide again in the newly entered
        // room.
        hasShowSendGuide = false
        AppMethodBeat.o(56233)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type, roomType, liveType), this, false, 5408, 2).isSupported) {
            return
        }
        AppMethodBeat.i(56234)
        when (type) {
            // Only these two refresh types (re)register the observer; every other type keeps the
            // current one.
            RefreshType.INIT, RefreshType.RESTORE -> initRewardGuideObs()
            else -> {
            }
        }
        AppMethodBeat.o(56234)
    }

    private fun initRewardGuideObs() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5408, 3).isSupported) {
            return
        }
        AppMethodBeat.i(56235)

        val rewardGuideObs = object : IObserver<RewardGuide> {
            override fun onChange(guide: RewardGuide?) {
                AppMethodBeat.i(56223)
                handleRewardGuide(guide)
                AppMethodBeat.o(56223)
            }

            /**
             * 处理奖励引导
             */
            fun handleRewardGuide(rewardGuide: RewardGuide?) {
                // Here `this` is the anonymous observer, not the component, so the dispatch
                // receives a different target object.
                if (PatchDispatcher.dispatch(arrayOf<Any?>(rewardGuide), this, false, 5404, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(56224)
                // Null and non-GIFT guides return without advancing NextRewardGuide; only GIFT
                // guides are either shown or skipped.
                if (rewardGuide == null || rewardGuide.rewardType != RewardGuideType.GIFT) {
                    AppMethodBeat.o(56224)
                    return
                }
                // filterShowing has a side effect for logged-out users. The first GIFT guide in a
                // room sets hasShowSendGuide and is shown, and each later one is skipped.
                if (filterShowing(rewardGuide)) {
                    //对当前用户不显示，切换到下一个引导
                    observe(NextRewardGuide::class.java).update(RewardGuideNextSetter.instance)
                    AppMethodBeat.o(56224)
                    return
                }
                showSendGiftGuide(rewardGuide)
                AppMethodBeat.o(56224)
            }
        }
        // Removing the previous observer first means an INIT followed by a RESTORE leaves one
        // observer registered, not two that would each show the guide.
        releaseRewardGuideObs()
        this.rewardGuideObs = rewardGuideObs
        observe(RewardGuide::class.java).addObserver(rewardGuideObs)
        AppMethodBeat.o(56235)
    }

    /**
     * 不显示
     */
    private fun filterShowing(rewardGuide: RewardGuide): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(rewardGuide), this, false, 5408, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(56236)
        val isHide: Boolean = !isVisibleForUser(rewardGuide)
        AppMethodBeat.o(56236)
        return isHide
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 5408, 5).isSupported) {
            return
        }
        AppMethodBeat.i(56237)
        hideGuideView()
        hasShowSendGuide = false
        AppMethodBeat.o(56237)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5408, 6).isSupported) {
            return
        }
        AppMethodBeat.i(56238)
        // Releases the observer and drops the view reference; the view itself is not detached from
        // the layout here.
        super.onDestroy()
        releaseRewardGuideObs()
        sendGuideView = null
        AppMethodBeat.o(56238)
    }

    private fun releaseRewardGuideObs() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5408, 7).isSupported) {
            return
        }
        AppMethodBeat.i(56239)
        // Does nothing when no observer was ever registered.
        rewardGuideObs?.let {
            observe(RewardGuide::class.java).removeObserver(it)
        }
        AppMethodBeat.o(56239)
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isVertical), this, false, 5408, 8).isSupported) {
            return
        }
        AppMethodBeat.i(56240)
        // Only switching to landscape hides the guide; returning to portrait does not show it
        // again.
        if (!isVertical) hideGuideView()
        AppMethodBeat.o(56240)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 5408, 9).isSupported) {
            return
        }
        AppMethodBeat.i(56241)
        // Opening the gift panel hides the guide. The panel closing has no effect.
        if (event is LiveEvent.GiftPanelEvent && event.showing) {
            hideGuideView()
        }
        AppMethodBeat.o(56241)
    }

    private fun hideGuideView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5408, 10).isSupported) {
            return
        }
        AppMethodBeat.i(56242)
        // Does nothing if the view has not been created yet.
        sendGuideView?.hide()
        AppMethodBeat.o(56242)
    }

    private fun showSendGiftGuide(rewardGuide: RewardGuide) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(rewardGuide), this, false, 5408, 11).isSupported) {
            return
        }
        AppMethodBeat.i(56243)
        // getGuideView caches the view after its first call, so these four calls all act on the
        // same instance, or do nothing if it is null.
        getGuideView()?.visibleOrGone(true)
        getGuideView()?.showRewardGuide(rewardGuide)
        getGuideView()?.setOnGuideClickListener {
            AppMethodBeat.i(56225)
            AppMethodBeat.i(56226)
            // A logged-out tap only starts login. A logged-in tap posts RewardGiftEvent with the
            // guide's gift id and type, read through a null-safe chain so a missing rewardGift
            // still goes through intOrZero.
            if (!AccountService.getInstance().isLogin()) {
                AccountService.getInstance().login()
            } else {
                val giftId = rewardGuide.rewardGift?.giftId.intOrZero()
                val giftType = rewardGuide.rewardGift?.giftType.intOrZero()
                LiveHelper.postEvent(LiveEvent.RewardGiftEvent(giftId, giftType))
            }
            AppMethodBeat.o(56226)
            AppMethodBeat.o(56225)
        }
        // The next guide is requested only when the end animation finishes, not when the guide is
        // tapped.
        getGuideView()?.setOnEndAnimListener {
            AppMethodBeat.i(56230)
            AppMethodBeat.i(56231)
            observe(NextRewardGuide::class.java).update(SendGiftNextSetter.instance)
            AppMethodBeat.o(56231)
            AppMethodBeat.o(56230)
        }
        AppMethodBeat.o(56243)
    }

    private fun isVisibleForUser(guide: RewardGuide): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(guide), this, false, 5408, 12)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(56244)
        // Logged-out viewers get exactly one guide per room visit: with the flag false this
        // returns true and sets it, and every later call returns false.
        if (!AccountService.getInstance().isLogin()) {
            if (hasShowSendGuide) {
                AppMethodBeat.o(56244)
                return false
            } else {
                hasShowSendGuide = true
                AppMethodBeat.o(56244)
                return true
            }
        }

        // For logged-in viewers the guide shows only when the current uid equals the guide's uid;
        // a null uid counts as not visible.
        val result = UserManager.getUid()?.equals(guide.uid) ?: false
        AppMethodBeat.o(56244)
        return result
    }

    private fun getGuideView(): GiftSendGuideView? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5408, 13)
        if (patchResult.isSupported) {
            return patchResult.result as GiftSendGuideView?
        }
        AppMethodBeat.i(56245)
        // Builds the view only once. Inside the live-room activity it is created in code;
        // elsewhere the ViewStub is inflated.
        if (sendGuideView == null) {
            if (LiveRepository.sharedInstance.isLiveRoomActivity(context)) {
                // 代码创建引导视图并替换占位的 ViewStub
                context?.let { ctx ->
                    sendGuideView = GiftSendGuideView(ctx, null)
                    // Wrap-content size, pinned to the parent's bottom-end corner with a 52dp
                    // bottom margin.
                    sendGuideView?.layoutParams = (ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)).also {
                        it.bottomMargin = LuxScreenUtil.dp2px(52f)
                        it.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        it.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                    sendGuideView?.visibility = View.GONE
                    // Gives the stub id, the clFragmentTop container and the new view to
                    // replaceView to put the view in place.
                    replaceView(R.id.giftSendGuideStub, getView(R.id.clFragmentTop) as ViewGroup?, sendGuideView)
                }
            } else {
                // If the stub is absent, sendGuideView stays null and the next call tries again.
                val stub = this.getView(R.id.giftSendGuideStub) as ViewStub?
                sendGuideView = stub?.inflate() as GiftSendGuideView?
            }
            // Both paths leave the view GONE; showSendGiftGuide is what makes it visible.
            sendGuideView?.visibility = View.GONE
        }
        AppMethodBeat.o(56245)
        return sendGuideView
    }
}
