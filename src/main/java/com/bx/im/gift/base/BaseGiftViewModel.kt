/*
 * Sends a coin reward for a gift through MessageApi, blocks a second request while one is pending,
 * and reports the outcome as a RewardResult through a LiveData. On success, handleRewardResult
 * (open for subclasses) writes the new balance into UserManager and the lucky-coin count into
 * BxLuckCoinInfoHelper, then posts the result, while separate LiveData tell observers to redraw
 * balances and coin text. The instance registers with the default EventBus at construction and
 * unregisters in onCleared, so account and privilege events raised elsewhere feed the same
 * LiveData. getCurrencyAmount reads currency types 1, 2 and 3 from those same stores.
 */
package com.bx.im.gift.base

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.baseim.R
import com.bx.baseim.model.gift.BxCoinAwardBean
import com.bx.baseim.model.gift.BxGiftInfo
import com.bx.baseim.model.gift.BxLuckCoinInfo
import com.bx.baseim.model.gift.CoinInfoRequest
import com.bx.baseim.net.MessageApi
import com.bx.core.base.viewmodel.BXBaseViewModel
import com.bx.im.event.UserPrivilegeUpdateEvent
import com.bx.im.gift.base.luckycoin.BxLuckCoinInfoHelper
import com.bx.repository.UserManager
import com.bx.repository.net.ApiException
import com.bx.repository.net.event.UserAccountUpdateEvent
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.toast.LuxToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Desc: 打赏模块公用viewModel
 */
@SuppressLint("CheckResult")
open class BaseGiftViewModel(application: Application) : BXBaseViewModel(application) {

    /**
     * Gets one value per reward request that ends in onSuccesses or onFailure: a success carries
     * the award bean and no exception, a failure response carries a null bean and an ApiException;
     * onError posts nothing here.
     */
    private val rewardResultLiveData = MutableLiveData<RewardResult>()

    private val coinCountLiveData = MutableLiveData<String>()
    private val balanceRefreshLiveData = MutableLiveData<Boolean>()
    private val privilegeLiveData = MutableLiveData<UserPrivilegeUpdateEvent>()
    /**
     * Set just before the request and cleared in each of the three subscriber callbacks below.
     */
    private var isRewarding = false

    init {
        AppMethodBeat.i(46593);
        EventBus.getDefault().register(this)
        AppMethodBeat.o(46593);
    }

    /**
     * rewardType is not sent to the server; it is only passed on to handleRewardResult.
     */
    fun rewardGift(rewardType: Int, giftInfo: BxGiftInfo, rewardTargetId: String, isRemindRisk: Boolean, giftType: Int = 0) {
        AppMethodBeat.i(46589);
        // A second call while a request is pending only shows a toast and returns without calling
        // the API.
        if (isRewarding) {
            LuxToast.showShortRes(R.string.Q)
            AppMethodBeat.o(46589);
            return
        }
        isRewarding = true
        addDisposable(MessageApi.awardBxCoin(giftInfo.giftId, rewardTargetId, giftInfo.amount, isRemindRisk, giftType)
                .subscribeWith(object : ResultSubscriber<BxCoinAwardBean>() {
                    override fun onSuccesses(model: BxCoinAwardBean?) {
                        AppMethodBeat.i(46577);
                        super.onSuccesses(model)
                        // Cleared before the result is handled, so an observer reacting to the
                        // posted result can start a new reward at once.
                        isRewarding = false
                        handleRewardResult(rewardType, giftInfo, model)
                        AppMethodBeat.o(46577);
                    }

                    override fun onFailure(responseResult: ResponseResult<BxCoinAwardBean>?) {
                        AppMethodBeat.i(46579);
                        isRewarding = false
                        // A null response posts nothing; otherwise the server code, msg and ext
                        // are wrapped in an ApiException, with a plain Any() as its third
                        // argument.
                        responseResult?.let {
                            rewardResultLiveData.setValue(RewardResult(giftInfo, null, ApiException(
                                    it.code, it.msg, Any(), it.ext)))
                        }
                        AppMethodBeat.o(46579);
                    }

                    override fun onError(e: Throwable) {
                        AppMethodBeat.i(46580);
                        super.onError(e)
                        isRewarding = false
                        // Transport or parsing errors only show a toast, so observers of the
                        // result LiveData never see this case.
                        LuxToast.showShort(getResString(R.string.U))
                        AppMethodBeat.o(46580);
                    }

                }))
        AppMethodBeat.o(46589);
    }

