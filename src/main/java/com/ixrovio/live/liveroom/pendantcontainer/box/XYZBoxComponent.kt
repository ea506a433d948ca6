/*
 * Drives the time box pendant in a live room: it shows or hides a countdown box, fetches the box
 * detail for logged-in users, and opens the reward and home dialogs. Room refresh events decide
 * whether the box is shown, and panel events arriving through onReceiveEvent open or close dialogs
 * or send a gift. timeBoxDetail holds the last fetched detail and feeds the tracking fields and
 * dialog arguments. needTurnRefresh is set by INIT, RESTORE, SWITCH and CLOSE and consumed by
 * TURN. giftRewardManager exists only after an INIT or RESTORE refresh, so sendGift does nothing
 * before then.
 */
package com.ixrovio.live.liveroom.pendantcontainer.box

import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.TimeBoxDetail
import com.ixrovio.live.liveroom.giftcontainer.gift.RewardParameter
import com.ixrovio.live.liveroom.giftcontainer.gift.RewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.helper.GiftRewardManager
import com.ixrovio.live.liveroom.pendantcontainer.box.dialog.TimeBoxHomeDialog
import com.ixrovio.live.liveroom.pendantcontainer.box.dialog.TimeBoxRewardDialog
import com.ixrovio.live.liveroom.pendantcontainer.box.view.BoxView
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.network.checkLimitConsumption
import com.velvatra.accountservice.AccountService
import com.velvatra.tracker.YppTracker
import com.velvatra.util.log.LogUtil
import org.apache.commons.lang3.math.NumberUtils
import pub.doric.DoricNativeDriver

class XYZBoxComponent : BaseComponent() {
    private var giftRewardManager: GiftRewardManager? = null
    private var rewardDialog: TimeBoxRewardDialog? = null
    private var homeDialog: TimeBoxHomeDialog? = null
    private var boxView: BoxView? = null
    /**
     * True when the last refresh hid the panel, so the next TURN refresh has to show and refetch
     * the box.
     */
    private var needTurnRefresh = false

    /**
     * The last non-hidden detail from a successful fetch; while null, the tracking getters fall
     * back to "3", "0" and "1".
     */
    private var timeBoxDetail: TimeBoxDetail? = null

    override fun onCreate() {
        super.onCreate()
        DoricNativeDriver.getInstance()
    }

    override fun onRoomReset(type: WhereType) {
    }

    override fun onRoomEnter(type: WhereType) {

    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        when (type) {
            RefreshType.INIT,
            RefreshType.RESTORE -> {
                // A new manager is created on each INIT or RESTORE and released in onRoomExit.
                giftRewardManager = GiftRewardManager()
                // The box is shown only for a started, non-playback live; otherwise the countdown
                // stops and the next TURN is armed to bring the box back.
                if (LiveRepository.sharedInstance.isLiveStarted && !LiveRepository.sharedInstance.liveTypeEnum.isPlayBack) {
                    refreshBoxView(LiveRepository.sharedInstance.isTimeBox)
                    homeDialog?.updateBoxPanel(true)
                    needTurnRefresh = false
                } else {
                    boxView?.cancelCountdown()
                    homeDialog?.updateBoxPanel(false)
                    needTurnRefresh = true
                }
            }

            RefreshType.SWITCH -> {
                if (LiveRepository.sharedInstance.liveTypeEnum.isPlayBack) {
                    boxView?.cancelCountdown()
                    homeDialog?.updateBoxPanel(false)
                    needTurnRefresh = true
                } else {
                    // Unlike INIT, SWITCH does not check isLiveStarted and passes true instead of
                    // isTimeBox.
                    refreshBoxView(true)
                    homeDialog?.updateBoxPanel(true)
                    needTurnRefresh = false
                }
            }

            RefreshType.TURN -> {
                // The flag is cleared in either branch, so a run of TURN refreshes refetches at
                // most once.
                if (needTurnRefresh) {
                    refreshBoxView(true)
                    homeDialog?.updateBoxPanel(true)
                }
                needTurnRefresh = false
            }

            RefreshType.CLOSE -> {
                boxView?.cancelCountdown()
                homeDialog?.updateBoxPanel(false)
                // CLOSE also dismisses the reward dialog, but the home dialog is only told that
                // the panel is off.
                dismissRewardDialog()
                needTurnRefresh = true
            }

            else -> Unit
        }
    }

    override fun onRoomExit(type: WhereType) {
        giftRewardManager?.release()
    }

