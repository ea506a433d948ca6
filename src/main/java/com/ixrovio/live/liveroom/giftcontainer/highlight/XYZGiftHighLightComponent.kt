/*
 * Shows a gift highlight banner for incoming highlight room messages that pass checks on the user,
 * elapsed time, the gift panel and priority. For an accepted message it downloads the gift image
 * and then the background image, writes their local paths into the message, and shows the view on
 * the main thread. mGiftHighLightMessage is the shared state: it is set when loading starts,
 * cleared on error, dismiss or reset, and a finished load is shown only if no other message has
 * replaced it. Tapping the view posts a reward event, and a guide dialog can appear after several
 * shows.
 */
package com.ixrovio.live.liveroom.giftcontainer.highlight

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.GiftHighLightMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.entity.GiftPanelState
import com.ixrovio.live.liveroom.giftcontainer.effect.CheckMD5Throwable
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.mivomex.common.util.SimpleObserver
import com.velvatra.accountservice.AccountService
import com.velvatra.ceres.CeresDownloadService
import com.velvatra.ceres.down.CeresDownloadCenter
import com.velvatra.ceres.down.CeresFileUtils
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.util.ArrayList
import org.apache.commons.lang3.math.NumberUtils

class XYZGiftHighLightComponent : BaseComponent() {

    companion object {
        /**
         * Sixty seconds in milliseconds; notFilterHighlight allows a highlight only when more time
         * than this has passed, counted from GiftHighLightDataSingleton.instance.dataId.
         */
        const val TRIGGER_VIEW_TIME = 60 * 1000
    }

    /**
     * Created on first use by getHighLightRootView and reused afterwards.
     */
    private var highLightRootView: HighLightView? = null

    private var giftHighLightGuideDialog: GiftHighLightGuideDialog? = null

    /**
     * Message being loaded or shown, or null when there is none; its priority is the bar a new
     * message must beat.
     */
    private var mGiftHighLightMessage: GiftHighLightMessage? = null

    /**
     * In the live room activity the view is built in code, anchored bottom-end 52dp above the
     * bottom, and swapped in for the stub inside clFragmentTop; otherwise the stub is inflated.
     * Listeners are attached and the view hidden once, at creation. If context is null on the
     * first path the field stays null and creation is retried on the next call.
     */
    private fun getHighLightRootView(): HighLightView? {
        if (highLightRootView == null) {
            val isVerticalScreen = LiveRepository.getInstance().isLiveRoomActivity(context)
            if (isVerticalScreen) {
                context?.apply {
                    highLightRootView = HighLightView(this)
                    val layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.bottomMargin = LuxScreenUtil.dp2px(52f)
                    layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    highLightRootView?.layoutParams = layoutParams
                    replaceView(R.id.giftHighLightStub, getView<ViewGroup>(R.id.clFragmentTop), highLightRootView)
                }
            } else {
                highLightRootView =
                    getView<ViewStub>(R.id.giftHighLightStub)?.inflate() as HighLightView?
            }
            highLightRootView?.setOnViewProgressClickListener(onViewClickListener)
            highLightRootView?.setOnDismissListener(onDismissListener)
            highLightRootView?.setOnGuideShowListener(onGuideShowListener)
            highLightRootView?.isVisible = false
        }
        return highLightRootView
    }

    private fun getGuideDialog(): GiftHighLightGuideDialog? {
        if (giftHighLightGuideDialog == null) {
            giftHighLightGuideDialog = GiftHighLightGuideDialog.getInstance()
        }
        return giftHighLightGuideDialog
    }

    override fun onRoomReset(type: WhereType) {
    }

    override fun onRoomEnter(type: WhereType) {
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
    }

    /**
     * Clears the highlight and closes the guide so neither carries into the next room.
     */
    override fun onRoomExit(type: WhereType) {
        resetHighlight()
        getGuideDialog()?.dismiss()
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        getGuideDialog()?.dismiss()
        resetHighlight()
    }

    override fun onReceiveEvent(event: LiveEvent) {
        // Opening the gift panel hides any running highlight; closing it does nothing here.
        if (event is LiveEvent.GiftPanelEvent && event.showing) {
            resetHighlight()
        }
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (message is GiftHighLightMessage) {
            // New users never get highlights.
            if (!LiveUserManager.getInstance().userInfo.isNewUser) {
                highlight(message)
            }
        }
    }

