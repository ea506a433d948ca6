/*
 * Connects a live-room component to shared LiveRepository state: onCreate registers it as the
 * repository's mute and share observer, and onDestroy clears both. Follow-click bus events become
 * follow or unfollow API calls, and only on success do these update UserRelationManager. Room
 * messages either toast a leave reason and post a close event, or open an achievement dialog,
 * while mute messages for the current user show an alert on the UI thread. Share results and
 * share-to-BX requests send API records whose disposables go through addToComposite. Successful
 * shares also pass through handleShareResult for a shared IM message and empiric report.
 */
package com.ixrovio.live.liveroom.corecontainer.core

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.AchievementMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomMuteMessage
import com.ixrovio.baselive.im.msg.NoticeLeaveMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.user.UserRelationManager
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.briralio.plugin.XxqCommonPlugin
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.MuteObserver
import com.ixrovio.live.liveroom.common.ShareObserver
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.dialog.ShareToBXDiscoverDialog
import com.ixrovio.live.liveroom.common.event.LiveCloseEvent
import com.ixrovio.live.liveroom.common.helper.LiveEmpiricHelper
import com.ixrovio.live.utils.TransUtils
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.JsonUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

/**
 * 核心组件：
 * 处理关注事件、房间消息、禁言提示和分享结果
 *
 */