    /**
     * Applies an award response to local state; returns with no update and no balance refresh when
     * the bean is null or a risk reminder is returned.
     */
    fun updateLocalBalance(currencyType: Int, awardBean: BxCoinAwardBean?) {
        AppMethodBeat.i(46592);
        if (awardBean == null) {
            AppMethodBeat.o(46592);
            return
        }

        // Both the flag and the text are needed: isRemindRisk true with null text falls through
        // and updates balances.
        if (awardBean.isRemindRisk && awardBean.remindRiskText != null) {
            AppMethodBeat.o(46592);
            return
        }

        updateLuckCoinCount(awardBean.luckyCoinAmount)
        // Type 1 writes amount to balanceAmount and type 2 writes diamondAmount; any other type,
        // such as 3, changes only the lucky-coin count set just above.
        if (currencyType == 1) {
            awardBean.amount?.let {
                // Empty strings are skipped, so a missing field never blanks the stored balance,
                // and equal values skip the write.
                if (it.isNotEmpty() && UserManager.getInstance().balanceAmount != it) {
                    UserManager.getInstance().balanceAmount = it
                }
            }
        } else if (currencyType == 2) {
            awardBean.diamondAmount?.let {
                if (it.isNotEmpty() && UserManager.getInstance().diamondAmount != it) {
                    UserManager.getInstance().diamondAmount = it
                }
            }
        }

        // Posted on every call that gets this far, even when no balance changed.
        balanceRefreshLiveData.setValue(true)
        AppMethodBeat.o(46592);
    }

    fun loadLuckCoinInfo() {
        AppMethodBeat.i(46586);
        // retry(3) resubscribes up to three more times on error; only success is handled, so a
        // final failure leaves the count as it was.
        addDisposable(MessageApi.getLuckCoinInfo(CoinInfoRequest("luckyCoinV2"))
                .retry(3)
                .subscribeWith(object : ResultSubscriber<BxLuckCoinInfo>() {
                    override fun onSuccesses(model: BxLuckCoinInfo?) {
                        AppMethodBeat.i(46581);
                        updateLuckCoinCount(model?.points)
                        AppMethodBeat.o(46581);
                    }

                }))
        AppMethodBeat.o(46586);
    }

    /**
     * The helper keeps the raw points and the LiveData gets its formatted text, so observers and
     * getCurrencyAmount(3) show the same string.
     */
    fun updateLuckCoinCount(coinCount: String?) {
        AppMethodBeat.i(46587);
        BxLuckCoinInfoHelper.setPoints(coinCount)
        coinCountLiveData.setValue(BxLuckCoinInfoHelper.getPointsText())
        AppMethodBeat.o(46587);
    }

    override fun onCleared() {
        AppMethodBeat.i(46583);
        // Mirrors the registration in init; without it the bus keeps a reference to this cleared
        // ViewModel and keeps delivering events to it.
        EventBus.getDefault().unregister(this)
        super.onCleared()
        AppMethodBeat.o(46583);
    }

    /**
     * MAIN delivery is needed because the handlers call LiveData.setValue, which must run on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserAccountUpdate(event: UserAccountUpdateEvent?) {
        AppMethodBeat.i(46584);
        // The refresh is signalled even for a null event.
        balanceRefreshLiveData.setValue(true)
        event?.userId?.let {
            updateLuckCoinCount(it)
        }
        AppMethodBeat.o(46584);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserPrivilegeUpdate(event: UserPrivilegeUpdateEvent) {
        AppMethodBeat.i(46585);
        privilegeLiveData.setValue(event)
        AppMethodBeat.o(46585);
    }

    /**
     * Unknown types and null or empty stored values both give "0"; for example type 2 with
     * diamondAmount "" returns "0".
     */
    fun getCurrencyAmount(currencyType: Int): String {
        AppMethodBeat.i(46588);
        val targetAmount = when (currencyType) {
            1 -> UserManager.getInstance().balanceAmount
            2 -> UserManager.getInstance().diamondAmount
            3 -> BxLuckCoinInfoHelper.getPointsText()
            else -> "0"
        }
        val amount = if (targetAmount.isNullOrEmpty()) "0" else targetAmount
        AppMethodBeat.o(46588);
        return amount
    }

    fun getBalanceRefreshLiveData(): MutableLiveData<Boolean> {
        return balanceRefreshLiveData
    }

    fun getCoinCountLiveData(): MutableLiveData<String> {
        return coinCountLiveData
    }

    fun getRewardResultLiveData(): MutableLiveData<RewardResult> {
        return rewardResultLiveData
    }

    /**
     * Balances are updated before the result is posted, so an observer that reads
     * getCurrencyAmount while handling the result sees the new amount.
     */
    open fun handleRewardResult(rewardType: Int, giftInfo: BxGiftInfo, result: BxCoinAwardBean?) {
        AppMethodBeat.i(46591);
        updateLocalBalance(giftInfo.currencyType, result)
        rewardResultLiveData.setValue(RewardResult(giftInfo, result, null))
        AppMethodBeat.o(46591);
    }
}