    /**
     * Filtering runs on the caller's thread, the rest on the UI thread. If either image URL is
     * empty nothing loads and the held message is left unchanged.
     */
    private fun highlight(message: GiftHighLightMessage) {
        if (!notFilterHighlight(message)) {
            return
        }
        runOnUiThread {
            val giftImg = message.giftHighLightInfo?.img ?: ""
            val highLightAnimBg = message.show?.showImgUrl ?: ""
            if (giftImg.isNotEmpty() && highLightAnimBg.isNotEmpty()) {
                val taskObservableList = ArrayList<ObservableSource<Any>>()
                addGiftImgTask(taskObservableList, giftImg, message)
                addHighlightBgTask(taskObservableList, highLightAnimBg, message)
                // concat subscribes the sources in order: the background download starts only
                // after the gift image completes, and an error in the first skips the second.
                val observer = Observable.concat(taskObservableList)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : SimpleObserver<Any>() {

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            LiveGiftMonitor.logHighlightLoadFailed(e)
                            // Cleared only if this is still the held message, so a newer load in
                            // progress is not wiped.
                            if (mGiftHighLightMessage === message) {
                                mGiftHighLightMessage = null
                            }
                        }

                        override fun onComplete() {
                            val held = mGiftHighLightMessage
                            // Example: A starts, then higher-priority B starts and is held; when A
                            // completes, held is B, so A returns without showing. If the held
                            // message was cleared meanwhile, held is null and this message is
                            // still shown.
                            if (held != null && held !== message) {
                                return
                            }
                            // 显示礼物高光
                            getHighLightRootView()?.showHighLight(message)
                            // 上报高光显示的埋点
                            LiveTraceUtil.trackGameHighlight(
                                message.gameType,
                                message.highLightType.intOrZero()
                            )
                            // 引导开启时累计高光展示次数
                            if (LivePreference.getInstance().isGuideDialogPending) {
                                // The count feeds onGuideShowListener, which needs it above 2.
                                LivePreference.getInstance().guideShowCount =
                                    LivePreference.getInstance().guideShowCount + 1
                            }
                        }
                    })
                observer.addToComposite()
                // Set after subscribing; later messages are compared against this one's priority.
                mGiftHighLightMessage = message
            }
        }
    }

    /**
     * Calling this may create the view if it does not exist yet. Clearing the message lets the
     * next highlight pass the priority check against Int.MIN_VALUE.
     */
    private fun resetHighlight() {
        getHighLightRootView()?.isVisible = false
        getHighLightRootView()?.release()
        mGiftHighLightMessage = null
    }

    /**
     * 是否可以触发高光动画
     */
    private fun notFilterHighlight(msg: GiftHighLightMessage): Boolean {
        // Returns true only when more than 60000 ms have elapsed, the gift panel is not showing,
        // the priority filter is enabled, and the new priority is strictly higher than the held
        // one. Example: held priority 5, new 5 gives false, new 6 gives true; with nothing held
        // any priority above Int.MIN_VALUE passes.
        val lastTriggerViewTime =
            System.currentTimeMillis() - GiftHighLightDataSingleton.instance.dataId
        val mPriority = mGiftHighLightMessage?.priority ?: Int.MIN_VALUE
        val isPanelShowing =
            this@XYZGiftHighLightComponent.acquire(GiftPanelState::class.java)?.panelShowing
                ?: false
        return if (lastTriggerViewTime > TRIGGER_VIEW_TIME && !isPanelShowing) { // 是否达到优先级过滤触发时间
            if (LivePreference.getInstance()
                    .isPriorityFilterEnabled
            ) msg.priority > mPriority else false
        } else { // 不自动触发优先级过滤
            false
        }
    }

    /**
     * 添加高光背景图片
     */
    private fun addHighlightBgTask(
        taskObservableList: MutableList<ObservableSource<Any>>,
        highLightAnimBg: String,
        msg: GiftHighLightMessage
    ) {
        // On success the downloaded file path is stored in msg.show.path.
        taskObservableList.add(
            generateObservable(
                { highLightAnimBg },
                { msg.show?.path = it })
        )
    }

    /**
     * 添加高光礼物图片
     */
    private fun addGiftImgTask(
        taskObservableList: MutableList<ObservableSource<Any>>,
        giftImg: String,
        msg: GiftHighLightMessage
    ) {
        // On success the downloaded file path is stored in msg.giftHighLightInfo.path.
        taskObservableList.add(
            generateObservable(
                { giftImg },
                { msg.giftHighLightInfo?.path = it })
        )
    }

    /**
     * Builds a cold source: each subscription starts its own download into the directory and under
     * the cache limit chosen for the event's resType. It never emits items, only onError or
     * onComplete, so the concat above sees only completion.
     */
    private fun generateObservable(
        urlBlock: () -> String,
        successBlock: (String) -> Unit
    ) = object : ObservableSource<Any> {
        override fun subscribe(observer: Observer<in Any>) {
            // The URL is carried in the event's reason field, and later log and download calls
            // read it from there.
            val reportEvent = ReportEvent.Builder().setReason(urlBlock()).build()
            val effectHelper = EffectHelper
            if (TextUtils.isEmpty(reportEvent.reason)) {
                LogUtil.error(
                    "LiveGiftMonitor",
                    "onDownloadFailed [type: ${reportEvent.resType}] [url: ${reportEvent.reason}] [reason: url为空]"
                )
                // An empty URL fails at once, which makes the concat chain fail too.
                observer.onError(Throwable("[URL_EMPTY_ERROR]"))
                return
            }
            CeresDownloadService.instance.download(
                reportEvent.reason.orEmpty(),
                effectHelper.getResDirectory(reportEvent.resType),
                effectHelper.getCacheLimit(reportEvent.resType),
                object : CeresDownloadCenter.DownloadCallback {
                    override fun onFailure(url: String?, e: Exception?) {
                        observer.onError(Throwable(e?.message.orEmpty()))
                    }

                    override fun onSuccess(url: String?, file: File?) {
                        // A success callback without an existing file is treated as a failure.
                        if (file == null || !file.exists()) {
                            observer.onError(Throwable("onDownloadSuccess Special File Empty"))
                            return
                        }
                        var tempMD5Str = CeresFileUtils.computeFileMd5Hex(file)
                        // The MD5 check runs only when the event holds an expected hash in
                        // subScene. On a mismatch, subScene is overwritten with the computed hash
                        // before logging, and the chain fails with CheckMD5Throwable.
                        if (!TextUtils.isEmpty(reportEvent.subScene)) {
                            if (!TextUtils.equals(reportEvent.subScene, tempMD5Str)) {
                                reportEvent.subScene = tempMD5Str
                                LiveGiftMonitor.logMd5Error(reportEvent)
                                observer.onError(
                                    CheckMD5Throwable(file.absolutePath, "MD5校验失败")
                                )
                                return
                            } else {
                                LiveGiftMonitor.logMd5Success(reportEvent)
                            }
                        }
                        // The path is stored before completion, so showHighLight in onComplete can
                        // read both paths.
                        successBlock(file.absolutePath)
                        observer.onComplete()
                    }
                })
        }
    }


    /**
     * Dismissal frees the slot, so the next highlight is not blocked by this one's priority.
     */
    private val onDismissListener = object : HighLightView.OnDismissListener {
        override fun onDismiss() {
            mGiftHighLightMessage = null
        }
    }

    /**
     * With no fragment manager nothing happens. The dialog is shown only if not already added, the
     * view asks for it, the guide is still pending, and more than two highlights have been
     * counted. Clearing the pending flag afterwards stops it from showing again; in every other
     * case it is dismissed.
     */
    private val onGuideShowListener = object : HighLightView.OnGuideShowListener {
        override fun onGuideShow(shouldShow: Boolean) {
            val supportFragmentManager = currentFragmentManager ?: return
            getGuideDialog()?.apply {
                val isShowingGuide = isAdded
                val canShowGuide =
                    LivePreference.getInstance().isGuideDialogPending && LivePreference.getInstance().guideShowCount > 2
                if (!isShowingGuide && shouldShow && canShowGuide) {
                    getGuideDialog()?.showDialog(supportFragmentManager)
                    LivePreference.getInstance().isGuideDialogPending = false
                } else {
                    getGuideDialog()?.dismiss()

                }
            }
        }
    }

    /**
     * A logged-out user is sent to login and tracked, and no reward event is posted. Otherwise the
     * pending guide is cancelled and a reward event is posted for the held message's gift;
     * NumberUtils.toInt turns a null or non-numeric giftId into 0, and a missing giftType also
     * becomes 0.
     */
    private val onViewClickListener = View.OnClickListener {
        if (!AccountService.getInstance().isLogin()) {
            AccountService.getInstance().login()
            AutoTrackerHelper.onViewClick(it)
            return@OnClickListener
        }
        LivePreference.getInstance().isGuideDialogPending = false
        LiveHelper.postEvent(
            LiveEvent.RewardGiftEvent(
                NumberUtils.toInt(mGiftHighLightMessage?.giftHighLightInfo?.giftId),
                mGiftHighLightMessage?.giftHighLightInfo?.giftType.intOrZero()
            )
        )
        AutoTrackerHelper.onViewClick(it)
    }
}
