/*
 * Drives the non-contract play-with seat panel: it redraws the seat row and the go-on-mic button
 * from three shared stores, and runs the go-on-mic, payment, mic-permission and seat-management
 * requests. On an INIT refresh, data flows from observe(NonContractMyInfo/SeatInfo/SeatInfoList)
 * observers into the view builders, which find their views through getPlayWithPanel. The seat-up
 * flow is ordered: checkPermission logs in, occupies a paid seat and asks to confirm, then checks
 * the microphone and identity; only after that does upSeat pick the free or paid request.
 * Successful requests write back through observe(...).update or by mutating acquire(...) results
 * in place, so the observers redraw the panel.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.bx.soraka.trace.core.AppMethodBeat
import com.tbruyelle.rxpermissions2.RxPermissions
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isLiveUser
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.userinfo.bean.IdentityAuthInfo
import com.ixrovio.live.liveroom.common.data.bean.OccupyResult
import com.ixrovio.live.liveroom.common.data.bean.RTCInfo
import com.ixrovio.live.liveroom.common.data.bean.SeatUpData
import com.ixrovio.live.liveroom.common.entity.NonContractMyInfo
import com.ixrovio.live.liveroom.common.entity.NonContractPanelInfo
import com.ixrovio.live.liveroom.common.entity.PlayWithLinkState
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.ixrovio.live.liveroom.common.entity.SeatInfoList
import com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract.micoperation.AdjustVolumePanel
import com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract.micoperation.ManageMicOperationDialog
import com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract.micoperation.VoiceBeautifyPanel
import com.ixrovio.live.liveroom.pendantcontainer.playwith.view.NotContractSeatView
import com.ixrovio.live.pages.api.bean.res.UserVolumeInfo
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.util.ConvertUtils
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.ResourceUtil
import com.elralix.net.bean.ResponseResult
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.commonlib.utils.log.LogUtil
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.pattern.IObserver
import com.velvatra.pattern.Setter
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.rx.SimpleObserver

import org.apache.commons.lang3.math.NumberUtils

/**
 * The three observer fields and the cached panel are the only per-instance state; the seat,
 * my-info and panel-price data live in the stores reached through observe and acquire.
 */
class XYZNonContractSeatOperationComponent : BaseComponent() {

    /**
     * The observer objects are kept so that releaseObserver can remove the exact instances it
     * added; the fields are null before the first INIT refresh and after a release.
     */
    private var myInfoObs: IObserver<NonContractMyInfo>? = null

    private var seatInfoObs: IObserver<SeatInfo>? = null

    private var seatInfoListObs: IObserver<SeatInfoList>? = null

    /**
     * Set by getPlayWithPanel in the non-pendant style, either from inflating the ViewStub or from
     * looking up R.id.playWithPanelView; it is reused on later calls instead of being looked up
     * again.
     */
    private var playWithPanelView: PlayWithPanelView? = null

