/*
 * Runs the first-recharge payment flow for a live room component and relays payment state and
 * balance changes as live events. onCreate registers the component with PaySubject as both state
 * and balance observer, and onDestroy removes both and resets the pay manager, so these two calls
 * bracket its life. A FirstRechargePayEvent either starts a login or launches a payment. On
 * success the payment shows a toast, reloads the user's info and reports result code 1 through
 * onReceiver. Every method except onChangeOrientation first checks PatchDispatcher and skips its
 * body when the result reports isSupported.
 */
package com.ixrovio.live.liveroom.activitycontainer.recharge

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.entity.GiftPanelState
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.pay.PaySubject
import com.velvatra.pay.XxqPayManager
import com.velvatra.pay.api.model.AccountBalance
import com.velvatra.pay.api.model.PayParams
import com.velvatra.pay.listener.BalanceObserver
import com.velvatra.pay.listener.PayCallBack
import com.velvatra.pay.listener.PayStateObserver
import com.velvatra.util.app.AppLifecycleManager

class XYZRechargeComponent : BaseComponent(), BalanceObserver, PayStateObserver {

    override fun onCreate() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2767, 0).isSupported) {
            return
        }
        AppMethodBeat.i(11908)
        super.onCreate()
        PaySubject.instance.apply {
            addStateObserver(this@XYZRechargeComponent)
            addBalanceObserver(this@XYZRechargeComponent)
        }
        AppMethodBeat.o(11908)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2767, 1).isSupported) {
            return
        }
        AppMethodBeat.i(11909)
        super.onDestroy()
        PaySubject.instance.apply {
            removeBalanceObserver(this@XYZRechargeComponent)
            removeStateObserver(this@XYZRechargeComponent)
        }
        // The pay manager is reset only here, after both observer registrations have been removed.
        XxqPayManager.instance.reset()
        AppMethodBeat.o(11909)
    }


    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 2767, 2).isSupported) {
            return
        }
        AppMethodBeat.i(11910)
        super.onReceiveEvent(event)
        // super.onReceiveEvent sees every event; only the two event types below get extra handling
        // here.
        when (event) {
            is LiveEvent.FirstRechargePayEvent -> {
                // Not logged in: ask for login instead of paying
                if (!AccountService.getInstance().isLogin) {
                    AccountService.getInstance().login()
                    // No payment is started on this path, so a new FirstRechargePayEvent is needed
                    // after the user logs in.
                    AppMethodBeat.o(11910)
                    return
                }
                actionRecharge(event)
            }

            is LiveEvent.RechargeHintEvent -> {
                // For the hint event only a login check is made; nothing else happens here.
                RouterUtils.checkLogin()
            }
            else -> {}
        }
        AppMethodBeat.o(11910)
    }

    private fun actionRecharge(event: LiveEvent.FirstRechargePayEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 2767, 3).isSupported) {
            return
        }
        AppMethodBeat.i(11911)
        // The activity is looked up at every call rather than held by the component. setEnabled
        // takes whether the gift panel is showing at the moment the payment starts.
        val activity = AppLifecycleManager.getInstance().currentActivity
        val params = PayParams.Builder()
                .setPayChannel(event.channel)
                .setBizType("DIAMOND_RECHARGE")
                .setPayAmount(event.price)
                .setMode(2)
                .setEnabled(checkUpdateBalance())
                .build()

        val instance = XxqPayManager.instance
        instance.pay(activity, params, object : PayCallBack {
            // Failure gets no handling beyond tracing: no toast, no user refresh and no
            // RechargeStateEvent from this callback.
            override fun onPayFailed(code: Int, throwable: Throwable) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(code, throwable), this, false, 2765, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(11807)
                AppMethodBeat.o(11807)
            }

            override fun onPaySuccess() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2765, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(11808)
                LuxToast.showShortRes(R.string.live_recharge_success)
                // The user info reload is started before the state event is posted, and
                // onReceiver(1) then posts RechargeStateEvent with code 1.
                refreshUserInfo()
                onReceiver(1)
                AppMethodBeat.o(11808)
            }
        })
        AppMethodBeat.o(11911)
    }

    private fun checkUpdateBalance(): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2767, 4)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(11912)
        // When acquire finds no GiftPanelState, the safe call yields null before booleanOrFalse is
        // applied.
        val state = acquire(GiftPanelState::class.java)
        val update = state?.panelShowing.booleanOrFalse()
        AppMethodBeat.o(11912)
        return update
    }

    private fun refreshUserInfo() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2767, 5).isSupported) {
            return
        }
        AppMethodBeat.i(11913)
        // The subscription is passed to addToComposite. RefreshUserInfoSubscriber writes a
        // successful result into AccountService.
        LiveApi.getCurrentUserInfo().subscribeWith(RefreshUserInfoSubscriber()).addToComposite()
        AppMethodBeat.o(11913)
    }

    /**
     * The room hooks for reset, enter, exit and refresh do nothing beyond the patch check and
     * tracing, and onChangeOrientation has an empty body.
     */
    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 2767, 6).isSupported) {
            return
        }
        AppMethodBeat.i(11914)
        AppMethodBeat.o(11914)
    }

    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 2767, 7).isSupported) {
            return
        }
        AppMethodBeat.i(11915)
        AppMethodBeat.o(11915)
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 2767, 8).isSupported) {
            return
        }
        AppMethodBeat.i(11916)
        AppMethodBeat.o(11916)
    }

    override fun onChangeOrientation(isVertical: Boolean) {}


    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type, roomType, liveType), this, false, 2767, 9).isSupported) {
            return
        }
        AppMethodBeat.i(11917)
        AppMethodBeat.o(11917)
    }

    override fun onReceiver(resultCode: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(resultCode), this, false, 2767, 10).isSupported) {
            return
        }
        AppMethodBeat.i(11918)
        // Relays the result code unchanged as a RechargeStateEvent; the payment success path
        // passes 1.
        postEvent(LiveEvent.RechargeStateEvent(resultCode))
        AppMethodBeat.o(11918)
    }

    override fun onUpdateBalance(balance: AccountBalance) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(balance), this, false, 2767, 11).isSupported) {
            return
        }
        AppMethodBeat.i(11919)
        // Only diamondAmount is taken from the balance when the update event is posted.
        postEvent(LiveEvent.RechargeUpdateDiamond(balance.diamondAmount))
        AppMethodBeat.o(11919)
    }
}
