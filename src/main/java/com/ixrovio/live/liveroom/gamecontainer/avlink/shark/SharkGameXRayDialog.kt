/*
 * Shows the shark game's X-ray gift offer and sends that gift through a risk-check request.
 * newInstance packs the pressable count and the gift into arguments. initView reads them back to
 * fill the views and wire the buttons, and the send button leads to rewardGift. rewardGift reports
 * each result to a CommonRewardSubscriber, and on success it posts the tooth number as a
 * SharkToothSafeEvent. A consumption-limit failure loops back into rewardGift with the trace id
 * that the check returns.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.shark

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixrovio.baselive.im.msg.SharkGiftInfo
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.XRayRewardResult
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.giftcontainer.gift.CommonRewardSubscriber
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.network.checkLimitConsumption
import com.elralix.net.bean.ResponseResult
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.accountservice.AccountService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.YppTracker
import io.reactivex.disposables.Disposable

/**
 * 鲨鱼游戏透视礼物弹窗
 */
class SharkGameXRayDialog : ManagedDialogFragment() {

    private var subscription: Disposable? = null

    companion object {
        /**
         * The argument keys written here must match the ones initView reads back, and the gift
         * travels as a Parcelable in the arguments Bundle.
         */
        fun newInstance(pressableCount: Int, gift: SharkGiftInfo): SharkGameXRayDialog {
            return SharkGameXRayDialog().apply {
                val args = Bundle().apply {
                    putInt("pressable_count", pressableCount)
                    putParcelable("shark_gift", gift)
                }
                arguments = args
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.live_dialog_shark_game_xray
    }

    override fun getThemeRes(): Int {
        return R.style.LivePopupDialogAnimation
    }

    /**
     * The width is fixed at 276 dp and converted to pixels for the current screen density.
     */
    override fun getDialogWidth(): Int {
        return LuxScreenUtil.dp2px(276f)
    }

    override fun initView() {
        YppTracker.trackEvent("ElementId-H5576975", "PageId-H89A69BG", null)
        // This is null when the arguments lack the gift, and then the price falls back to 0 and
        // the send button stops after the login check.
        val gift = arguments?.getParcelable<SharkGiftInfo>("shark_gift")
        requireView().run {
            IconFontUtils.setIconFont(requireViewById<TextView>(R.id.btnClose))
            requireViewById<TextView>(R.id.tvTips).text = "赠送${gift?.name}可知晓安全牙齿"
            requireViewById<YppImageView>(R.id.ivGiftIcon).load(gift?.url)
            requireViewById<TextView>(R.id.tvGiftName).text = gift?.name
            val giftPrice = gift?.price ?: 0
            requireViewById<TextView>(R.id.tvGiftPrice).text = "$giftPrice"
            // A missing count reads as 0, so the small tip is shown. For example, 3 shows the "3
            // remaining" text, while 2 or 0 shows the "fewer than 3" text. A count of 4 or more
            // leaves the tip and the offset as the layout sets them.
            val pressableCount = arguments?.getInt("pressable_count", 0) ?: 0
            if (pressableCount <= 3) {
                // The root group's vertical offset is reset to 0 whenever the small tip is shown.
                requireViewById<RelativeLayout>(R.id.rlRootGroup).translationY = 0f
                requireViewById<TextView>(R.id.tvSmallTips).apply {
                    this.visibility = View.VISIBLE
                    if (pressableCount == 3) {
                        this.text = "注：当前未知牙齿剩余3颗，赠送无法透视"
                    } else {
                        this.text = "注：当前未知牙齿少于3颗，赠送无法透视"
                    }
                }
            }
            requireViewById<TextView>(R.id.btnClose).setOnClickListener {
                dismiss()
            }
            requireViewById<TextView>(R.id.tvGiftSend).setOnClickListener {
                // The dialog closes before the login check, so it is gone whether the user is sent
                // to log in, no gift is present, or the gift is sent.
                dismiss()
                if (!AccountService.getInstance().isLogin()) {
                    AccountService.getInstance().login()
                    return@setOnClickListener
                }
                gift ?: return@setOnClickListener
                // The first attempt uses the default empty trace id.
                rewardGift()
            }
        }
    }

    /**
     * riskTraceId is empty on the first call and carries the id passed back by
     * checkLimitConsumption on a retry.
     */
    private fun rewardGift(riskTraceId: String = "") {
        val subscriber = CommonRewardSubscriber()
        addDisposable(LiveApi
                .verifyXRayRisk(LiveRepository.getInstance().liveRoomId, riskTraceId)
                .subscribeWith(object : XxqResultSubscriber<XRayRewardResult>() {

                    override fun onSuccesses(data: XRayRewardResult?) {
                        super.onSuccesses(data)
                        data ?: return
                        // The reward result is forwarded even when success is false, so the
                        // subscriber sees failed sends too. Only a successful send goes on to
                        // reveal a tooth.
                        subscriber.notifyRewardResult(data.rewardResult)
                        if (!data.success) {
                            return
                        }
                        LiveHelper.postEvent(LiveEvent.SharkToothSafeEvent(data.toothNo))
                    }

                    override fun onFailure(responseResult: ResponseResult<XRayRewardResult>?) {
                        super.onFailure(responseResult)
                        responseResult ?: return
                        // 9012 为消费限制，校验通过后带 riskTraceId 重新赠送，否则关闭弹窗
                        if (responseResult.code == "9012") {
                            checkLimitConsumption(responseResult.ext, {
                                // Each retry makes a new request with the returned id, and another
                                // 9012 answer leads to another check.
                                rewardGift(it)
                            }, {
                                dismiss()
                            })
                        } else {
                            // Any other error code goes to the shared reward subscriber for
                            // handling.
                            subscriber.handleResponse(responseResult)
                        }
                    }
                }))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        subscription?.dispose()
        subscription = null
    }
}