    /**
     * Reads through adjustVolumePanelDelegate, so one AdjustVolumePanel is created on first use
     * and shown again for every later volume adjustment.
     */
    private val adjustVolumePanel: AdjustVolumePanel
        get() {
            // When PatchDispatcher.dispatch reports isSupported, the method returns at once,
            // handing back the dispatcher's result where a value is expected; nearly every method
            // and callback below opens with this guard.
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5874, 0)
            if (result.isSupported) {
                return result.result as AdjustVolumePanel
            }
            // AppMethodBeat.i and AppMethodBeat.o bracket each body with the same id; any early
            // return between them calls o first, as showOperationSheet and getPlayWithPanel do.
            AppMethodBeat.i(57831)
            val v = adjustVolumePanelDelegate.value
            AppMethodBeat.o(57831)
            return v
        }
    /**
     * The Kotlin lazy default is synchronized, so the panel is built once even if the getter is
     * first hit from two threads.
     */
    private val adjustVolumePanelDelegate = lazy { AdjustVolumePanel() }

    /**
     * Builds the three observers and adds them to their stores; it runs only from onRoomRefresh
     * with RefreshType.INIT. Because releaseObserver removes only the instances currently held in
     * the fields, a new registration has to follow a release, or the earlier observers stay
     * attached.
     */
    private fun initObserver() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5874, 1).isSupported) {
            return
        }
        AppMethodBeat.i(57832)
        seatInfoListObs = object : IObserver<SeatInfoList> {
            override fun onChange(data: SeatInfoList?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 5832, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(57759)
                // A null list is ignored and the existing seat views stay; a non-null list
                // rebuilds the whole row.
                if (data != null) {
                    updateSeatListSection(data.list)
                }
                AppMethodBeat.o(57759)
            }
        }
        seatInfoObs = object : IObserver<SeatInfo> {
            override fun onChange(data: SeatInfo?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 5833, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(57761)
                // A single changed seat rebinds only its tagged view, which is cheaper than
                // rebuilding the row.
                data?.let { updateSeatItemView(it) }
                AppMethodBeat.o(57761)
            }
        }
        // A change to my info redraws only the apply-mic button area, not the seat row.
        myInfoObs = object : IObserver<NonContractMyInfo> {
            override fun onChange(data: NonContractMyInfo?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 5834, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(57763)
                data?.let { updateUpSeatSection(it) }
                AppMethodBeat.o(57763)
            }
        }
        observe(NonContractMyInfo::class.java).addObserver(myInfoObs)
        observe(SeatInfo::class.java).addObserver(seatInfoObs)
        observe(SeatInfoList::class.java).addObserver(seatInfoListObs)
        AppMethodBeat.o(57832)
    }

    private fun releaseObserver() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5874, 2).isSupported) {
            return
        }
        AppMethodBeat.i(57833)
        // Each observer is removed from its store, then its field is set to null, so calling this
        // again from both onRoomExit and onDestroy finds null fields and does nothing.
        myInfoObs?.let { observe(NonContractMyInfo::class.java).removeObserver(it) }
        myInfoObs = null
        seatInfoObs?.let { observe(SeatInfo::class.java).removeObserver(it) }
        seatInfoObs = null
        seatInfoListObs?.let { observe(SeatInfoList::class.java).removeObserver(it) }
        seatInfoListObs = null
        AppMethodBeat.o(57833)
    }

    //更新麦位列表UI,主要是麦位）
    private fun updateSeatListSection(data: ArrayList<SeatInfo>) {
        // Rebuilds the row from scratch: it removes the old views, then inflates one
        // NotContractSeatView per seat in list order and tags each with its seatId, so
        // updateSeatItemVoice and updateSeatItemView can later find it with findViewWithTag.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 5874, 3).isSupported) {
            return
        }
        AppMethodBeat.i(57834)
        // The panel can be null, for example when no PlayWithSeatsInCamDialog is stored in pendant
        // style; seat views are then still inflated, but addView on the null layout adds nothing.
        val llSeatLayout = getPlayWithPanel()?.findViewById<LinearLayout>(R.id.llSeatLayout)
        llSeatLayout?.removeAllViews()
        // With no context, nothing is inflated, so the row stays empty after removeAllViews.
        context?.let { context ->
            data.forEachIndexed { index, seatInfo ->
                convertMicState(seatInfo)
                val seatView =
                    LayoutInflater.from(context).inflate(R.layout.live_view_seat_item, null, false) as NotContractSeatView?
                seatView?.apply {
                    bindSeatInfo(seatInfo)
                    tag = seatInfo.seatId
                    llSeatLayout?.let { layout ->
                        setOnClickListener(SeatListItemClickListener(index, context, this@XYZNonContractSeatOperationComponent, data, layout))
                    }
                }
                addSeatView(seatView, index, llSeatLayout)
            }
        }

        // One layout pass and redraw after the whole batch, rather than one per added view.
        llSeatLayout?.requestLayout()
        llSeatLayout?.invalidate()
        AppMethodBeat.o(57834)
    }

    private fun addSeatView(seatView: View?, index: Int, llSeatLayout: ViewGroup?) {
        // Pendant style scales each seat up, gives it a 12dp top margin and spaces four seats
        // evenly across the screen width; the other style adds the view with the layout's default
        // params.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(seatView, index, llSeatLayout), this, false, 5874, 4).isSupported) {
            return
        }
        AppMethodBeat.i(57835)
        if (shouldShowPendantStyle()) {
            // 13/11 is about 1.18; scaling is a draw-time transform and does not change
            // measuredWidth, so the spacing below uses the unscaled width.
            seatView?.scaleX = 13f / 11
            seatView?.scaleY = 13f / 11
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // A measure spec of 0 is size 0 in UNSPECIFIED mode, so the view reports its natural
            // size, which the margin formula needs before the view is attached.
            seatView?.measure(0, 0)
            if (index != 0) {
                // The first seat gets no start margin and each later seat gets one third of the
                // space left over. Example: a 1080px screen, 32dp = 96px at density 3 and seats
                // 200px wide give (1080 - 96 - 800) / 3 = 61px. If four seats are wider than the
                // space, the margin turns negative and the seats overlap.
                params.marginStart = (
                        LuxScreenUtil.getScreenWidth() - LuxScreenUtil.dp2px(32f) - (seatView?.measuredWidth
                            ?: 0) * 4
                        ) / 3
            }
            params.topMargin = LuxScreenUtil.dp2px(12f)
            llSeatLayout?.addView(seatView, params as ViewGroup.LayoutParams)
        } else {
            llSeatLayout?.addView(seatView)
        }
        AppMethodBeat.o(57835)
    }

    private fun updateUpSeatSection(data: NonContractMyInfo) {
        // The cost label is hidden first and shown again only in the paid, not-on-seat branch, so
        // a stale price never stays visible after the state changes.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 5874, 5).isSupported) {
            return
        }
        AppMethodBeat.i(57836)
        val tvApplyMicText = getPlayWithPanel()?.findViewById<TextView>(R.id.tvApplyMicTip)
        val tvCost = getPlayWithPanel()?.findViewById<TextView>(R.id.tvCost)
        val llApplyMic = getPlayWithPanel()?.findViewById<LinearLayout>(R.id.llApplyMic)
        tvCost?.visibility = View.GONE
        // While the seat is active, gameState chooses the label. With 1 the button is dimmed to
        // half alpha and reads "wait for the host to choose"; with 2 it reads "end the team"; any
        // other value reads "play with the host".
        if (data.isSeatActive()) {
            when (data.gameState) {
                1 -> {
                    llApplyMic?.alpha = 0.5f
                    tvApplyMicText?.text = "请等待主播选择"
                }
                2 -> {
                    tvApplyMicText?.text = "结束组队"
                    llApplyMic?.alpha = 1f
                }
                else -> {
                    llApplyMic?.alpha = 1f
                    tvApplyMicText?.text = "和主播一起玩"
                }
            }

        } else {
            llApplyMic?.alpha = 1f
            // A missing NonContractPanelInfo counts as price 0. Example: price 0 shows "go on mic
            // for free" with no cost label; price 30 shows "go on mic" and the
            // live_up_mic_seat_price string formatted with 30.
            val seatPrice = acquire(NonContractPanelInfo::class.java)?.seatPrice ?: 0
            if (seatPrice == 0) {
                tvApplyMicText?.text = "免费上麦"
            } else {
                tvApplyMicText?.text = "上麦"
                tvCost?.visibility = View.VISIBLE
                tvCost?.text = ResourceUtil.getString(R.string.live_up_mic_seat_price, seatPrice)
            }
        }
        // The button background is reloaded at 200x24dp on every my-info change, along with a
        // fresh click listener that carries the latest data.
        ImageLoaderNew.loadViewBackground(R.drawable.live_accompany_play_btn, llApplyMic, LuxScreenUtil.dp2px(200f), LuxScreenUtil.dp2px(24f))
        llApplyMic?.setOnClickListener(UpSeatClickListener(this, data))
        AppMethodBeat.o(57836)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 5874, 6).isSupported) {
            return
        }
        AppMethodBeat.i(57837)
        // Every branch touches views, so the handling is posted through runOnUiThread whatever
        // thread the event arrives on.
        runOnUiThread {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5841, 0).isSupported) {
                return@runOnUiThread
            }
            AppMethodBeat.i(57776)
            when (event) {
                is LiveEvent.SeatSoundSignEvent -> {
                    // Each seat id refreshes only its own view; an id with no matching tagged view
                    // is skipped by the null-safe call.
                    event.seatIds.forEach {
                        updateSeatItemVoice(it)
                    }
                }
                is LiveEvent.PlayWithStartPlayEvent -> {
                    getPlayWithPanel()?.findViewById<YppImageView>(R.id.ivPlayStartPlay)
                        ?.apply {
                            // The start-play animation is loaded from a raw resource and played
                            // once; the listener is given the image view it drives.
                            setLoopCount(1).setPlayListener(ReceiveEventDrawableListener(this))
                                .loadResource(R.raw.live_seat_start_play)
                        }
                }
                is LiveEvent.BriralioEvent -> {
                    when (event.key) {
                        "XYZBriralioEventAudienceAccInviteDidAgree" -> {
                        }
                        else -> {

                        }
                    }
                }
                is LiveEvent.RechargeStateEvent -> {
                    // The recharge result code is passed on unchanged, so RechargeResultAction can
                    // act on it after any cancel request.
                    rechargeResult(event.resultCode)
                }
                else -> {

                }
            }
            AppMethodBeat.o(57776)
        }

        AppMethodBeat.o(57837)
    }

    /**
     * 充值流程返回后，若仍处于待支付状态则取消本次上麦支付
     */
    private fun rechargeResult(rechargeCode: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(rechargeCode), this, false, 5874, 7).isSupported) {
            return
        }
        AppMethodBeat.i(57838)
        // These are three separate reads of the same store. If no NonContractMyInfo is stored,
        // Kotlin's nullable toString makes seatId the text "null". Only a seatState of exactly 4
        // sends the cancel request; every other state does nothing.
        val payState = acquire(NonContractMyInfo::class.java)?.seatState.intOrZero()
        val tradeNo: String? = acquire(NonContractMyInfo::class.java)?.tradeNo
        val seatId = acquire(NonContractMyInfo::class.java)?.seatId.toString()
        if (payState == 4) {
            upSeatPayCancel(
                seatId,
                tradeNo,
                RechargeResultAction(this, rechargeCode, seatId)
            )
        }
        AppMethodBeat.o(57838)
    }

    /**
     * 只局部刷新对应麦位的说话状态，不整体刷新列表
     */
    private fun updateSeatItemVoice(seatId: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(seatId), this, false, 5874, 8).isSupported) {
            return
        }
        AppMethodBeat.i(57839)
        // refresh() runs only on the view tagged with this seatId; if no such view exists, nothing
        // happens.
        getPlayWithPanel()?.findViewById<LinearLayout>(R.id.llSeatLayout)
            ?.findViewWithTag<NotContractSeatView>(seatId)?.refresh()
        AppMethodBeat.o(57839)
    }

    private fun updateMyInfo(seatInfo: SeatInfo?, rtcInfo: RTCInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(seatInfo, rtcInfo), this, false, 5874, 9).isSupported) {
            return
        }
        AppMethodBeat.i(57840)
        // A null seatInfo leaves my info untouched; otherwise UpdateMyInfoSetter is given the seat
        // and the possibly null RTC info and applied through update, so the my-info observer
        // redraws the button.
        seatInfo?.let { observe(NonContractMyInfo::class.java).update(UpdateMyInfoSetter(it, rtcInfo)) }
        AppMethodBeat.o(57840)
    }

    //上麦流程
    internal fun upSeat(seatId: String = "", riskTraceId: String = "") {
        // Callers are expected to run checkPermission first, because the paid branch reads the
        // tradeNo and seatId that occupySeat stored, not the seatId argument.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(seatId, riskTraceId), this, false, 5874, 10).isSupported) {
            return
        }
        AppMethodBeat.i(57841)
        // On success the server seat is converted and swapped into the cached list. The SeatInfo
        // update and the my-info update happen only when replaceSeat returns true, so with no
        // cached list the toast shows but the panel does not change.
        val successCallback = successCallback@{ it: SeatUpData? ->
            if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 5857, 0).isSupported) {
                return@successCallback
            }
            AppMethodBeat.i(57800)
            LuxToast.show("上麦成功，已开启麦克风")
            val seatInfo = PlayWithConvertUtils.fromAccompanySeat(it?.seatInfo)
            val seatInfoList = acquire(SeatInfoList::class.java)
            if (PlayWithConvertUtils.replaceSeat(
                    seatInfo,
                    seatInfoList?.list
                )
            ) {
                observe(SeatInfo::class.java).update(SeatInfoSetter(seatInfo))
                updateMyInfo(seatInfo, it?.rtcInfo)
            }
            AppMethodBeat.o(57800)
        }
        val failCallback = UpSeatFailCallback(this, seatId)
        // The price decides the endpoint. At 0 the free request goes out with the seatId argument;
        // otherwise the paid request goes out with the values stored by occupySeat plus
        // riskTraceId.
        val seatPrice: Int = acquire(NonContractPanelInfo::class.java)?.seatPrice ?: 0
        if (seatPrice == 0) {
            upSeatFreeReq(
                seatId,
                successCallback,
                failCallback
            )
        } else {
            upSeatPayReq(
                acquire(NonContractMyInfo::class.java)?.seatId.toString(),
                acquire(NonContractMyInfo::class.java)?.tradeNo,
                riskTraceId,
                successCallback,
                failCallback
            )
        }
        AppMethodBeat.o(57841)
    }

    private fun upSeatFreeReq(
        seatId: String = "",
        success: (SeatUpData?) -> Unit,
        fail: (ResponseResult<SeatUpData>) -> Unit
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(seatId, success, fail), this, false, 5874, 11).isSupported) {
            return
        }
        AppMethodBeat.i(57843)
        // The free request sends the current room id and the seat id; the resulting subscription
        // is registered through addToComposite like every other request in this class.
        LiveApiNew.upSeat(
            LiveRepository.sharedInstance.liveRoomId,
            seatId
        )
            .subscribeWith(UpSeatFreeSubscriber(success, true))
            .also { it.addToComposite() }
        AppMethodBeat.o(57843)
    }

    private fun upSeatPayCancel(
        seatId: String?,
        tradeNo: String?,
        callback: () -> Unit = UpSeatPayCancelAction
    ) {
        // With no callback given, as when the pay dialog is cancelled, UpSeatPayCancelAction runs;
        // rechargeResult passes RechargeResultAction instead. A null seatId is sent as an empty
        // string.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(seatId, tradeNo, callback), this, false, 5874, 12).isSupported) {
            return
        }
        AppMethodBeat.i(57845)
        // The cancel path goes through payForSeat with the stored tradeNo and seat id.
        LiveApiNew.payForSeat(
            tradeNo,
            seatId.orEmpty()
        )
            .subscribeWith(UpSeatPayCancelSubscriber(callback, true))
            .also { it.addToComposite() }
        AppMethodBeat.o(57845)
    }

    private fun upSeatPayReq(
        seatId: String?,
        tradeNo: String?,
        riskTraceId: String?,
        success: (SeatUpData?) -> Unit,
        fail: (ResponseResult<SeatUpData>) -> Unit
    ) {
        // A null seatId or riskTraceId is sent as an empty string, while tradeNo is passed on as
        // it is, null included.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(seatId, tradeNo, riskTraceId, success, fail), this, false, 5874, 13).isSupported) {
            return
        }
        AppMethodBeat.i(57847)
        LiveApiNew.upSeatWithRisk(
            tradeNo,
            seatId.orEmpty(),
            riskTraceId.orEmpty()
        )
            .subscribeWith(UpSeatPayReqSubscriber(success, fail, true))
            .also { it.addToComposite() }
        AppMethodBeat.o(57847)
    }

    //预占用麦位
    internal fun occupySeat(seatId: String = "", callback: () -> Unit) {
        // Reserves the seat before payment. On success the stored NonContractMyInfo is changed in
        // place, with no update call, so observers are not told; the callback then continues the
        // flow. A null result writes a null tradeNo and the text "null" into seatId and uid.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(seatId, callback), this, false, 5874, 14).isSupported) {
            return
        }
        AppMethodBeat.i(57848)
        LiveApiNew.occupySeat(
            LiveRepository.sharedInstance.liveRoomId,
            seatId
        )
            .subscribeWith(object : XxqResultSubscriber<OccupyResult?>(netErrorToast = true) {
                override fun onSuccesses(r: OccupyResult?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(r), this, false, 5839, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(57772)
                    acquire(NonContractMyInfo::class.java)?.let {
                        it.tradeNo = r?.tradeNo
                        it.seatId = r?.seatInfo?.seatId.toString()
                        it.uid = r?.seatInfo?.user?.uid.toString()
                    }
                    callback()
                    AppMethodBeat.o(57772)
                }
            })
            .also { it.addToComposite() }
        AppMethodBeat.o(57848)
    }

    private fun updateSeatItemView(data: SeatInfo) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 5874, 15).isSupported) {
            return
        }
        AppMethodBeat.i(57850)
        // The server state is merged with the local mic state before rebinding, the same way the
        // full rebuild does it.
        convertMicState(data)
        getPlayWithPanel()?.findViewById<LinearLayout>(R.id.llSeatLayout)
            ?.findViewWithTag<NotContractSeatView>(data.seatId)?.bindSeatInfo(data)
        AppMethodBeat.o(57850)
    }

    //自己在麦上时，结合本地的麦克风状态决定显示的麦克风状态
    private fun convertMicState(data: SeatInfo) {
        // Only the user's own seat is adjusted: it shows 0 when both the local myMicState and the
        // server micState are 0, and 1 in every other case. Example: server 0 with local 1 gives
        // 1. A missing NonContractMyInfo also gives 1.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 5874, 16).isSupported) {
            return
        }
        AppMethodBeat.i(57851)
        if (isLiveUser(data.user?.uid)) {
            val current = acquire(NonContractMyInfo::class.java)
            data.micState = if (current?.myMicState == 0 && data.micState == 0) 0 else 1
        } else {
            data.micState = data.micState
        }
        AppMethodBeat.o(57851)
    }

    //检查麦克风权限
    internal fun checkPermission(
        seatId: String = "",
        successCallback: () -> Unit,
        failCallback: () -> Unit
    ) {
        // Not logged in: starts login and fails at once. Free seat: goes straight to the mic
        // check. Paid seat: if the user holds no seat yet, it occupies one first and shows the pay
        // dialog only after that succeeds; if the seat is already in use, it shows the dialog
        // directly.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(seatId, successCallback, failCallback), this, false, 5874, 17).isSupported) {
            return
        }
        AppMethodBeat.i(57852)
        if (!AccountService.getInstance().isLogin()) {
            AccountService.getInstance().login()
            failCallback()
        } else {
            val seatPrice: Int = acquire(NonContractPanelInfo::class.java)?.seatPrice ?: 0
            if (seatPrice == 0) {
                checkMicPermission(successCallback, failCallback)
            } else {
                val iInUsed = acquire(NonContractMyInfo::class.java)?.isSeatInUse()
                if (!iInUsed.booleanOrFalse()) {
                    occupySeat(seatId) { showPayDialog(successCallback, failCallback) }
                } else {
                    showPayDialog(successCallback, failCallback)
                }
            }
        }
        AppMethodBeat.o(57852)
    }

    private fun showPayDialog(successCallback: () -> Unit, failCallback: () -> Unit) {
        // The price is read again when the dialog opens. Example: 50 gives "going on mic needs 50
        // diamonds, are you sure?". Cancel releases the pending payment with the stored tradeNo
        // and seatId; confirm moves on to the mic check.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(successCallback, failCallback), this, false, 5874, 18).isSupported) {
            return
        }
        AppMethodBeat.i(57854)
        val seatPrice = acquire(NonContractPanelInfo::class.java)?.seatPrice ?: 0
        val message = "上麦需要${seatPrice}钻石\n确定要上麦吗？"
        LuxAlertDialog.Builder(context).setMessage(message)
            .setNegativeButton("取消") { _, _ ->
                val tradeNo: String? = acquire(NonContractMyInfo::class.java)?.tradeNo
                val seatId = acquire(NonContractMyInfo::class.java)?.seatId.toString()
                upSeatPayCancel(seatId, tradeNo)
            }
            .setPositiveButton("确定") { _, _ -> checkMicPermission(successCallback, failCallback) }.show()
        AppMethodBeat.o(57854)
    }

    //查看是否麦克风权限
    private fun checkMicPermission(successCallback: () -> Unit, failCallback: () -> Unit) {
        // The permission request needs a live Activity, so with no current activity the failure
        // callback runs and no prompt is shown.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(successCallback, failCallback), this, false, 5874, 19).isSupported) {
            return
        }
        AppMethodBeat.i(57855)
        val activity = AppLifecycleManager.getInstance().currentActivity
        if (activity != null) {
            RxPermissions(activity)
                .request("android.permission.RECORD_AUDIO")
                .subscribe(object : SimpleObserver<Boolean>() {
                    override fun onNext(t: Boolean) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 5825, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(57745)
                        // A granted permission leads to the identity check. Only a status of "1"
                        // or "5" calls successCallback; any other status, or a null response,
                        // shows the real-name verification prompt.
                        if (t) {
                            LiveApi.getIdentityAuthInfo()
                                .subscribeWith(object : XxqResultSubscriber<IdentityAuthInfo>() {

                                    override fun onSuccesses(it: IdentityAuthInfo?) {
                                        if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 5824, 0).isSupported) {
                                            return
                                        }
                                        AppMethodBeat.i(57743)
                                        if (it?.status == "1" || it?.status == "5") {
                                            successCallback()
                                        } else {
                                            LuxAlertDialog.Builder(context)
                                                .setMessage("你还未实名认证，暂时不能上麦")
                                                .setPositiveButton("去认证", AuthGuideClickListener)
                                                .setNegativeButton("取消", null)
                                                .show()
                                        }
                                        AppMethodBeat.o(57743)
                                    }
                                })
                                .also { it.addToComposite() }
                        } else {
                            // A denied permission shows only this toast.
                            LuxToast.show("上麦失败，上麦需要开启麦克风权限")
                        }
                        AppMethodBeat.o(57745)
                    }
                })
        } else {
            failCallback()
        }
        AppMethodBeat.o(57855)
    }

    //点击已上麦的麦位
    internal fun showOperationSheet(seatInfo: SeatInfo) {
        // Users who are neither the seat's owner nor an admin or super admin get a UserClickEvent
        // for that uid. The method closes its AppMethodBeat pair before that early return.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(seatInfo), this, false, 5874, 20).isSupported) {
            return
        }
        AppMethodBeat.i(57856)
        val isSuperAdmin = LiveRepository.sharedInstance.isSuperAdmin()
        val isAdmin = LiveRepository.sharedInstance.isAdmin
        val isAdminOrSuperAdmin = isSuperAdmin || isAdmin
        val isSelf = isLiveUser(seatInfo.user.uid)
        if (!isSelf && !isAdminOrSuperAdmin) {//麦上用户,管理员看管理面板，其他用户进入个人主页
            postEvent(LiveEvent.UserClickEvent(seatInfo.user.uid))
            AppMethodBeat.o(57856)
            return
        }

        // The dialog gets the seat, and its listener gets both role flags, so what it offers
        // depends on whether the user is the seat's owner, an admin, or both.
        val dialog = ManageMicOperationDialog()
        dialog.setSeatInfo(seatInfo)
        dialog.setOperationCallback(
            MicOperationListener(
                dialog,
                this,
                seatInfo,
                isSelf,
                isAdminOrSuperAdmin
            )
        )
        dialog.show2(topFragmentManager)
        AppMethodBeat.o(57856)
    }

    internal fun showVoiceBeautifyPanel() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5874, 21).isSupported) {
            return
        }
        AppMethodBeat.i(57857)
        // The shown mark is written only when a fragment manager exists and the panel was actually
        // shown.
        val fm = currentFragmentManager
        if (fm != null) {
            VoiceBeautifyPanel().show2(fm)
            LivePreference.getInstance().markVoiceBeautifyShown()
        }
        AppMethodBeat.o(57857)
    }

    internal fun switchMicState(seatInfo: SeatInfo) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(seatInfo), this, false, 5874, 22).isSupported) {
            return
        }
        AppMethodBeat.i(57858)
        // Any non-zero micState sends true and 0 sends false; the store changes only through
        // SwitchMicStateSubscriber.
        val isManualOff = seatInfo.micState != 0
        LiveApiNew
            .setSeatOpen(seatInfo.seatId, isManualOff)
            .subscribeWith(SwitchMicStateSubscriber(seatInfo))
            .also { it.addToComposite() }
        AppMethodBeat.o(57858)
    }

    internal fun adjustVolume(seatInfo: SeatInfo) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(seatInfo), this, false, 5874, 23).isSupported) {
            return
        }
        AppMethodBeat.i(57859)
        // The user's current volume is fetched first, so the panel opens at the server value.
        LiveApiNew
            .getUserVolume(seatInfo.user.uid, LiveRepository.sharedInstance.liveRoomId)
            .subscribeWith(object : XxqResultSubscriber<UserVolumeInfo>() {
                override fun onSuccesses(info: UserVolumeInfo?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(info), this, false, 5821, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(57736)
                    super.onSuccesses(info)
                    // A null response falls back to volume 100 and an empty userId; with no top
                    // fragment manager the panel is not shown.
                    topFragmentManager?.let {
                        showAdjustVolumePanel(
                            it,
                            seatInfo,
                            info?.volume ?: 100,
                            info?.userId ?: ""
                        )
                    }
                    AppMethodBeat.o(57736)
                }
            })
            .also { it.addToComposite() }
        AppMethodBeat.o(57859)
    }

    private fun showAdjustVolumePanel(
        fragmentManager: FragmentManager,
        seatInfo: SeatInfo,
        volume: Int,
        userId: String
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(fragmentManager, seatInfo, volume, userId), this, false, 5874, 24).isSupported) {
            return
        }
        AppMethodBeat.i(57860)
        this.adjustVolumePanel.show(fragmentManager, volume) { isConfirm, volumeLevel ->
            if (PatchDispatcher.dispatch(arrayOf<Any?>(isConfirm, volumeLevel), this, false, 5844, 0).isSupported) {
                return@show
            }
            AppMethodBeat.i(57782)
            // A request goes out only when the user confirms with a level selected. The volume is
            // set for the seat user's uid; userId and the starting volume appear only in the log.
            if (isConfirm && volumeLevel?.isSelected == true) {
                LogUtil.info("AdjustVolume ... ${volumeLevel.volume}  isConfirm $isConfirm  userId:$userId  volume:$volume")
                LiveApiNew.setUserVolume(
                    volumeLevel.volume,
                    seatInfo.user.uid,
                    LiveRepository.sharedInstance.liveRoomId
                )
                    .subscribeWith(XxqResultSubscriber<Any>(netErrorToast = true))
                    .also { it.addToComposite() }
            }

            AppMethodBeat.o(57782)
        }
        AppMethodBeat.o(57860)
    }

    internal fun downSeat(seatId: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(seatId), this, false, 5874, 25).isSupported) {
            return
        }
        AppMethodBeat.i(57861)
        // The string seat id is converted through a long to an int for releaseSeat.
        LiveApiNew
            .releaseSeat(ConvertUtils.toLong(seatId).toInt())
            .subscribeWith(object : XxqResultSubscriber<Boolean>() {
                override fun onSuccesses(r: Boolean?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(r), this, false, 5828, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(57752)
                    // On success my info goes back to its default, and the seat is replaced in the
                    // cached list by a fresh SeatInfo with only its id, which then updates the
                    // single seat view.
                    observe(NonContractMyInfo::class.java).update(DefaultMyInfoSetter)
                    val seatInfo = SeatInfo(seatId)
                    val seatInfoList = acquire(SeatInfoList::class.java)
                    if (PlayWithConvertUtils.replaceSeat(
                            seatInfo,
                            seatInfoList?.list
                        )
                    ) {
                        observe(SeatInfo::class.java).update(SeatInfoSetter(seatInfo))
                    }
                    AppMethodBeat.o(57752)
                }
            })
            .also { it.addToComposite() }
        AppMethodBeat.o(57861)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5874, 26).isSupported) {
            return
        }
        AppMethodBeat.i(57862)
        (getView(R.id.ivPlayStartPlay) as YppImageView?)?.stopAnimation()
        releaseObserver()
        super.onDestroy()
        AppMethodBeat.o(57862)
    }

    internal fun showAdminMuteSheet(uid: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(uid), this, false, 5874, 27).isSupported) {
            return
        }
        AppMethodBeat.i(57863)
        val builder = LuxActionSheet.Builder()
        val items = ArrayList<ActionSheetModel>()
        // Only isAdmin adds the kick option, so a super admin who is not an admin sees just the
        // four mute choices.
        val contentItems = arrayListOf("禁言10分钟", "禁言1小时", "禁言24小时", "永久禁言")
        if (LiveRepository.sharedInstance.isAdmin) {
            contentItems.add("踢出房间24小时")
        }
        contentItems.forEach {
            items.add(ActionSheetModel(it))
        }
        builder.setItems(items)
        // actionSheet is assigned only after builder.show returns; the listener captures the
        // variable, so clicks that come after that can dismiss it.
        var actionSheet: LuxActionSheet? = null
        builder.setListener(object : ActionSheetListener {
            override fun onItemClick(position: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(position), this, false, 5845, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(57783)
                actionSheet?.dismiss()
                // The choice is matched by label text, so a label and its when branch must change
                // together. Minutes used: 10, 60, 24*60 = 1440, and -1 for the permanent option.
                when (contentItems[position]) {
                    "禁言10分钟" -> muteUser(uid, 10)
                    "禁言1小时" -> muteUser(uid, 60)
                    "禁言24小时" -> muteUser(uid, 24 * 60)
                    "永久禁言" -> muteUser(uid, -1)
                    "踢出房间24小时" -> kickOut(uid, 24 * 60)
                }
                AppMethodBeat.o(57783)
            }

            override fun onCancel() {
            }
        })
        actionSheet = builder.show(topFragmentManager)
        AppMethodBeat.o(57863)
    }

    private fun kickOut(uid: String, minute: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(uid, minute), this, false, 5874, 28).isSupported) {
            return
        }
        AppMethodBeat.i(57864)
        // The uid and minutes go to reportStayDuration with the current room id; KickOutSubscriber
        // handles the result.
        LiveApi
            .reportStayDuration(
                LiveRepository.sharedInstance.liveRoomId,
                uid,
                minute
            )
            .subscribeWith(KickOutSubscriber())
            .also { it.addToComposite() }
        AppMethodBeat.o(57864)
    }

    private fun muteUser(uid: String, minute: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(uid, minute), this, false, 5874, 29).isSupported) {
            return
        }
        AppMethodBeat.i(57865)
        // The uid and minutes go to reportPlayDuration with the current room id;
        // MuteUserSubscriber handles the result.
        LiveApi
            .reportPlayDuration(
                LiveRepository.sharedInstance.liveRoomId,
                uid,
                minute
            )
            .subscribeWith(MuteUserSubscriber())
            .also { it.addToComposite() }
        AppMethodBeat.o(57865)
    }

    internal fun embraceDownMic(seatInfo: SeatInfo) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(seatInfo), this, false, 5874, 30).isSupported) {
            return
        }
        AppMethodBeat.i(57866)
        // Only the seat id is sent; EmbraceDownMicSubscriber gets the full seat for whatever it
        // does on completion.
        LiveApiNew
            .kickSeat(seatInfo.seatId)
            .subscribeWith(EmbraceDownMicSubscriber(seatInfo))
            .also { it.addToComposite() }
        AppMethodBeat.o(57866)
    }

    internal fun intendPlay(seatId: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(seatId), this, false, 5874, 31).isSupported) {
            return
        }
        AppMethodBeat.i(57867)
        // After a successful lockSeat, gameState becomes 1 through update, so the my-info observer
        // switches the button to its dimmed waiting state.
        LiveApiNew
            .lockSeat(seatId)
            .subscribeWith(object : XxqResultSubscriber<Boolean>() {
                override fun onSuccesses(r: Boolean?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(r), this, false, 5836, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(57766)
                    observe(NonContractMyInfo::class.java).update(
                        Setter<NonContractMyInfo> {
                            val result = PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 5835, 0)
                            if (result.isSupported) {
                                return@Setter result.result as NonContractMyInfo?
                            }
                            AppMethodBeat.i(57765)
                            // The setter ignores its argument and changes the stored instance it
                            // reads through acquire; with nothing stored it returns null.
                            val info = acquire(NonContractMyInfo::class.java)
                            info?.gameState = 1
                            AppMethodBeat.o(57765)
                            info
                        }
                    )
                    AppMethodBeat.o(57766)
                }
            }).also {
                it.addToComposite()
            }
        AppMethodBeat.o(57867)
    }

    internal fun endPlay() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5874, 32).isSupported) {
            return
        }
        AppMethodBeat.i(57868)
        LiveApiNew
            .setLiveRoomType(LiveRepository.sharedInstance.liveRoomId, 1)
            .subscribeWith(object : XxqResultSubscriber<Any>() {
                override fun onSuccesses(model: Any?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 5831, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(57757)
                    LuxToast.show("组队已结束")
                    // Seats with seatState 2 are reset to 0 in place; no SeatInfoList update is
                    // sent, so the seat views redraw only after the next list or seat change.
                    acquire(SeatInfoList::class.java)?.list?.forEach {
                        if (it.seatState == 2) {
                            it.seatState = 0
                        }
                    }
                    observe(NonContractMyInfo::class.java).update(
                        Setter<NonContractMyInfo> {
                            val result = PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 5830, 0)
                            if (result.isSupported) {
                                return@Setter result.result as NonContractMyInfo?
                            }
                            AppMethodBeat.i(57756)
                            val info = acquire(NonContractMyInfo::class.java)
                            // gameState 0 makes the button fall back to its "play with the host"
                            // label on the next my-info redraw.
                            info?.gameState = 0
                            AppMethodBeat.o(57756)
                            info
                        }
                    )
                    AppMethodBeat.o(57757)
                }
            })
            .also {
                it.addToComposite()
            }
        AppMethodBeat.o(57868)
    }

    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 5874, 33).isSupported) {
            return
        }
        AppMethodBeat.i(57869)
        // Only the seat views are removed; the observers stay registered until onRoomExit or
        // onDestroy.
        val llSeatLayout = getPlayWithPanel()?.findViewById<LinearLayout>(R.id.llSeatLayout)
        llSeatLayout?.removeAllViews()
        AppMethodBeat.o(57869)
    }

    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 5874, 34).isSupported) {
            return
        }
        // Entering a room does nothing here; observer setup waits for the INIT refresh.
        AppMethodBeat.i(57870)
        AppMethodBeat.o(57870)
    }

    override fun onRoomRefresh(
        type: RefreshType,
        roomType: RoomType,
        liveType: LiveType
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type, roomType, liveType), this, false, 5874, 35).isSupported) {
            return
        }
        AppMethodBeat.i(57871)
        when (type) {
            // Observers are registered when a room is first loaded; the other refresh types keep
            // whatever is already registered (orientation changes reach the component apart).
            RefreshType.INIT -> {
                initObserver()
            }
            else -> {
            }
        }
        AppMethodBeat.o(57871)
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 5874, 36).isSupported) {
            return
        }
        AppMethodBeat.i(57872)
        // Releasing here means an INIT refresh in the next room registers fresh observers.
        releaseObserver()
        AppMethodBeat.o(57872)
    }

    /**
     * The pendant or panel style is chosen again on each getPlayWithPanel call, so nothing is
     * rebuilt here.
     */
    override fun onChangeOrientation(isVertical: Boolean) {
    }

    private fun getPlayWithPanel(): View? {
        // Pendant style returns the root of the stored PlayWithSeatsInCamDialog, or null when none
        // is stored. Otherwise it returns the cached inline panel, inflating the ViewStub on the
        // first call.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5874, 37)
        if (result.isSupported) {
            return result.result as View?
        }
        AppMethodBeat.i(57873)
        if (shouldShowPendantStyle()) {
            val seatsDialog = acquire(PlayWithSeatsInCamDialog::class.java)
            val seatsView = seatsDialog?.getRootView()
            AppMethodBeat.o(57873)
            return seatsView
        } else {
            // A ViewStub still has a parent only until it is inflated, since inflation swaps it
            // for the panel. The new view gets the playWithPanelView id, so a lookup can find it
            // when the cached field is null.
            val stub = getView(R.id.nonContractStub) as ViewStub?
            if (stub?.parent != null) {
                playWithPanelView = stub.inflate() as PlayWithPanelView?
                playWithPanelView?.id = R.id.playWithPanelView
            } else {
                if (playWithPanelView == null) {
                    playWithPanelView = (getView(R.id.playWithPanelView) as PlayWithPanelView?)
                }
            }
            AppMethodBeat.o(57873)
            return playWithPanelView
        }
    }

    private fun shouldShowPendantStyle(): Boolean {
        // Pendant style applies whenever landscape is disabled for the room; otherwise only while
        // PlayWithLinkState reports isLinking, and a missing state counts as false.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5874, 38)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(57874)
        val r = if (LiveRepository.sharedInstance.isLandscapeDisabled) {
            true
        } else {
            val linkState = acquire(PlayWithLinkState::class.java)
            linkState?.isLinking == true
        }
        AppMethodBeat.o(57874)
        return r
    }
}
