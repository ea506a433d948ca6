/*
 * Shows two live-room prompts that never appear at the same time: a notice to follow the anchor,
 * started by guide messages, and a fans-club guide, started by bus events. A guide message waits
 * holdDuration seconds before the follow notice may appear. Each prompt hides itself after 15
 * seconds. The provided FollowNotice and FansGuideStatus objects record which prompt is visible,
 * and each show path checks the other prompt's object before it proceeds. Every show and hide
 * posts RequestLayoutEvent. Room exit, landscape orientation and destroy cancel the timers and
 * hide both prompts.
 */
package com.ixrovio.live.liveroom.dialogcontainer.guide

import android.view.ViewGroup
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.delay
import com.ixrovio.baselive.extension.toLongOrZero
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.orZero
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomFansAddMessage
import com.ixrovio.baselive.im.msg.CRoomFansClubUpMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.NoticeGuideMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.entity.FansGuideStatus
import com.ixrovio.live.liveroom.common.entity.FollowNotice
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ActivityUtils
import com.mivomex.common.util.RxSchedulers
import com.velvatra.lux.utils.LuxScreenUtil
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class XYZGuideComponents : LiveComponent() {
    companion object {
        /**
         * FOLLOW is the only guide type that releaseDisposable, bindDisposable and showGuide act
         * on; they ignore every other type.
         */
        const val FOLLOW = 1
    }

    /**
     * Built lazily by getFollowNoticeView and kept after hiding; no method here sets it back to
     * null.
     */
    private var followView: FollowNoticeView? = null
    /**
     * Pending holdDuration wait for a FOLLOW guide message; the next guide message disposes and
     * replaces it.
     */
    private var followDisposable: Disposable? = null
    /**
     * 15-second auto-hide timer, started each time the follow notice is shown.
     */
    private var dismissFollowJob: Disposable? = null
    private var fansGuideView: FansGuideView? = null
    /**
     * Last fans guide event, stored so onResume can replay it.
     */
    private var fansGuideEvent: LiveEvent.FansGuideEvent? = null
    private var fansGuideDismissDisposable: Disposable? = null
    /**
     * Set when the guide's login action is clicked; onResume reads it once and clears it.
     */
    private var needShowFansGuide = false

    override fun onRoomExit(type: WhereType) {
        cancelDelayDismissFansGuide()
        cancelCountDownFollow()
        cancelDismissFollow()
        getFollowNoticeView()?.hide()
        FansGuideTrigger.reset()
        hideFansGuide()
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        super.onChangeOrientation(isVertical)
        // Only the switch to landscape acts here; both show paths also refuse while the view is
        // not vertical.
        if (!isVertical) {
            hiddenFollowNotice()
            cancelCountDownFollow()
            hideFansGuide()
        }
    }

    override fun onReceiveEvent(event: LiveEvent) {
        when (event) {
            is LiveEvent.FollowResultEvent -> {
                // Only a successful follow of the current room's anchor counts; the follow notice
                // is then removed, and FansGuideTrigger is asked for the fans guide.
                if (LiveRepository.instance.isAnchorUid(event.uid) && event.status) {
                    cancelCountDownFollow()
                    hiddenFollowNotice()
                    FansGuideTrigger.requestGuide()
                }
            }
            is LiveEvent.FansGuideEvent -> {
                // Stored before showFansGuide runs, so it is kept even when one of that method's
                // checks returns early.
                fansGuideEvent = event
                showFansGuide(event)
            }
            else -> {}
        }
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        // The handler runs on the UI thread and does nothing once the activity is destroyed.
        runOnUiThread {
            if (ActivityUtils.isActivityDestroyed(context)) {
                return@runOnUiThread
            }
            when (message) {
                is NoticeGuideMessage -> handlerGuideMsg(message)
                is CRoomFansClubUpMessage, is CRoomFansAddMessage -> hideFansGuide()
                else -> {
                }
            }
        }
    }

    /**
     * 处理引导提示消息
     */
    private fun handlerGuideMsg(message: NoticeGuideMessage) {
        // isMyself is nullable; comparing it with true treats null as false.
        if (true == message.isMyself) {
            val guideType = message.guideType.orZero
            val scene = message.scene.orZero
            val anchorUid = message.anchorInfo?.uid.orEmpty()
            // Messages about any anchor other than this room's are ignored.
            if (LiveRepository.instance.isAnchorUid(anchorUid)) {
                // Disposing the previous wait lets a newer message restart the delay. For example,
                // messages with holdDuration 10 and 5 arriving 2s apart lead to one showGuide
                // call, 5s after the second message.
                releaseDisposable(guideType)
                bindDisposable(guideType, Flowable.timer(message.holdDuration.toLongOrZero, TimeUnit.SECONDS)
                        .compose(RxSchedulers.ioToMain())
                        .subscribeWith(object : SimpleSubscriber<Long>() {
                            // ioToMain delivers the result on the main thread, so showGuide can
                            // touch views.
                            override fun onResult(success: Boolean, tick: Long?) {
                                if (success) {
                                    showGuide(guideType, scene, message)
                                }
                            }
                        })
                )
            }
        }
    }

    private fun releaseDisposable(guiType: Int) {
        when (guiType) {
            FOLLOW -> {
                cancelCountDownFollow()
            }
        }
    }

    private fun bindDisposable(guiType: Int, subscriber: SimpleSubscriber<Long>) {
        when (guiType) {
            FOLLOW -> {
                // subscribeWith returns the subscriber itself; keeping it as a Disposable lets
                // cancelCountDownFollow stop the wait.
                followDisposable = subscriber as Disposable
            }
        }
    }

    private fun showGuide(guiType: Int, scene: Int, msg: NoticeGuideMessage) {
        when (guiType) {
            FOLLOW -> {
                showGuideFollow(msg)
            }
        }
    }

    /**
     * Checks run in this order: the user already follows the anchor or is the anchor, the notice
     * was shown before, the view is landscape, or the fans guide is visible. Any one of them skips
     * the notice.
     */
    private fun showGuideFollow(msg: NoticeGuideMessage) {
        if (LiveRepository.instance.isFollowing || LiveRepository.instance.isCurrentUserAnchor()) {
            return
        }
        val showed = acquire(FollowNotice::class.java)?.isShowed.booleanOrFalse()
        if (showed) {
            return
        }
        if (!isVertical) {
            return
        }
        val fansGuide = acquire(FansGuideStatus::class.java)
        if (fansGuide?.visible.booleanOrFalse()) {
            // 粉丝引导显示时，不显示关注提示
            return
        }
        // isShowed stays true after hiding, because hiddenFollowNotice only clears visible. Later
        // messages therefore stop at the showed check while this FollowNotice remains provided.
        provide(FollowNotice(visible = true, isShowed = true))
        getFollowNoticeView()?.show(msg)
        dismissFollowJob()
        LiveHelper.postEvent(LiveEvent.RequestLayoutEvent)
        // 主播粉丝关注提示
        LiveTraceUtil.trackSourceClick(msg.scene.toString(), msg.traceContent())
    }

    /**
     * 关注显示结束
     */
    private fun dismissFollowJob() {
        // Runs on the main thread via ioToMain and hides the notice, which also clears this field
        // through cancelDismissFollow.
        dismissFollowJob = Flowable.timer(15, TimeUnit.SECONDS)
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(object : SimpleSubscriber<Long>() {
                    override fun onResult(success: Boolean, tick: Long?) {
                        if (success) {
                            hiddenFollowNotice()
                        }
                    }
                })
    }

    private fun getFollowNoticeView(): FollowNoticeView? {
        // Inside the live-room activity the view is built in code at 283x68 dp, pinned
        // bottom-start with margins of 62 and 14 dp, and put in the place of followStub inside
        // clRootContainer. In any other activity the stub is inflated. Both paths then wire the
        // same callbacks.
        if (followView == null) {
            if (LiveRepository.instance.isLiveRoomActivity(context)) {
                context?.let {
                    followView = FollowNoticeView(it)
                    val params = ConstraintLayout.LayoutParams(LuxScreenUtil.dp2px(283f), LuxScreenUtil.dp2px(68f))
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    params.bottomMargin = LuxScreenUtil.dp2px(62f)
                    params.setMarginStart(LuxScreenUtil.dp2px(14f))
                    followView?.layoutParams = params
                    replaceView(R.id.followStub, getView(R.id.clRootContainer) as ViewGroup?, followView)
                }
            } else {
                followView = (getView(R.id.followStub) as ViewStub?)?.inflate() as FollowNoticeView?
            }
            followView?.setDismissBlock {
                hiddenFollowNotice()
            }
            // A click posts FollowClickEvent with source 303 only while the user does not yet
            // follow the anchor. A successful result returns as FollowResultEvent in
            // onReceiveEvent.
            followView?.setFollowBlock { msg ->
                if (!LiveRepository.instance.isFollowing) {
                    LiveHelper.postEvent(LiveEvent.FollowClickEvent(LiveRepository.instance.anchorUid, true, 303))
                    LiveTraceUtil.trackSourceContent(msg.scene.toString(), msg.txtInfo?.bottomTxt)
                }
            }
        }
        return followView
    }

    private fun hiddenFollowNotice() {
        followView?.hide()
        cancelDismissFollow()
        // Clearing visible lets showFansGuide run again.
        acquire(FollowNotice::class.java)?.visible = false
        LiveHelper.postEvent(LiveEvent.RequestLayoutEvent)
    }

    private fun cancelDismissFollow() {
        dismissFollowJob?.dispose()
        dismissFollowJob = null
    }

    private fun cancelCountDownFollow() {
        followDisposable?.dispose()
        followDisposable = null
    }

    private fun getFansGuideView(): FansGuideView? {
        if (fansGuideView == null) {
            // If the stub lookup or inflate yields null, the field stays null and the next call
            // tries again.
            fansGuideView = (getView(R.id.fansGuideStub) as ViewStub?)?.inflate() as FansGuideView?
            fansGuideView?.setOnFansGuideClickListener(object : FansGuideView.OnFansGuideClickListener {
                override fun onDismiss() {
                    hideFansGuide()
                }

                override fun onLogin() {
                    // Only sets the flag; onResume later shows the stored event again.
                    needShowFansGuide = true
                }
            })
        }
        return fansGuideView
    }

    override fun onResume() {
        super.onResume()
        if (needShowFansGuide) {
            // The flag is cleared before the replay, so each login click leads to at most one
            // replay.
            needShowFansGuide = false
            fansGuideEvent?.let { showFansGuide(it) }
        }
    }

    private fun showFansGuide(event: LiveEvent.FansGuideEvent) {
        // The follow notice wins. showGuideFollow makes the matching check against
        // FansGuideStatus.
        if (acquire(FollowNotice::class.java)?.visible.booleanOrFalse()) {
            return
        }
        if (!isVertical) {
            return
        }
        if (LiveRepository.instance.isFans()) {
            // 已粉丝
            return
        }
        // Status is provided before the view shows, so a follow message handled from now on sees
        // it.
        provide(FansGuideStatus(true))
        getFansGuideView()?.show(event.scene)
        startDelayDismissFansGuide()
        LiveHelper.postEvent(LiveEvent.RequestLayoutEvent)
    }

    private fun hideFansGuide() {
        // Every call provides false status and posts a layout event, even if the guide was never
        // shown.
        provide(FansGuideStatus(false))
        cancelDelayDismissFansGuide()
        getFansGuideView()?.hide()
        LiveHelper.postEvent(LiveEvent.RequestLayoutEvent)
    }

    private fun startDelayDismissFansGuide() {
        // Only one dismiss timer exists at a time; showing again restarts the full 15 seconds.
        cancelDelayDismissFansGuide()
        fansGuideDismissDisposable = delay(15, TimeUnit.SECONDS) {
            hideFansGuide()
        }.addToComposite()
    }

    private fun cancelDelayDismissFansGuide() {
        fansGuideDismissDisposable?.dispose()
        fansGuideDismissDisposable = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears visible before the teardown below; isShowed on that object is left as it is.
        acquire(FollowNotice::class.java)?.visible = false
        cancelDelayDismissFansGuide()
        cancelDismissFollow()
        cancelCountDownFollow()
        FansGuideTrigger.reset()
        hideFansGuide()
    }
}
