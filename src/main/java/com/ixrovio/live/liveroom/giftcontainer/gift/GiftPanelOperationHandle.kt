/*
 * Runs the gift panel's paid actions (a lottery draw, a gift reward, and checking then using a
 * noble experience card) as RxJava requests whose subscriptions all go into one
 * CompositeDisposable. Lottery draws and gift rewards re-issue themselves through
 * checkLimitConsumption when the server answers with code "9012", using the value it hands back as
 * the new risk trace id. The experience-card path runs in order: fetchExperienceInfo checks the
 * goods, showGoodsCheckDialog asks the user, and useNobleExperienceCard buys the card and reports
 * the outcome.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.NobleExperienceCardInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GoodsCheckInfoBean
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.LotteryResult
import com.ixrovio.live.liveroom.giftcontainer.gift.helper.GiftRewardManager
import com.ixrovio.live.liveroom.giftcontainer.gift.view.NobleReasonDialog
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.network.checkLimitConsumption
import com.elralix.net.bean.ResponseResult
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.app.AppLifecycleManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class GiftPanelOperationHandle {

    /**
     * Collects every subscription this handle starts, including retries started from callbacks, so
     * dispose() can cancel them together.
     */
    private val disposables = CompositeDisposable()

    private fun addDisposable(disposable: Disposable): Disposable {
        AppMethodBeat.i(54774)
        disposables.add(disposable)
        AppMethodBeat.o(54774)
        return disposable
    }

    /**
     * block is called only with a non-null result; a "9012" answer re-issues the draw from
     * onLimitConsumption with the same block.
     */
    fun lottery(lotteryType: Int, times: Int, riskTraceId: String, block: (LotteryResult) -> Unit) {
        AppMethodBeat.i(54775)
        val subscriber = LiveApiNew.drawLottery(lotteryType, times, riskTraceId).subscribeWith(object :
                LiveConsumptionSubscriber<LotteryResult>() {
            override fun onSuccesses(o: LotteryResult?) {
                AppMethodBeat.i(54764)
                handleLotteryResult(o)
                AppMethodBeat.o(54764)
            }

            private fun handleLotteryResult(result: LotteryResult?) {
                AppMethodBeat.i(54763)
                // The base success handling runs even for a null result; only block is skipped.
                super.onSuccesses(result)

                if (result == null) {
                    AppMethodBeat.o(54763)
                    return
                }

                block(result)

                AppMethodBeat.o(54763)
            }

            override fun onLimitConsumption(result: ResponseResult<LotteryResult>) {
                AppMethodBeat.i(54765)
                super.onLimitConsumption(result)
                // Retries with the same type, times and block; only the risk trace id is replaced
                // by the value checkLimitConsumption hands back.
                checkLimitConsumption(result.ext, {
                    lottery(
                            lotteryType,
                            times,
                            it,
                            block
                    )
                })
                AppMethodBeat.o(54765)
            }
        })
        addDisposable(subscriber)
        AppMethodBeat.o(54775)
    }

    /**
     * riskTraceId is sent as RewardParameter.tips; a retry from checkLimitConsumption calls back
     * here with a new one while rewardType, sequence and unitCount stay the same.
     */
    fun rewardLiveGift(rewardType: Int, sequence: Int, riskTraceId: String = "", unitCount: Int = 1) {
        AppMethodBeat.i(54777)
        val parameter = RewardParameter()
        with(parameter) {
            this.rewardType = rewardType
            this.sequence = sequence
            this.tips = riskTraceId
            this.unitCount = unitCount
        }
        val egg = GiftRewardManager().rewardGiftCommon(parameter, object : GiftRewardManager.RewardCallback() {
            override fun onRewardResult(result: RewardResult) {
                AppMethodBeat.i(54768)
                // Only failures with code "9012" are acted on; success and other failure codes get
                // no handling in this callback.
                if (result is RewardResult.RewardFailure) {
                    if (result.result.code == "9012") {
                        checkLimitConsumption(result.result.ext, {
                            rewardLiveGift(rewardType, sequence, it, unitCount)
                        })
                    }
                }
                AppMethodBeat.o(54768)
            }
        })
        // rewardGiftCommon may return null, and then there is nothing to track for dispose().
        egg?.let {
            addDisposable(it)
        }
        AppMethodBeat.o(54777)
    }

    /**
     * The goods check uses the current live room id, and a non-null answer opens the confirm
     * dialog; showToast is carried through to decide how useNobleExperienceCard reports success.
     */
    fun fetchExperienceInfo(id: Int, count: Int, showToast: Boolean) {
        AppMethodBeat.i(54779)
        val subscriber = LiveApi.checkGoodsInfo(id, 1, count, LiveRepository.getInstance().liveRoomId).subscribeWith(object : XxqResultSubscriber<GoodsCheckInfoBean>() {
            override fun onSuccesses(o: GoodsCheckInfoBean?) {
                AppMethodBeat.i(54771)
                handleGoodsCheckResult(o)
                AppMethodBeat.o(54771)
            }

            private fun handleGoodsCheckResult(bean: GoodsCheckInfoBean?) {
                AppMethodBeat.i(54770)
                super.onSuccesses(bean)
                if (bean != null) {
                    showGoodsCheckDialog(bean, id, count, showToast)
                } else {
                    AppMethodBeat.o(54770)
                    return
                }

                AppMethodBeat.o(54770)
            }

        })

        addDisposable(subscriber)
        AppMethodBeat.o(54779)
    }

    /**
     * layoutType picks the labels: 2 gives the acknowledge text on the positive button and any
     * other value the confirm text, while only 1 gets a cancel label on the negative button.
     * Nothing is shown when there is no current activity.
     */
    private fun showGoodsCheckDialog(bean: GoodsCheckInfoBean, id: Int, count: Int, showToast: Boolean) {
        AppMethodBeat.i(54780)
        val layoutType = bean.layoutType
        val sureText = if (layoutType == 2) "我知道了" else "确认"
        AppLifecycleManager.getInstance().getCurrentActivity()?.let {
            LuxAlertDialog.Builder(it)
                    .setMessage(bean.confirmText)
                    .setNegativeButton(if (layoutType == 1) "取消" else "", null)
                    .setPositiveButton(sureText, DialogInterface.OnClickListener { di, i ->
                        AppMethodBeat.i(54769)

                        // Confirming buys the card only when isValid() returns 1; any other value
                        // just closes the dialog, and the click is tracked in both cases.
                        if (bean.isValid() == 1) useNobleExperienceCard(id, count, showToast)
                        else di.dismiss()

                        AutoTrackerHelper.onDialogClick(di, i)
                        AppMethodBeat.o(54769)
                    })
                    .show()
        }
        AppMethodBeat.o(54780)
    }

    /**
     * The current activity must be a FragmentActivity because the reason dialog needs its
     * supportFragmentManager; otherwise no purchase request is sent. The activity captured here is
     * the one the dialog later appears on.
     */
    private fun useNobleExperienceCard(id: Int, count: Int, showToast: Boolean) {
        AppMethodBeat.i(54781)
        val currentActivity = AppLifecycleManager.getInstance().getCurrentActivity()
        val liveRoomId = LiveRepository.getInstance().liveRoomId
        (currentActivity as? FragmentActivity)?.let {
            val subscriber = LiveApi.buyNobleExperienceCard(id, 1, count, liveRoomId).subscribeWith(object : XxqResultSubscriber<NobleExperienceCardInfo>() {
                override fun onSuccesses(o: NobleExperienceCardInfo?) {
                    AppMethodBeat.i(54773)
                    onNobleCardSuccess(o)
                    AppMethodBeat.o(54773)
                }

                private fun onNobleCardSuccess(info: NobleExperienceCardInfo?) {
                    AppMethodBeat.i(54772)
                    super.onSuccesses(info)

                    // With showToast a success toast appears; without it NobleReasonDialog is
                    // built from the returned info, which may be null.
                    if (showToast) {
                        LuxToast.show("使用成功")
                    } else {
                        NobleReasonDialog.newInstance(info).show(it.supportFragmentManager, null)
                    }
                    AppMethodBeat.o(54772)
                }
            })
            addDisposable(subscriber)
        }
        AppMethodBeat.o(54781)
    }

    /**
     * clear() disposes all tracked requests but leaves the composite usable, so later calls on
     * this handle are still tracked.
     */
    fun dispose() {
        AppMethodBeat.i(54782)
        disposables.clear()
        AppMethodBeat.o(54782)
    }
}
