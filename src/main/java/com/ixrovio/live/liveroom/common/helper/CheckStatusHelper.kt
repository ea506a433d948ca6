/*
 * Keeps one shared instance that, when asked, checks whether the user is still marked as sitting
 * on an accompany seat and, if so, asks the server for wake-up info and may offer a dialog to go
 * back. checkOnSeat reads the current activity, the float window state and the stored seat flag
 * before the request, and the response handler uses those captured values. Each request's
 * Disposable goes into a shared CompositeDisposable through addToComposite, so clear() can cancel
 * requests still in flight. Every method first calls PatchDispatcher and, when it reports the call
 * as supported, returns its result instead of running the body.
 */
package com.ixrovio.live.liveroom.common.helper

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.live.liveroom.LiveRoomActivity
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.WakeUpBean
import com.ixrovio.live.liveroom.common.floatwindow.FloatWindowHelper
import com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract.PlayWithBackDialog
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.app.AppLifecycleManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.LazyThreadSafetyMode

class CheckStatusHelper private constructor() {

    /**
     * Holds the subscriptions started by checkOnSeat and any passed to addToComposite; clear()
     * disposes them but keeps the container usable for later additions.
     */
    private val disposables: CompositeDisposable

    init {
        AppMethodBeat.i(31765)
        disposables = CompositeDisposable()
        AppMethodBeat.o(31765)
    }

    companion object {
        /**
         * SYNCHRONIZED lazy builds the instance at most once, even when getInstance is called from
         * several threads at the same time.
         */
        private val instanceLazy =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CheckStatusHelper() }

        fun getInstance(): CheckStatusHelper {
            val result = PatchDispatcher.dispatch(
                arrayOf<Any>(), this, false,
                3462, 0
            )
            if (result.isSupported) {
                return result.result as CheckStatusHelper
            }
            AppMethodBeat.i(31712)
            val checkStatusHelper = instanceLazy.value
            AppMethodBeat.o(31712)
            return checkStatusHelper
        }
    }

    /**
     * Returns the same disposable it was given, so a caller can add and keep the reference in one
     * expression.
     */
    fun addToComposite(disposable: Disposable): Disposable {
        val result = PatchDispatcher.dispatch(
            arrayOf<Any>(disposable), this, false,
            3464, 0
        )
        if (result.isSupported) {
            return result.result as Disposable
        }
        AppMethodBeat.i(31761)
        disposables.add(disposable)
        AppMethodBeat.o(31761)
        return disposable
    }

    /**
     * Asks the server whether the user is still on an accompany seat and,
     * outside the live room, offers a dialog to go back.
     */
    fun checkOnSeat() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(), this, false,
                3464, 1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(31762)
        // Captured now rather than in the callback, so the dialog targets the activity that was
        // current when the check started, even if the user has moved on by the time the response
        // arrives.
        val activity: Activity? = AppLifecycleManager.getInstance().getCurrentActivity()
        val isShowing = FloatWindowHelper.getInstance().isWindowShowing
        val hasOnSeat = LivePreference.getInstance().isOnAccompanySeat()
        // With no stored seat flag, or with the float window already showing, no request is made
        // and nothing else happens.
        if (hasOnSeat && !isShowing) {
            val disposable = LiveApiNew.getWakeUpInfo("ACCOMPANY_SEAT")
                .subscribeWith(object : XxqResultSubscriber<WakeUpBean>() {

                    override fun onSuccesses(result: WakeUpBean?) {
                        AppMethodBeat.i(31724)
                        handleWakeUp(result)
                        AppMethodBeat.o(31724)
                    }

                    // Left empty, so messages the subscriber would show as a toast are not
                    // displayed.
                    override fun showToast(msg: String?) {
                        // ignore
                    }

                    fun handleWakeUp(wakeUpBean: WakeUpBean?) {
                        if (PatchDispatcher.dispatch(
                                arrayOf<Any?>(wakeUpBean), this, false,
                                3463, 0
                            ).isSupported
                        ) {
                            return
                        }
                        AppMethodBeat.i(31723)
                        // The two captured flags were already true to reach this point, so in
                        // practice only a null response stops the handling here.
                        if (wakeUpBean != null && hasOnSeat && !isShowing) {
                            // When the flag is not true per booleanOrFalse, the stored seat flag
                            // is cleared, so later checkOnSeat calls skip the request until
                            // something sets it again.
                            if (!wakeUpBean.accompanySeatUp.booleanOrFalse()) {
                                // 被下麦
                                LivePreference.getInstance().setOnAccompanySeat(false)
                            }
                            // The dialog is shown only over a FragmentActivity that is not the
                            // live room itself, and only when the response carries a room; this
                            // runs after the flag may have been cleared above.
                            if (activity is FragmentActivity && activity !is LiveRoomActivity) {
                                if (wakeUpBean.liveRoomVO != null) {
                                    PlayWithBackDialog.newInstance(wakeUpBean).show2(activity.supportFragmentManager)
                                }
                            }
                        }
                        AppMethodBeat.o(31723)
                    }

                })

            // Kept so that clear() can cancel the request before its response reaches
            // handleWakeUp.
            addToComposite(disposable)
        }
        AppMethodBeat.o(31762)
    }

    fun clear() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(), this, false,
                3464, 2
            ).isSupported
        ) {
            return
        }

        AppMethodBeat.i(31763)
        disposables.clear()
        AppMethodBeat.o(31763)
    }
}
