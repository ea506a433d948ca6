/*
 * Keeps a live room's activity-parts banner view in step with the room lifecycle, bus events and
 * room messages. A room refresh, a RefreshPartsEvent or a SpringFestivalActMessage without toUid
 * each call updateParts. updateParts fetches LivePartsInfo for the room id held in LiveRepository
 * and passes a successful result to setPartsData. setPartsData hides the view when there are no
 * banners; otherwise it makes the view visible, fades it in if it was hidden, and hands it the
 * data.
 */
package com.ixrovio.live.liveroom.activitycontainer.activityparts

import android.text.TextUtils
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.SpringFestivalActMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.activitycontainer.activityparts.view.PartsView
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.LivePartsInfo
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher

class XYZActivityPartsComponent : BaseComponent() {
    /**
     * Shared by every handler through safe calls, so each handler does nothing while it is null,
     * as after onDestroy.
     */
    private var partsView: PartsView? = null

    override fun onRoomReset(type: WhereType) {
        // Each method opens with this guard: when the dispatch result reports isSupported, the
        // method returns at once and skips its body.
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 2737, 0).isSupported) {
            return
        }

        AppMethodBeat.i(10557)
        partsView?.reset()
        AppMethodBeat.o(10557)
    }

    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 2737, 1).isSupported) {
            return
        }

        AppMethodBeat.i(10558)
        AppMethodBeat.o(10558)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type, roomType, liveType), this, false, 2737, 2).isSupported) {
            return
        }

        AppMethodBeat.i(10559)
        // The view is reset before the request and is refilled only when updateParts succeeds.
        partsView?.reset()
        updateParts(LiveRepository.sharedInstance.liveRoomId)
        AppMethodBeat.o(10559)
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(type), this, false, 2737, 3).isSupported) {
            return
        }

        AppMethodBeat.i(10560)
        // On exit the view is stopped but kept; onDestroy also clears the reference.
        partsView?.stop()
        AppMethodBeat.o(10560)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2737, 4).isSupported) {
            return
        }

        AppMethodBeat.i(10562)
        super.onDestroy()
        // Stopped before the field is cleared, since afterwards the safe call could no longer
        // reach it.
        partsView?.stop()
        partsView = null
        AppMethodBeat.o(10562)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 2737, 5).isSupported) {
            return
        }

        AppMethodBeat.i(10564)
        when (event) {
            is LiveEvent.RefreshPartsEvent -> {
                updateParts(LiveRepository.sharedInstance.liveRoomId)
            }

            is LiveEvent.KeyboardEvent -> {
                // Keyboard and control panel events both pass their visible flag to setHidden, so
                // an opening keyboard (visible = true) calls setHidden(true).
                partsView?.setHidden(event.visible)
            }

            is LiveEvent.ControlPanelEvent -> {
                partsView?.setHidden(event.visible)
            }

            is LiveEvent.BannerScrollEvent -> {
                partsView?.startBannerAutoPlay()
            }

            is LiveEvent.RankChangeEvent -> {
                partsView?.updateH5Url(event.jumpUrl)
            }
            else -> {}
        }
        AppMethodBeat.o(10564)
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 2737, 6).isSupported) {
            return
        }

        AppMethodBeat.i(10566)
        when (message) {
            is SpringFestivalActMessage -> {
                // TextUtils.isEmpty is true for null or an empty string. Only such messages, which
                // the inline note marks as public-screen ones, trigger a refetch.
                if (TextUtils.isEmpty(message.toUid)) {//公屏消息
                    updateParts(LiveRepository.sharedInstance.liveRoomId)
                }
            }
        }
        AppMethodBeat.o(10566)
    }


    override fun onChangeOrientation(isVertical: Boolean) {
    }


    private fun updateParts(liveRoomId: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(liveRoomId), this, false, 2737, 7).isSupported) {
            return
        }

        AppMethodBeat.i(10568)
        // Only the success callback is overridden; the subscription is registered through
        // addToComposite.
        LiveApi.getLiveParts(liveRoomId)
            .subscribeWith(object : XxqResultSubscriber<LivePartsInfo>() {
                override fun onSuccesses(info: LivePartsInfo?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(info), this, false, 2736, 0).isSupported) {
                        return
                    }

                    AppMethodBeat.i(10543)
                    setPartsData(info)
                    AppMethodBeat.o(10543)
                }
            }).addToComposite()
        AppMethodBeat.o(10568)
    }

    private fun setPartsData(partsInfo: LivePartsInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(partsInfo), this, false, 2737, 8).isSupported) {
            return
        }

        AppMethodBeat.i(10570)
        // A null response or a null or empty partsBannerList hides the view. hidePartsView also
        // zeroes alpha, so a later show fades in from 0. The AppMethodBeat pair is closed before
        // the early return.
        if (partsInfo == null || partsInfo.partsBannerList.isNullOrEmpty()) {
            partsView?.visibility = View.GONE
            hidePartsView()
            AppMethodBeat.o(10570)
            return
        }
        // The fade runs only on a transition: a second response while the view is already visible
        // skips showPartsView and just calls setData.
        if (partsView == null || partsView?.visibility != View.VISIBLE) {
            showPartsView()
        }
        partsView?.visibility = View.VISIBLE
        partsView?.setData(partsInfo)
        AppMethodBeat.o(10570)
    }

    private fun showPartsView() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2737, 9).isSupported) {
            return
        }

        AppMethodBeat.i(10572)
        if (!LiveRepository.sharedInstance.isLiveRoomActivity(context)) {
            AppMethodBeat.o(10572)
            return
        }
        // This runs before setPartsData marks the view VISIBLE, so alpha is reset to 0 and any
        // running animation is cancelled here. The fade to 1.0 is posted to the view's queue
        // instead of started inline, so on the main thread it runs after the view is visible and
        // has its data.
        hidePartsView()
        partsView?.post {
            if (PatchDispatcher.dispatch(arrayOf(), this, false, 2735, 0).isSupported) {
                return@post
            }

            AppMethodBeat.i(10499)
            partsView?.apply {
                animate()?.also {
                    it.alpha(1.0f)?.start()
                }
            }
            AppMethodBeat.o(10499)
        }
        AppMethodBeat.o(10572)
    }

    private fun hidePartsView() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 2737, 10).isSupported) {
            return
        }

        AppMethodBeat.i(10575)
        if (!LiveRepository.sharedInstance.isLiveRoomActivity(context)) {
            AppMethodBeat.o(10575)
            return
        }
        // Cancelling the pending animation keeps an earlier fade-in from raising alpha again.
        partsView?.alpha = 0f
        partsView?.animate()?.also {
            it.cancel()
        }
        AppMethodBeat.o(10575)
    }
}
