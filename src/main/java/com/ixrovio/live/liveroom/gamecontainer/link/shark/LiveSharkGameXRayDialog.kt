/*
 * Shows a fixed-width dialog that offers to send a gift in exchange for revealing a safe tooth in
 * the shark game. newInstance packs the count of pressable gums and the gift into the fragment
 * arguments, and initViews reads them back to fill the gift views and the tips. The send button
 * closes the dialog, asks for login if needed, and then calls rewardGift for the current live
 * room. A success posts an event carrying the tooth number. A risk-control failure goes through
 * checkLimitConsumption and calls rewardGift again with the trace id that check returns.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.shark

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.SharkGiftInfo
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.XRayRewardResult
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.giftcontainer.gift.CommonRewardSubscriber
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.network.checkLimitConsumption
import com.elralix.net.bean.ResponseResult
import com.velvatra.accountservice.AccountService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.live_dialog_shark_game_xray.*

/**
 * 消耗透视机会的弹窗
 */
class LiveSharkGameXRayDialog : ManagedDialogFragment() {
    private var rewardDisposable: Disposable? = null

    companion object {
        /**
         * Both values go into a Bundle rather than fields, so they are restored along with the
         * fragment. initViews reads them with the same key strings, so a key renamed here must
         * also be renamed there.
         */
        fun newInstance(pressableCount: Int, gift: SharkGiftInfo): LiveSharkGameXRayDialog {
            AppMethodBeat.i(53535)
            val args = Bundle().apply {
                putInt("pressable_count", pressableCount) //当前可按压牙龈数量
                putParcelable("shark_gift", gift) //送啥礼物可透视
            }
            val instance = LiveSharkGameXRayDialog().apply {
                arguments = args
            }
            AppMethodBeat.o(53535)
            return instance
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.live_dialog_shark_game_xray
    }

    override fun getAnimationStyle(): Int {
        return R.style.LivePopupDialogAnimation
    }

    override fun getDialogWidth(): Int {
        AppMethodBeat.i(53545)
        // The 276 dp are converted to pixels for the current screen density.
        val width = LuxScreenUtil.dp2px(276f)
        AppMethodBeat.o(53545)
        return width
    }

    override fun initViews() {
        AppMethodBeat.i(53546)

        YppTracker.trackEvent("ElementId-H5576975", "PageId-H89A69BG", null)

        // If the argument is missing, gift is null and price falls back to 0. The send button then
        // stops after the login check without making a request.
        val gift: SharkGiftInfo? = arguments?.getParcelable("shark_gift")
        IconFontUtils.applyIconFont(btnClose)
        tvTips.text = "赠送${gift?.name}可知晓安全牙齿"

        ivGiftIcon.load(gift?.url)
        tvGiftName.text = gift?.name
        val price = gift?.price ?: 0
        tvGiftPrice.text = price.toString()

        val pressableCount = arguments?.getInt("pressable_count", 0) ?: 0
        // For example, a count of 3 shows the "remaining 3" note, while 2, or a missing argument
        // (read as 0), shows the "fewer than 3" note. With 4 or more, the note and translationY
        // keep their layout defaults.
        if (pressableCount <= 3) {
            rlRootGroup.translationY = 0f
            tvSmallTips.visibility = View.VISIBLE
            if (pressableCount == 3) {
                tvSmallTips.text = "注：当前未知牙齿剩余3颗，赠送无法透视"
            } else {
                tvSmallTips.text = "注：当前未知牙齿少于3颗，赠送无法透视"
            }
        }
        btnClose.setOnClickListener {
            dismiss()
            AutoTrackerHelper.onViewClick(it)
        }
        tvGiftSend.setOnClickListener {
            // The dialog is dismissed first, so it closes in every branch: not logged in, no gift,
            // or sending.
            dismiss()
            val accountService = AccountService.getInstance()
            if (!accountService.isLogin()) {
                //未登录时唤起登录
                AccountService.getInstance().login()
                AutoTrackerHelper.onViewClick(it)
                return@setOnClickListener
            }
            gift ?: run {
                AutoTrackerHelper.onViewClick(it)
                return@setOnClickListener
            }
            rewardGift()
            AutoTrackerHelper.onViewClick(it)
        }
        AppMethodBeat.o(53546)
    }

    // The first send uses the default trace id. Only the retry after the risk check passes a real
    // one.
    private fun rewardGift(riskTraceId: String = "") {
        AppMethodBeat.i(53547)
        // Each attempt gets a fresh CommonRewardSubscriber, which relays either the reward result
        // or the error response.
        val subscriber = CommonRewardSubscriber()
        val liveRoomId = LiveRepository.sharedInstance.liveRoomId
        disposables.add(LiveApi
            .verifyXRayRiskNew(liveRoomId, riskTraceId)
            .subscribeWith(object : XxqResultSubscriber<XRayRewardResult>() {
                // A null result returns early and notifies nothing. Otherwise the reward result is
                // always passed on, and SharkToothSafeEvent is posted only when success is true.
                override fun onSuccesses(result: XRayRewardResult?) {
                    AppMethodBeat.i(53542)
                    super.onSuccesses(result)
                    if (result == null) {
                        AppMethodBeat.o(53542)
                        return
                    }
                    subscriber.notifyRewardResult(result.rewardResult)
                    if (result.success) {
                        //成功
                        LiveHelper.postEvent(LiveEvent.SharkToothSafeEvent(result.toothNo))
                    }
                    AppMethodBeat.o(53542)
                }

                override fun onFailure(responseResult: ResponseResult<XRayRewardResult>?) {
                    super.onFailure(responseResult)
                    if (responseResult != null) {
                        // 有风险，走风控
                        if (responseResult.code == "9012") {
                            checkLimitConsumption(
                                responseResult.ext,
                                { riskTraceId -> rewardGift(riskTraceId) },
                                { dismiss() })
                        } else {
                            // Every other failure code is handed to the shared subscriber's error
                            // handling.
                            subscriber.handleResponse(responseResult)
                        }
                    }
                }
            }))
        AppMethodBeat.o(53547)
    }

    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(53549)
        super.onDismiss(dialog)
        rewardDisposable?.dispose()
        rewardDisposable = null
        AppMethodBeat.o(53549)
    }
}