    override fun onReceiveEvent(event: LiveEvent) {
        // The payload type depends on the action: SEND_GIFT expects a Bundle and RECEIVED_GIFT a
        // String box id, and any other type makes the cast throw.
        if (event is LiveEvent.TimeBoxPanelEvent) {
            LogUtil.log("XYZBoxComponent TimeBoxPanelEvent action = ${event.action}")
            when (event.action) {
                ACTION_REWARD_DISMISS -> {
                    dismissRewardDialog()
                }

                ACTION_REWARD_START_CHAT -> {
                    LiveHelper.postEvent(LiveEvent.ChatClickEvent)
                    dismissRewardDialog()
                    dismissHomeDialog()
                }

                ACTION_REWARD_SEND_GIFT -> {
                    sendGift(event.any as Bundle)
                }

                ACTION_HOME_SHOW -> {
                    showHomeDialog()
                }

                ACTION_HOME_DISMISS -> {
                    dismissHomeDialog()
                }

                ACTION_HOME_SETTING_CHANGED -> {
                    // A settings change refetches without exposure tracking, because isTracker
                    // defaults to false.
                    refreshBoxWithLogin()
                }

                ACTION_HOME_RECEIVED_GIFT -> {
                    showRewardDialog(event.any as String)
                }

                else -> Unit

            }
        }
    }

    private fun refreshBoxView(isShow: Boolean) {
        // Clearing the detail first means the logged-out path below tracks the default values.
        timeBoxDetail = null
        if (isShow) {
            if (!AccountService.getInstance().isLogin()) {
                getBoxView()?.apply {
                    visibility = View.VISIBLE
                    showDefaultDynamicIcon()
                    // Logged-out users get a static box with a countdown of -1 and no completion
                    // callback, so nothing is fetched until a later refresh.
                    startCountdown(true, -1, null)
                    setRedCount(0)
                    trackerExpose()
                }
            } else {
                refreshBoxWithLogin(true)
            }
        } else {
            getBoxView()?.visibility = View.GONE
        }
    }

    private fun trackerExpose() {
        val map = ArrayMap<String, String>()
        map.put("anchor_id", LiveRepository.sharedInstance.anchorUid)
        map.put("status", getTimeBoxDetailStatus())
        map.put("type", getTimeBoxDetailLevel())
        map.put("number", getTimeBoxDetailNumber())
        YppTracker.trackEvent("ElementId-GH495G5B", "PageId-H89A69BG", map)
    }

    /**
     * isTracker is true only from refreshBoxView, so exposure is tracked once per room refresh and
     * not on countdown-driven refetches.
     */
    private fun refreshBoxWithLogin(isTracker: Boolean = false) {
        val subscribe = LiveApi.getTimeBoxDetail(LiveRepository.sharedInstance.liveRoomId)
            .subscribeWith(object : XxqResultSubscriber<TimeBoxDetail>() {
                override fun onSuccesses(timeBoxDetail: TimeBoxDetail?) {
                    handleTimeBoxDetail(timeBoxDetail)
                }

                override fun onFailure(reason: String) {
                    super.onFailure(reason)
                    getBoxView()?.apply {
                        // On failure the box runs a countdown of 5 whose completion calls
                        // refreshBoxWithLogin again, so fetching repeats for as long as failures
                        // continue; the returned handle is added to the composite only when it is
                        // non-null.
                        startCountdown(false, 5) {
                            refreshBoxWithLogin()
                        }?.let {
                            it.addToComposite()
                        }
                    }
                }

                private fun handleTimeBoxDetail(data: TimeBoxDetail?) {
                    if (data == null) {
                        getBoxView()?.apply {
                            startCountdown(false, 5) {
                                refreshBoxWithLogin()
                            }?.let {
                                it.addToComposite()
                            }
                        }
                        return
                    }
                    // A hidden response hides the view and leaves timeBoxDetail as it was; after
                    // refreshBoxView that value is null.
                    if (data.hidden) {
                        getBoxView()?.visibility = View.GONE
                    } else {
                        getBoxView()?.apply {
                            // The detail is stored before trackerExpose so that the exposure
                            // reports the fetched status, level and number.
                            timeBoxDetail = data
                            visibility = View.VISIBLE
                            if (isTracker) {
                                trackerExpose()
                            }
                            bindDetail(data)
                            setRedCount(data.num)
                            // When the countdown completes the box refetches, so a visible box
                            // keeps looping between fetch and countdown.
                            startCountdown(data.canReceive, data.countdown) {
                                refreshBoxWithLogin()
                            }?.let {
                                it.addToComposite()
                            }
                        }
                    }
                }
            })
        subscribe.addToComposite()
    }

    private fun onBoxViewClicked() {
        // A logged-out click starts login. Otherwise a receivable box opens the reward dialog with
        // an empty box id, a vertical layout opens the home dialog, and a horizontal one first
        // posts an orientation change to 1 and then an ACTION_HOME_SHOW event that comes back
        // through onReceiveEvent.
        if (!AccountService.getInstance().isLogin()) {
            AccountService.getInstance().login()
        } else {
            if (timeBoxDetail?.canReceive == true) {
                showRewardDialog("")
            } else {
                if (isVertical) {
                    showHomeDialog()
                } else {
                    postEvent(LiveEvent.OrientationChangeEvent(1))
                    postEvent(LiveEvent.TimeBoxPanelEvent(ACTION_HOME_SHOW, 0))
                }
            }
        }
        // The click is tracked in every branch, including the login one.
        val map = ArrayMap<String, String>()
        map.put("anchor_id", LiveRepository.sharedInstance.anchorUid)
        map.put("status", getTimeBoxDetailStatus())
        map.put("type", getTimeBoxDetailLevel())
        map.put("number", getTimeBoxDetailNumber())
        YppTracker.trackEvent("ElementId-DG7HFAH6", "PageId-H89A69BG", map)
    }

