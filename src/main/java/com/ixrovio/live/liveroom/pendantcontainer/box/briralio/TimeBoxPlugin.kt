/*
 * Exposes bridge methods that scripts call to drive a timed gift box panel in a live room. The
 * gift, chat, setting and box methods each turn their arguments into a coded TimeBoxPanelEvent
 * posted on LiveHelper. The noble experience card path is a chain: a goods check request, a
 * confirmation dialog on the current activity, then a purchase request whose reply shows a toast
 * or a reason dialog. Both requests are held in one shared CompositeDisposable, which their
 * callbacks clear and teardown disposes.
 */
package com.ixrovio.live.liveroom.pendantcontainer.box.briralio

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSObject
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.NobleExperienceCardInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GoodsCheckInfoBean
import com.ixrovio.live.liveroom.giftcontainer.gift.view.NobleReasonDialog
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.app.AppLifecycleManager

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo

import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

/**
 * Registered with Briralio under the bridge name TimeBoxBridges, which scripts use to reach the
 * methods below.
 */
@DoricPlugin(name = "TimeBoxBridges")
class TimeBoxPlugin constructor(briralioContext: DoricContext?) : DoricJavaPlugin(briralioContext) {
    /**
     * Shared by both network chains and by teardown; clear() disposes every subscription held
     * here, so one request's callback also ends any other request still pending.
     */
    private val disposable = CompositeDisposable()

    /**
     * After dispose(), any later addTo on this composite disposes the new subscription at once, so
     * replies that arrive after teardown are not delivered.
     */
    override fun onTearDown() {
        super.onTearDown()
        disposable.dispose()
    }

    @DoricMethod(name = "sendGift")
    public fun sendGift(argument: JSObject) {
        // Each AppMethodBeat.i call is paired with an o call carrying the same number at the end
        // of the same block.
        AppMethodBeat.i(57273);
        val giftType = argument.getProperty("giftType").asNumber().toInt()

        // giftId is passed on as the string form of the JS value here, while useNobleExpCard reads
        // its giftId as a number.
        val giftId = argument.getProperty("giftId").toString()
        val giftCount = argument.getProperty("giftCount").asNumber().toInt()
        val bundle = Bundle()
        bundle.putInt("giftType", giftType)
        bundle.putString("giftId", giftId)
        bundle.putInt("giftCount", giftCount)
        // Numbers are truncated by toInt, so a script value of 2.9 is posted as 2.
        LiveHelper.postEvent(LiveEvent.TimeBoxPanelEvent(1, bundle))
        AppMethodBeat.o(57273);
    }

    @DoricMethod(name = "startChat")
    public fun startChat() {
        AppMethodBeat.i(57274);
        // Posts code 2 with a payload of 0.
        LiveHelper.postEvent(LiveEvent.TimeBoxPanelEvent(2, 0))
        AppMethodBeat.o(57274);
    }

    @DoricMethod(name = "settingChanged")
    public fun settingChanged(argument: JSObject) {
        AppMethodBeat.i(57275);
        val value = argument.getProperty("isHidden").asBoolean().value()
        // The payload is the raw isHidden boolean from the script.
        LiveHelper.postEvent(LiveEvent.TimeBoxPanelEvent(13, value))
        AppMethodBeat.o(57275);
    }

    @DoricMethod(name = "receivedGift")
    public fun receivedGift(argument: JSObject) {
        AppMethodBeat.i(57276);
        val boxId = argument.getProperty("boxId").toString()
        LiveHelper.postEvent(LiveEvent.TimeBoxPanelEvent(14, boxId))
        AppMethodBeat.o(57276);
    }

    @DoricMethod(name = "useNobleExpCard")
    public fun useNobleExpCard(argument: JSObject, promise: DoricPromise) {
        AppMethodBeat.i(57277);
        // All three properties are read before any request, so each must be present in the script
        // argument.
        val giftId = argument.getProperty("giftId").asNumber().toInt()
        val type = argument.getProperty("type").asNumber().toInt()
        val hasSeenNobleDesc = argument.getProperty("hasSeenNobleDesc").asBoolean().value()
        // Returns before the requests finish; the promise is never resolved or rejected here.
        useNobilityCar(giftId, type, hasSeenNobleDesc)
        AppMethodBeat.o(57277);

    }