class XYZCoreComponent : BaseComponent(), MuteObserver, ShareObserver {
    /**
     * Holds the dialog made by the latest non-Gaigai/MVP shareToBx call; the delayed show and the
     * success callback in shareContentToBX both read this field, so a newer call replaces the
     * instance that a pending success later dismisses.
     */
    private var shareToBXDiscoverDialog: ShareToBXDiscoverDialog? = null
    override fun onCreate() {
        // When the dispatch result reports isSupported the method returns at once, skipping
        // super.onCreate and both registrations; every method here starts with the same kind of
        // check.
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3614, 0).isSupported) { return }
        AppMethodBeat.i(37928);
        super.onCreate()
        LiveRepository.sharedInstance.muteObserver = this
        LiveRepository.sharedInstance.shareObserver = this
        AppMethodBeat.o(37928);
    }

    /**
     * This room-lifecycle hook, like onRoomEnter, onRoomRefresh and onRoomExit, does nothing
     * beyond its dispatch check and the paired AppMethodBeat calls.
     */
    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 3614, 1).isSupported) {
            return
        }
        AppMethodBeat.i(37929);

        AppMethodBeat.o(37929);
    }

    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 3614, 2).isSupported) {
            return
        }
        AppMethodBeat.i(37930);

        AppMethodBeat.o(37930);
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf(type, roomType, liveType), this, false, 3614, 3).isSupported) {
            return
        }
        AppMethodBeat.i(37931);

        AppMethodBeat.o(37931);
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 3614, 4).isSupported) {
            return
        }
        AppMethodBeat.i(37932);

        AppMethodBeat.o(37932);
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3614, 5).isSupported) { return }
        AppMethodBeat.i(37933);
        super.onDestroy()
        // Both references are set to null unconditionally, even if another component registered
        // itself after this one.
        LiveRepository.sharedInstance.muteObserver = null
        LiveRepository.sharedInstance.shareObserver = null
        AppMethodBeat.o(37933);
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 3614, 6).isSupported) { return }
        AppMethodBeat.i(37934);
        // Only FollowClickEvent is handled: status true follows uid with its source, false
        // unfollows it, and every other event is ignored.
        if (event is LiveEvent.FollowClickEvent) {
            if (event.status) {
                followUser(event.uid, event.source)
            } else {
                unFollowUser(event.uid)
            }
        }
        AppMethodBeat.o(37934);
    }

    /**
     * Ignores orientation changes; unlike the other overrides it has no dispatch check.
     */
    override fun onChangeOrientation(isVertical: Boolean) {

    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 3614, 7).isSupported) { return }
        AppMethodBeat.i(37935);
        if (message is NoticeLeaveMessage) { //强制结束房间的通知
            val jsonData = message.data
            // The toast is optional, since missing data or a null reason skips it, but
            // LiveCloseEvent(2) is posted for every NoticeLeaveMessage.
            if (jsonData != null) {
                val reason = jsonData.getString("reason")
                if (reason != null) {
                    LuxToast.show(reason)
                }
            }
            EventBus.getDefault().post(LiveCloseEvent(2))
        } else if (message is AchievementMessage) { //成就弹窗
            // Serializes the achievement item to JSON and passes AchievementLiveDialogPanel as
            // both key arguments.
            XxqCommonPlugin.showDialogByKey("AchievementLiveDialogPanel", "AchievementLiveDialogPanel", JsonUtil.toJson(message.achievementItem))
        }
        AppMethodBeat.o(37935);
    }

    override fun onMute(msg: CRoomMuteMessage) {
        if (PatchDispatcher.dispatch(arrayOf(msg), this, false, 3614, 8).isSupported) {
            return
        }
        AppMethodBeat.i(37936);
        // The alert is built inside runOnUiThread, and the lambda's own dispatch check returns
        // only from the lambda, so the outer AppMethodBeat.o still runs.
        runOnUiThread {
            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3609, 0).isSupported) {
                return@runOnUiThread
            }
            AppMethodBeat.i(37845);
            //先判断是否是自己
            if (LiveUserManager.getInstance().isCurrentUser(msg.uid)) {
                // Null tips become empty text, which the isNullOrEmpty check then skips, so a mute
                // with no tips shows nothing; a null context also skips the dialog.
                val tip = msg.tips ?: ""
                context?.run {
                    if (!tip.isNullOrEmpty()) {
                        LuxAlertDialog.Builder(this)
                                .setMessage(tip)
                                .setPositiveButton(getString(R.string.live_sure_text), null)
                                .show()
                    }
                }
            }
            AppMethodBeat.o(37845);
        }
        AppMethodBeat.o(37936);

    }

    override fun onSharedResult(success: Boolean, way: Int) {
        if (PatchDispatcher.dispatch(arrayOf(success, way), this, false, 3614, 9).isSupported) { return }
        AppMethodBeat.i(37937);
        // Records a share only when it succeeded and the user is logged in; each early return
        // calls AppMethodBeat.o with 37937 first, so every exit closes the i call above.
        if (!success) {
            AppMethodBeat.o(37937);
            return
        }
        val accountService = AccountService.getInstance()
        if (!accountService.isLogin()) {
            AppMethodBeat.o(37937);
            return
        }
        // handleShareResult runs before the two requests are subscribed, so its IM message and
        // report go out even if those requests later fail.
        handleShareResult()
        // Both requests are subscribed with no callbacks; way picks the share type map, and
        // shareToBx passes 5 for the BX route.
        val recordShareWay = LiveApi
                .getValentineScheme(way)
                .subscribe()
        recordShareWay.addToComposite()
        val recordShare = LiveApi
                .shareLiveRoom(LiveRepository.sharedInstance.anchorUid, TransUtils.buildShareTypeMap(way).toMutableMap())
                .subscribe()
        recordShare.addToComposite()
        AppMethodBeat.o(37937);
    }

    override fun shareToBx(source: String) {
        if (PatchDispatcher.dispatch(arrayOf(source), this, false, 3614, 10).isSupported) { return }
        AppMethodBeat.i(37938);
        // Gaigai or MVP builds open the timeline-creation route with timelineType 3 and share
        // title, image and scheme read from LiveRepository at call time; other builds show
        // ShareToBXDiscoverDialog after a delay.
        if (CommonUtils.isGaigaiOrMvpApp) {
            ARouter.getInstance().build("/dynamic/createTimeline")
                    .withInt("timelineType", 3)
                    .withString("couponTitle", LiveRepository.sharedInstance.shareTitle)
                    .withString("shareImage", LiveRepository.sharedInstance.shareImage)
                    .withString("resultPage", LiveRepository.sharedInstance.shareScheme)
                    .navigation()
        } else {
            //延迟显示
            shareToBXDiscoverDialog = ShareToBXDiscoverDialog(source)
            // Emits one item after 500 ms, delayed on the io scheduler and delivered on the main
            // thread, so the dialog is wired and shown half a second after the call returns.
            val shareToBx = Observable.just("LiveRoomActivity")
                    .delay(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        if (PatchDispatcher.dispatch(arrayOf<Any>(it), this, false, 3612, 0).isSupported) {
                            return@subscribe
                        }
                        AppMethodBeat.i(37917);
                        val fragmentManager = currentFragmentManager
                        // If no fragment manager exists when the delay ends, the dialog is neither
                        // wired nor shown, and the field keeps that unshown instance.
                        if (fragmentManager != null) {
                            // The click lambda receives the text to share; it records share type 5
                            // against the anchor, then creates the BX post through
                            // shareContentToBX.
                            shareToBXDiscoverDialog?.setOnShareClick {
                                if (PatchDispatcher.dispatch(arrayOf<Any>(it), this, false, 3611, 0).isSupported) {
                                    return@setOnShareClick
                                }
                                AppMethodBeat.i(37911);
                                val recordShare = LiveApi
                                        .shareLiveRoom(LiveRepository.sharedInstance.anchorUid, TransUtils.buildShareTypeMap(5).toMutableMap())
                                        .subscribe()
                                recordShare.addToComposite()
                                shareContentToBX(it)
                                AppMethodBeat.o(37911);
                            }
                            shareToBXDiscoverDialog?.show(fragmentManager)
                        }
                        AppMethodBeat.o(37917);

                    }
            shareToBx.addToComposite()
        }
        // Runs for both branches and right away, not after the dialog delay.
        val recordShareWay = LiveApi
                .getValentineScheme(5)
                .subscribe()
        recordShareWay.addToComposite()
        AppMethodBeat.o(37938);
    }

    private fun shareContentToBX(content: String) {
        if (PatchDispatcher.dispatch(arrayOf(content), this, false, 3614, 11).isSupported) {
            return
        }
        AppMethodBeat.i(37939);
        val liveRepository = LiveRepository.sharedInstance
        // The title is the anchor name followed by 的直播间, so an anchor named A yields A的直播间.
        val title = liveRepository.anchorName + "的直播间"
        val createLiveRoom = LiveApi
                .createLiveRoom(content, liveRepository.liveRoomId,
                        title, liveRepository.anchorAvatar, liveRepository.anchorUid)
                .subscribeWith(object : XxqResultSubscriber<Any>(null, true) {
                    override fun onSuccesses(t: Any?) {
                        if (PatchDispatcher.dispatch(arrayOf(t), this, false, 3610, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(37855);
                        super.onSuccesses(t)
                        handleShareResult()
                        LuxToast.show("已分享至比心动态")
                        shareToBXDiscoverDialog?.dismiss()
                        AppMethodBeat.o(37855);
                    }
                })
        createLiveRoom.addToComposite()
        AppMethodBeat.o(37939);
    }

    /**
     * Called from onSharedResult and from a successful BX post, so both kinds of share send the
     * same IM custom message and empiric report.
     */
    private fun handleShareResult() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3614, 12).isSupported) { return }
        AppMethodBeat.i(37940);
        IMSdk.getInstance().sendCustomMessage(11429)
        LiveEmpiricHelper.reportEmpiric(3, 1L)
        AppMethodBeat.o(37940);
    }

    /*关注*/
    private fun followUser(uid: String, source: Int) {
        if (PatchDispatcher.dispatch(arrayOf(uid, source), this, false, 3614, 13).isSupported) {
            return
        }
        AppMethodBeat.i(37941);
        val accountService = AccountService.getInstance()
        // Logged-out users get the login flow instead of a request, and nothing here retries the
        // follow after login.
        if (accountService.isLogin()) {
            val followUser = LiveApi
                    .followUser(uid, LiveRepository.sharedInstance.liveRoomId, source)
                    .subscribeWith(object : XxqResultSubscriber<Any>() {
                        override fun onSuccesses(t: Any?) {
                            if (PatchDispatcher.dispatch(arrayOf(t), this, false, 3608, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(37816);
                            // Local relation state changes only after the server confirms, so a
                            // failed request leaves it unchanged.
                            UserRelationManager.getInstance().follow(uid)
                            AppMethodBeat.o(37816);
                        }
                    })
            followUser.addToComposite()
        } else {
            AccountService.getInstance().login()
        }
        AppMethodBeat.o(37941);
    }

    /*取关*/
    private fun unFollowUser(uid: String) {
        if (PatchDispatcher.dispatch(arrayOf(uid), this, false, 3614, 14).isSupported) {
            return
        }
        AppMethodBeat.i(37942);
        // Unlike followUser, this sends the request without a login check; only on success is uid
        // removed from UserRelationManager.
        val unfollowUser = LiveApi
                .unfollowUser(uid)
                .subscribeWith(object : XxqResultSubscriber<Any>() {
                    override fun onSuccesses(t: Any?) {
                        if (PatchDispatcher.dispatch(arrayOf(t), this, false, 3613, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(37925);
                        UserRelationManager.getInstance().unfollow(uid)
                        AppMethodBeat.o(37925);
                    }
                })
        unfollowUser.addToComposite()
        AppMethodBeat.o(37942);
    }
}