    private fun showRewardDialog(boxId: String) {
        currentFragmentManager?.let {
            // A reward dialog that is already showing is kept, so repeated clicks or events don't
            // stack dialogs.
            if (rewardDialog != null && rewardDialog!!.dialog?.isShowing == true) {
                return
            }
            rewardDialog = TimeBoxRewardDialog.newInstance()
            // Dismissing the reward dialog drops the reference and refetches, so the box reflects
            // a claim made in the dialog.
            rewardDialog?.setDismissCallback {
                rewardDialog = null
                refreshBoxWithLogin()
            }
            rewardDialog?.setArgs(boxId, LiveRepository.sharedInstance.anchorUid, getTimeBoxDetailLevel())
            rewardDialog?.show2(it)
        }
    }

    private fun dismissRewardDialog() {
        rewardDialog?.dismiss()
    }

    private fun showHomeDialog() {
        currentFragmentManager?.let {
            if (homeDialog != null && homeDialog!!.dialog?.isShowing == true) {
                return
            }
            homeDialog = TimeBoxHomeDialog.newInstance()
            homeDialog?.setArgs(LiveRepository.sharedInstance.anchorUid, getTimeBoxDetailLevel())
            // The home dialog only clears its reference on dismiss and does not refetch.
            homeDialog?.setDismissCallback {
                homeDialog = null
            }
            homeDialog?.show2(it)
        }
    }

    private fun dismissHomeDialog() {
        homeDialog?.dismiss()
    }

    /**
     * riskTraceId is empty on the first attempt and carries the trace id from
     * checkLimitConsumption when the gift is resent.
     */
    private fun sendGift(bundle: Bundle?, riskTraceId: String = "") {
        if (bundle == null) return

        val param = RewardParameter()
        // NumberUtils.toInt returns 0 when the giftId string is missing or not a number.
        param.rewardType = NumberUtils.toInt(bundle.getString("giftId"))
        param.sequence = bundle.getInt("giftType")
        param.unitCount = bundle.getInt("giftCount")
        param.tips = riskTraceId

        // While giftRewardManager is null, nothing is sent and nothing is added to the composite.
        giftRewardManager?.rewardGiftCommon(param, object : GiftRewardManager.RewardCallback() {
            override fun onRewardResult(rewardResult: RewardResult) {
                if (rewardResult is RewardResult.RewardSuccess) {
                    dismissRewardDialog()
                } else if (rewardResult is RewardResult.RewardFailure) {
                    // Only failure code "9012" is retried: checkLimitConsumption receives the
                    // failure's ext and calls back with a trace id, and the same bundle is resent
                    // with it as tips. Any other failure leaves the reward dialog open.
                    if (rewardResult.result.code == "9012") {
                        checkLimitConsumption(rewardResult.result.ext, {
                            sendGift(bundle, it)
                        })
                    }
                }
            }
        })?.also {
            it.addToComposite()
        }
    }

    private fun getBoxView(): BoxView? {
        if (boxView == null) {
            boxView?.apply {
                setOnBoxClickListener {
                    onBoxViewClicked()
                }
            }
        }
        return boxView
    }

    /**
     * With no detail the level reported to tracking and to the dialogs is "3".
     */
    private fun getTimeBoxDetailLevel(): String {
        return timeBoxDetail?.let {
            it.level.toString()
        } ?: "3"
    }

    /**
     * "1" means the box can't be received yet; a receivable box or a missing detail gives "0".
     */
    private fun getTimeBoxDetailStatus(): String {
        return timeBoxDetail?.let {
            if (!it.canReceive) "1" else "0"
        } ?: "0"
    }

    /**
     * For example, num 3 gives "0", while num 1, num 0 or a missing detail give "1".
     */
    private fun getTimeBoxDetailNumber(): String {
        return timeBoxDetail?.let {
           if (it.num>1) "0" else "1"
        } ?: "1"
    }

    override fun onChangeOrientation(isVertical: Boolean) {
    }

    /**
     * Codes 0 to 2 are reward dialog actions and 11 to 14 are home panel actions, all carried by
     * TimeBoxPanelEvent.
     */
    companion object {
        const val ACTION_REWARD_DISMISS = 0
        const val ACTION_REWARD_SEND_GIFT = 1
        const val ACTION_REWARD_START_CHAT = 2
        const val ACTION_HOME_SHOW = 11
        const val ACTION_HOME_DISMISS = 12
        const val ACTION_HOME_SETTING_CHANGED = 13
        const val ACTION_HOME_RECEIVED_GIFT = 14
    }
}