    private fun useNobilityCar(giftId: Int, type: Int, hasSeenNobleDesc: Boolean) {
        AppMethodBeat.i(57278);
        // The callback runs after the check reply; a null bean shows nothing.
        checkExperienceCard(giftId, type) {
            AppMethodBeat.i(57270);
            it?.let { bean ->
                val sureTip = if (bean.layoutType == 2) "我知道了" else "确认"
                // With no current activity, the check result is dropped and no dialog appears.
                AppLifecycleManager.getInstance().currentActivity?.let { context ->
                    LuxAlertDialog.Builder(context)
                        .setMessage(bean.confirmText)
                        .setNegativeButton(if (bean.layoutType == 1) "取消" else "", null)
                        .setPositiveButton(sureTip) { dialog, which ->
                            AppMethodBeat.i(57268);
                            // Only isValid() == 1 leads on to the purchase; any other value closes
                            // the dialog and stops the chain.
                            if (bean.isValid() == 1) {
                                useNobleExperienceCard(giftId, type, hasSeenNobleDesc)
                            } else {
                                dialog.dismiss()
                            }
                            // The click is reported to the tracker on both branches.
                            AutoTrackerHelper.onDialogClick(dialog, which);
                            AppMethodBeat.o(57268);
                        }
                        .show()
                }
            }
            AppMethodBeat.o(57270);
        }.addTo(disposable)
        AppMethodBeat.o(57278);
    }

    private fun useNobleExperienceCard(giftId: Int, type: Int, hasSeenNobleDesc: Boolean) {
        AppMethodBeat.i(57279);
        val context = AppLifecycleManager.getInstance().currentActivity
        // The reason dialog needs supportFragmentManager, so on any other activity type the
        // purchase request is not sent at all.
        if (context is FragmentActivity) {
            useExperienceCard(giftId, type) { response ->
                AppMethodBeat.i(57272);
                // A caller that has already seen the noble description gets only a toast.
                // Otherwise the reason dialog is built from the reply, and a null reply shows
                // nothing.
                if (hasSeenNobleDesc) {
                    LuxToast.show("使用成功")
                } else {
                    response?.let { NobleReasonDialog.newInstance(it).show(context.supportFragmentManager, null) }
                }
                AppMethodBeat.o(57272);
            }.addTo(disposable)
        }
        AppMethodBeat.o(57279);
    }

    private fun useExperienceCard(
        giftId: Int,
        type: Int,
        callback: (NobleExperienceCardInfo?) -> Unit
    ): Disposable {
        AppMethodBeat.i(57280);
        // The second argument is fixed at 1, and the room id comes from the shared LiveRepository
        // at call time.
        val disposable = LiveApi.buyNobleExperienceCard(
            giftId,
            1,
            type,
            LiveRepository.sharedInstance.liveRoomId
        )
            .subscribeWith(object : XxqResultSubscriber<NobleExperienceCardInfo>() {
                override fun onSuccesses(response: NobleExperienceCardInfo?) {
                    AppMethodBeat.i(57265);
                    super.onSuccesses(response)
                    // The reply may be null; the callback must handle that.
                    callback(response)
                    AppMethodBeat.o(57265);
                }

                override fun onFailure(reason: String) {
                    AppMethodBeat.i(57267);
                    super.onFailure(reason)
                    // On failure the callback is never called, and the whole shared composite is
                    // cleared.
                    this@TimeBoxPlugin.disposable.clear()
                    AppMethodBeat.o(57267);
                }
            })
        AppMethodBeat.o(57280);
        // Returned so the caller adds it to the shared composite.
        return disposable
    }

    private fun checkExperienceCard(
        giftId: Int,
        type: Int,
        callback: (GoodsCheckInfoBean?) -> Unit
    ): Disposable {
        AppMethodBeat.i(57281);
        val disposable = LiveApi.checkGoodsInfo(
            giftId,
            1,
            type,
            LiveRepository.sharedInstance.liveRoomId
        )
            .subscribeWith(object : XxqResultSubscriber<GoodsCheckInfoBean>() {
                override fun onSuccesses(response: GoodsCheckInfoBean?) {
                    AppMethodBeat.i(57263);
                    super.onSuccesses(response)
                    // The callback runs first, so the confirmation dialog is built before the
                    // composite is cleared.
                    callback(response)
                    // Clearing here disposes this check subscription. The purchase request is only
                    // subscribed later, after the dialog click, so this clear does not cancel it.
                    this@TimeBoxPlugin.disposable.clear()
                    AppMethodBeat.o(57263);
                }

                override fun onFailure(reason: String) {
                    AppMethodBeat.i(57264);
                    super.onFailure(reason)
                    // A failed check clears the composite and leaves the callback uncalled, so no
                    // dialog is shown.
                    this@TimeBoxPlugin.disposable.clear()
                    AppMethodBeat.o(57264);
                }
            })
        AppMethodBeat.o(57281);
        return disposable
    }
}
