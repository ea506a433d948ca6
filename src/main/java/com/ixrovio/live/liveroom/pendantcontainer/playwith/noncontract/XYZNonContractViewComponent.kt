/*
 * Runs the accompany ("play with") panel of a live room, which appears either as an inline panel
 * below the video or, when the landscape flag is set or the link is active, as a floating view
 * plus a seats dialog. initObserver registers observers on five shared data types (panel info, my
 * info, seat, seat list, link state), and each redraws panel sections, the landscape tip and the
 * mic and voice state. When the user's seat becomes active, updateLinkVoice connects RTC through
 * VideoPlayerPlugin, and a link observer shows a retry dialog and releases the seat after about a
 * minute disconnected. onRoomRefresh drives initPlayWith and destroyPlayWith, while exit and
 * destroy stop timers and drop observers. Most methods first return early when PatchDispatcher
 * reports the call as supported, and bracket their body with AppMethodBeat.i/o calls carrying the
 * same number.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSONBuilder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.ScreenPushSwitchMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.briralio.event.DialogDismissEvent
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveRoomActivity
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.RTCInfo
import com.ixrovio.live.liveroom.common.entity.NoContractViewPanel
import com.ixrovio.live.liveroom.common.entity.NonContractMyInfo
import com.ixrovio.live.liveroom.common.entity.NonContractPanelInfo
import com.ixrovio.live.liveroom.common.entity.PlayWithLinkState
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.ixrovio.live.liveroom.common.entity.SeatInfoList
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.ixrovio.live.liveroom.pendantcontainer.playwith.view.FloatingMagnetView
import com.ixrovio.live.liveroom.pendantcontainer.playwith.view.LiveNonContractFloatingView
import com.ixrovio.live.liveroom.pendantcontainer.playwith.view.MagnetViewListener
import com.ixrovio.live.pages.api.bean.res.UserVolumeInfo
import com.ixrovio.live.utils.BitmapTools
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ConvertUtils
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.img.NinePatchBuilder
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.pattern.IObserver
import com.velvatra.pattern.Setter
import com.velvatra.sona.data.entity.VoiceType
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.ScreenUtil
import com.velvatra.util.log.LogUtil
import com.velvatra.sonavideoplayer.data.RtcState
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

class XYZNonContractViewComponent : BaseComponent() {
    /**
     * Landscape tip layout whose game background, icon and seat count views are looked up by id in
     * updateLandScapeTip; every use is null-safe, so while it is null the landscape branch does
     * nothing.
     */
    private var nonContractLandscape: ConstraintLayout? = null
    /**
     * Cached inline panel, filled by getCustomPlayWithPanel from the ViewStub on first use or by
     * id lookup afterwards, and cleared in onDestroy.
     */
    private var playWithPanelView: PlayWithPanelView? = null
    /**
     * Cached elapsed-time label from getTvPlayWithTime; once found it is reused even if
     * getPlayWithPanel later returns a different root view.
     */
    private var tvPlayWithTime: TextView? = null
    /**
     * Five-second ticker that rewrites the elapsed play time; startTimerJob disposes any earlier
     * one before replacing it, and stopTimerJob disposes it and hides the label.
     */
    private var timerJob: SimpleSubscriber<Long>? = null
    /**
     * Watchdog started on link start or link error; if it reaches its second tick (one minute) the
     * seat is released.
     */
    private var rtcDisconnectJob: SimpleSubscriber<Long>? = null
    /**
     * Built lazily once a context exists and then reused, so repeated link errors show the same
     * dialog instead of stacking new ones.
     */
    private var connectFailDialog: AlertDialog? = null
    /**
     * Observers are kept in fields so releaseObserver can remove the exact instances that
     * initObserver added.
     */
    private var panelInfoObs: IObserver<NonContractPanelInfo>? = null
    private var myInfoObs: IObserver<NonContractMyInfo>? = null
    private var seatInfoObs: IObserver<SeatInfo>? = null
    private var seatInfoListObs: IObserver<SeatInfoList>? = null
    private var playWithLinkStateObs: IObserver<PlayWithLinkState>? = null
    /**
     * Seats dialog for the pendant style; a new instance is created on each floating-view
     * callback, and while shown it is also provided to the shared store.
     */
    private var playWithSeatsInCamDialog: PlayWithSeatsInCamDialog? = null
    /**
     * Last link state seen by the PlayWithLinkState observer; null means nothing seen yet, so the
     * first state always counts as a change. onRoomExit sets it back to null.
     */
    private var isPlayWithLink: Boolean? = null

    /**
     * Attaches the floating-view singleton to the current activity at creation; initPlayWith
     * attaches it again on every init or switch refresh.
     */
    override fun onCreate() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 0).isSupported) {
            return
        }
        AppMethodBeat.i(58019)
        super.onCreate()
        LiveNonContractFloatingView.getInstance().attachToActivity(currentActivity)
        AppMethodBeat.o(58019)
    }

    /**
     * Shows the guide only for the inline style while the panel should be visible and the user's
     * seat is active. The check is posted to the panel's message queue so that the panel's screen
     * position, read in showBriralioGuide, is taken after layout. If no panel view exists nothing
     * is posted.
     */
    private fun updateGuideMask() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 1).isSupported) {
            return
        }
        AppMethodBeat.i(58020)
        if (!shouldShow() || shouldShowPendantStyle()) {
            AppMethodBeat.o(58020)
            return
        }
        val myInfo = acquire(NonContractMyInfo::class.java)
        if (myInfo?.isSeatActive().booleanOrFalse()) {
            getPlayWithPanel()?.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5918, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(58006)
                    if (LivePreference.getInstance().shouldShowNonContractGuide()) {
                        postBriralioEvent()
                    }
                    AppMethodBeat.o(58006)
                }
            })
        }
        AppMethodBeat.o(58020)
    }

    /**
     * Skips when LivePreference reports a guide already showing, and only shows it when the
     * foreground activity is a LiveRoomActivity.
     */
    private fun postBriralioEvent() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 2).isSupported) {
            return
        }
        AppMethodBeat.i(58021)
        val isBriralioShowing = LivePreference.getInstance().isGuideShowing()
        // only show the guide while the live room is in the foreground
        if (!isBriralioShowing) {
            val current = AppLifecycleManager.getInstance().getCurrentActivity()
            if (current is LiveRoomActivity) showBriralioGuide()
        }

        AppMethodBeat.o(58021)
        return
    }

    /**
     * Sends the guide event with the panel's top offset below the status bar in dp, then records
     * in LivePreference that the guide was shown. Example: panel top at 600px and status bar 80px
     * give y = 520px, which pxToDp converts.
     */
    private fun showBriralioGuide() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 3).isSupported) {
            return
        }
        AppMethodBeat.i(58022)
        // Stays (0, 0) when no panel view exists, so y becomes minus the status bar height.
        val location = intArrayOf(0, 0)
        getPlayWithPanel()?.getLocationOnScreen(location)
        val y = (location[1] - getStatusHeight()).toFloat()

        val eventParams = JSONBuilder()
            .put("guideImgType", 2)
            .put("marginTopHeight", QMUIDisplayHelper.pxToDp(y))
            .toJSONObject()
            .toString()

        postEvent(LiveEvent.BriralioEvent("show_noncontractual_guide_container", eventParams))
        LivePreference.getInstance().markNonContractGuideShown()
        AppMethodBeat.o(58022)
    }

    /**
     * Status bar height in pixels as a Float, used to offset the guide below it.
     */
    private fun getStatusHeight(): Float {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Float
        }
        AppMethodBeat.i(58023)
        val statusHeight = LuxStatusBarHelper.getStatusBarHeight(context)
        AppMethodBeat.o(58023)
        return statusHeight.toFloat()
    }

    /**
     * Compares seat activity with the plugin's current link state. Seat active and not linked:
     * connect, using rtcInfo when present or fetching it plus the user's volume. Seat inactive but
     * linked: unmute video and call start on the plugin. Both true: refresh the video state and
     * register the link observer. Both false: nothing. Every path ends with checkMyMicState.
     */
    private fun updateLinkVoice(myInfo: NonContractMyInfo) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(myInfo), this, false, 5926, 5).isSupported) {
            return
        }
        AppMethodBeat.i(58024)
        val isLink = IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.isLinking().booleanOrFalse()
        LogUtil.i("[LiveRoom][Live][accompany] isLink:$isLink")

        when {
            myInfo.isSeatActive() && !isLink -> {
                if (null != myInfo.rtcInfo) {
                    connectRTC(myInfo.rtcInfo)
                } else {
                    // Shared by the two parallel callbacks below: the fetched volume is applied to
                    // the plugin only if the RTC info response arrived first; otherwise it is
                    // stored in NonContractMyInfo only.
                    var isConnect = false
                    (
                        LiveApiNew.getRtcInfo(ConvertUtils.toLong(LiveRepository.getInstance().liveRoomId).toInt())
                            .subscribeWith(object : XxqResultSubscriber<RTCInfo>() {
                                override fun onSuccesses(data: RTCInfo?) {
                                    AppMethodBeat.i(58010)
                                    handleRtcInfo(data)
                                    AppMethodBeat.o(58010)
                                }

                                private fun handleRtcInfo(data: RTCInfo?) {
                                    if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 5920, 0).isSupported) {
                                        return
                                    }
                                    AppMethodBeat.i(58009)
                                    // Set even when connectRTC is skipped below, because it marks
                                    // that the RTC response arrived, not that a link was made.
                                    isConnect = true
                                    // Link state is read again because a link may have started
                                    // while the request was in flight; this keeps connectRTC from
                                    // running twice.
                                    val isLink = IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.isLinking()
                                    if (!isLink.booleanOrFalse()) connectRTC(data)
                                    AppMethodBeat.o(58009)
                                }

                                // Failures are ignored here; the connect-fail dialog's positive
                                // button retries through updateLinkVoice.
                                override fun onFailure(errno: String?, msg: String?) {
                                }
                            })
                    ).addToComposite()
                    // Volume is fetched only when the user id is known, and it runs in parallel
                    // with the RTC info request, so either may finish first.
                    myInfo.uid?.let {
                        (
                            LiveApiNew.getUserVolume(it, LiveRepository.getInstance().liveRoomId)
                                .subscribeWith(object : XxqResultSubscriber<UserVolumeInfo>() {
                                    override fun onSuccesses(data: UserVolumeInfo?) {
                                        AppMethodBeat.i(58008)
                                        handleVolumeInfo(data)
                                        AppMethodBeat.o(58008)
                                    }

                                    private fun handleVolumeInfo(data: UserVolumeInfo?) {
                                        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 5919, 0).isSupported) {
                                            return
                                        }
                                        AppMethodBeat.i(58007)
                                        // A null response falls back to a default UserVolumeInfo,
                                        // so the stored volume is always overwritten.
                                        val volumeInfo = data ?: UserVolumeInfo()
                                        acquire(NonContractMyInfo::class.java)?.volume = volumeInfo.volume
                                        if (isConnect) IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.setVolume(volumeInfo.volume)
                                        AppMethodBeat.o(58007)
                                    }

                                    override fun onFailure(errno: String?, msg: String?) {
                                    }
                                })
                        ).addToComposite()
                    }
                }
            }
            !myInfo.isSeatActive() && isLink -> {
                // Leaving the seat while linked posts VideoMuteEvent(false) and calls start on the
                // plugin.
                updateRTCVideoView(false)
                IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.start()
            }
            myInfo.isSeatActive() && isLink -> {
                updateRTCVideoView(true)
                // Already linked with an active seat: the video state is refreshed and a link
                // observer is registered again.
                registerTRTCCloudListener(IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java))
            }
        }
        checkMyMicState()
        AppMethodBeat.o(58024)
    }

    /**
     * Posts VideoMuteEvent with the given flag, then, when the stored link state says linking,
     * pushes that same PlayWithLinkState back through the store's update so its observers can run
     * again.
     */
    internal fun updateRTCVideoView(linking: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(linking), this, false, 5926, 6).isSupported) {
            return
        }
        AppMethodBeat.i(58025)
        if (linking) {
            postEvent(LiveEvent.VideoMuteEvent(true))
        } else {
            postEvent(LiveEvent.VideoMuteEvent(false))
        }
        if (acquire(PlayWithLinkState::class.java)?.isLinking.booleanOrFalse()) {
            observe(PlayWithLinkState::class.java)
                .update(Setter<PlayWithLinkState> { it })
        }
        AppMethodBeat.o(58025)
    }

    /**
     * Despite its name, this shows the floating view and installs its listener only when
     * isVertical is true. Each magnet callback builds a new seats dialog: on show it is provided
     * to the store, all data types are re-published and the background is re-applied; on dismiss
     * it is removed from the store. The landscape tip is always refreshed at the end.
     */
    private fun initLandScapeNonContractView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 7).isSupported) {
            return
        }
        AppMethodBeat.i(58026)
        if (isVertical) {
            LiveNonContractFloatingView.getInstance().show()
            LiveNonContractFloatingView.getInstance().setMagnetViewListener(object : MagnetViewListener {
                override fun onMagnetViewChanged(magnetView: FloatingMagnetView) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(magnetView), this, false, 5901, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(57971)
                    // Without a fragment manager no dialog is created and the previous reference
                    // is kept.
                    currentFragmentManager?.let { fragmentManager ->
                        playWithSeatsInCamDialog = PlayWithSeatsInCamDialog.newInstance().apply {
                            this.dialogListener = object : BaseDialogFragment.DialogListener {
                                override fun onShow() {
                                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5900, 0).isSupported) {
                                        return
                                    }
                                    AppMethodBeat.i(57969)
                                    // Publishing the dialog lets other code acquire it while it is
                                    // visible; onDismiss below removes it again.
                                    playWithSeatsInCamDialog?.let { provide(it) }
                                    // Re-publishing the current values makes the observers redraw
                                    // into the dialog's freshly created views.
                                    updateByProvider()
                                    updatePlayWithPanelBg()
                                    AppMethodBeat.o(57969)
                                }

                                override fun onDismiss() {
                                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5900, 1).isSupported) {
                                        return
                                    }
                                    AppMethodBeat.i(57970)
                                    remove(PlayWithSeatsInCamDialog::class.java)
                                    AppMethodBeat.o(57970)
                                }
                            }
                        }
                        playWithSeatsInCamDialog?.show2(fragmentManager)
                    }
                    AppMethodBeat.o(57971)
                }
            })
        }
        updateLandScapeTip()
        AppMethodBeat.o(58026)
    }

    /**
     * Entry point used by the observers; it only forwards to updateLandScapeTip.
     */
    private fun checkAndUpdateLandScapeTip() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 8).isSupported) {
            return
        }
        AppMethodBeat.i(58027)
        updateLandScapeTip()
        AppMethodBeat.o(58027)
    }

    /**
     * Builds the occupied/total seat text, counting a seat as occupied when seatState is not 0.
     * Example: states 0, 1, 2, 0 give "2/4"; a missing list gives "0/0". In vertical mode it feeds
     * the floating view, otherwise the landscape layout.
     */
    private fun updateLandScapeTip() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 9).isSupported) {
            return
        }
        AppMethodBeat.i(58028)
        val seats = acquire(SeatInfoList::class.java)?.list ?: ArrayList()
        val seatStr = "${seats.filter { it.seatState != 0 }.size}/${seats.size}"
        if (isVertical) {
            // Game images are applied only when NonContractPanelInfo exists; the seat text is set
            // either way.
            acquire(NonContractPanelInfo::class.java)?.apply {
                LiveNonContractFloatingView.getInstance().setGameBackground(landScapeGameBg)
                LiveNonContractFloatingView.getInstance().setGameIcon(landScapeIcon)
            }
            LiveNonContractFloatingView.getInstance().setStateText(seatStr)
        } else {
            acquire(NonContractPanelInfo::class.java)?.apply {
                nonContractLandscape?.findViewById<YppImageView>(R.id.ivLandScapeGameBg)?.apply {
                    loadUrl(landScapeGameBg)
                }
                nonContractLandscape?.findViewById<YppImageView>(R.id.ivLandScapeGameIcon)?.apply {
                    loadUrl(landScapeIcon)
                }
            }
            nonContractLandscape?.findViewById<TextView>(R.id.tvLandScapeSeatState)?.apply {
                setText(seatStr)
            }

        }

        AppMethodBeat.o(58028)
    }

    /**
     * In pendant style the floating view is shown when the panel should be visible, or detached
     * and the dialog dismissed when it should not; in the inline style loadCustomLayout decides.
     */
    private fun updatePanelVisible() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 10).isSupported) {
            return
        }
        AppMethodBeat.i(58029)
        if (shouldShowPendantStyle()) {
            if (shouldShow()) {
                initLandScapeNonContractView()
                LiveNonContractFloatingView.getInstance().show()
            } else {
                LiveNonContractFloatingView.getInstance().detach()
                playWithSeatsInCamDialog?.dismiss()
            }
        } else {
            loadCustomLayout()
        }
        AppMethodBeat.o(58029)
    }

    /**
     * Places the inline panel, applies its background, sets its visibility and publishes its
     * height. Example: a 1080px-wide screen gives 1080 × 9 / 16 = 607.5px, plus 86dp (258px at
     * density 3) = 865.5, truncated to a top margin of 865.
     */
    private fun loadCustomLayout() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 11).isSupported) {
            return
        }
        AppMethodBeat.i(58030)
        // the panel sits right below the 16:9 video area
        val top = ScreenUtil.getScreenWidth() * 9.0f / 16.0f + LuxScreenUtil.dpToPx(86.0f)
        // The first call inflates the ViewStub, so this also creates the panel on demand.
        getCustomPlayWithPanel()?.apply {
            (this.layoutParams as ConstraintLayout.LayoutParams?)?.apply {
                topMargin = top.toInt()
            }
        }
        updatePlayWithPanelBg()
        // The panel is visible only when it should be shown and the screen is vertical;
        // postRequestLayout then reads that visibility.
        getCustomPlayWithPanel()?.visibility =
            if (shouldShow() && this.isVertical) View.VISIBLE else View.GONE
        postRequestLayout()

        AppMethodBeat.o(58030)
    }

    /**
     * Chooses which root view the section updates write into: the seats dialog's root in pendant
     * style, which is null when no dialog exists, or the inline panel otherwise. Every caller
     * handles null.
     */
    private fun getPlayWithPanel(): View? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 12)
        if (patchResult.isSupported) {
            return patchResult.result as View?
        }
        AppMethodBeat.i(58031)
        val panel = if (shouldShowPendantStyle()) {
            playWithSeatsInCamDialog?.getRootView()
        } else {
            getCustomPlayWithPanel()
        }
        AppMethodBeat.o(58031)
        return panel
    }

    /**
     * Scales the placeholder to 224dp high for the pendant style or 108dp for the inline style.
     * Example: a 300px-high bitmap and 108dp at density 3 (324px) give scale 1.08. The cast
     * requires the drawable resource to be a bitmap.
     */
    private fun updatePlayWithPanelBg() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 13).isSupported) {
            return
        }
        AppMethodBeat.i(58032)
        val resId = if (shouldShowPendantStyle()) {
            R.drawable.live_accompany_view_placeholder_in_cam
        } else {
            R.drawable.live_accompany_view_placeholder
        }
        val height = if (shouldShowPendantStyle()) {
            224.0f
        } else {
            108.0f
        }
        val panelBg = getPlayWithPanel()?.findViewById<YppImageView>(R.id.ivPlayWithBg)
        val drawable = ResourceUtil.getDrawable(resId) as BitmapDrawable
        val bitmap = drawable.bitmap
        val scale = LuxScreenUtil.dpToPxFloat(height) / bitmap.height
        val scaleBitmap = BitmapTools.scaleBitmap(bitmap, scale)
        if (scaleBitmap != null) {
            val screenWidth = LuxScreenUtil.getScreenWidth()
            // A scaled image at least as wide as the screen is set as the image and
            // center-cropped; a narrower one becomes the view's background as a nine-patch, so the
            // two cases write different properties.
            if (scaleBitmap.width >= screenWidth) {
                panelBg?.scaleType = ImageView.ScaleType.CENTER_CROP
                panelBg?.setImageBitmap(scaleBitmap)
            } else {
                // narrower than the screen: stretch the middle column as a nine-patch
                val resources = EnvironmentService.getInstance().context.resources
                val builder = NinePatchBuilder(resources, scaleBitmap)
                builder.addXStretch(1)
                panelBg?.background = builder.build()
            }
        }
        AppMethodBeat.o(58032)
    }

    /**
     * While the ViewStub is still attached to a parent, the first call inflates it and gives the
     * result the playWithPanelView id. Inflating removes the stub from its parent, so later calls
     * use the cached view, or look it up by that id if the cache is empty.
     */
    private fun getCustomPlayWithPanel(): View? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 14)
        if (patchResult.isSupported) {
            return patchResult.result as View?
        }
        AppMethodBeat.i(58033)
        val stub = getView(R.id.nonContractStub) as ViewStub?
        if (stub != null && stub.parent != null) {
            playWithPanelView = stub.inflate() as PlayWithPanelView?
            playWithPanelView?.id = R.id.playWithPanelView
        } else if (null == playWithPanelView) {
            playWithPanelView = getView(R.id.playWithPanelView) as PlayWithPanelView?
        }
        AppMethodBeat.o(58033)
        return playWithPanelView
    }

    /**
     * Fills the game section of whichever panel getPlayWithPanel returns: name, icon, click
     * targets, arrow icon and background. Both images load asynchronously, and their subscriptions
     * are added to the component's composite.
     */
    private fun updatePanelInfoSection(info: NonContractPanelInfo) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(info), this, false, 5926, 15).isSupported) {
            return
        }
        AppMethodBeat.i(58034)
        getPlayWithPanel()?.findViewById<TextView>(R.id.tvGameName)?.apply {
            text = if (shouldShowPendantStyle()) {
                "${info.gameName}"
            } else {
                info.gameName
            }
        }
        val gameIcon = getPlayWithPanel()?.findViewById<YppImageView>(R.id.ivGameIcon)
        (
            ImageLoaderNew.loadBitmap(info.gameIcon, false)
                .subscribe { bitmap ->
                    gameIcon?.apply {
                        setImageBitmap(bitmap)
                    }
                }
        ).addToComposite()
        // The name row and the settings label both open the recommend dialog with the gameName
        // captured at bind time; the next panel info update binds new listeners.
        getPlayWithPanel()?.findViewById<LinearLayout>(R.id.llGameName)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 5923, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(58014)
                    openRactualDialog(info.gameName)
                    AutoTrackerHelper.onViewClick(view)
                    AppMethodBeat.o(58014)
                }
            })
        getPlayWithPanel()?.findViewById<TextView>(R.id.llSettings)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 5921, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(58011)
                    openRactualDialog(info.gameName)
                    AutoTrackerHelper.onViewClick(view)
                    AppMethodBeat.o(58011)
                }
            })
        getPlayWithPanel()?.findViewById<TextView>(R.id.ifGameArrow)?.apply {
            IconFontUtils.setIcon(this, R.string.lego_font_icon_forward1)
        }
        val playWithBg = getPlayWithPanel()?.findViewById<YppImageView>(R.id.ivPlayWithBg)
        // Must match the heights in updatePlayWithPanelBg so the loaded image replaces the
        // placeholder at the same size.
        val bgHeight = if (shouldShowPendantStyle()) {
            224.0f
        } else {
            108.0f
        }
        (
            ImageLoaderNew.loadBitmap(if (shouldShowPendantStyle()) info.gamePopupBg else info.gameBg, false)
                .subscribe { bitmap ->
                    val scaleBitmap = BitmapTools.scaleBitmap(bitmap, LuxScreenUtil.dpToPxFloat(bgHeight) / bitmap.height)
                    // If scaling returns null the placeholder stays.
                    if (scaleBitmap != null) {
                        playWithBg?.setImageBitmap(scaleBitmap)
                    }
                }
        ).addToComposite()

        AppMethodBeat.o(58034)
    }

    /**
     * Asks the container to show the recommend half panel with the game name as its title JSON,
     * and tracks a click tagged with the repository's sourceId as category_id.
     */
    private fun openRactualDialog(gameName: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(gameName), this, false, 5926, 16).isSupported) {
            return
        }
        AppMethodBeat.i(58035)
        val eventParams = JSONBuilder()
            .put("title", gameName)
            .toJSONObject()
            .toString()
        postEvent(
            LiveEvent.BriralioEvent(
                "show_briralio_noncontractual_recommend_half_container",
                eventParams
            )
        )

        YppTracker.trackClickWithParams("", "", mapOf("category_id" to "${LiveRepository.getInstance().sourceId}"))
        AppMethodBeat.o(58035)
    }

    /**
     * True when any seat in the stored list has gameState 2; a missing or empty list gives false.
     */
    private fun isRoomGaming(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 17)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(58036)
        val list = acquire(SeatInfoList::class.java)?.list
        val gameList = list?.firstOrNull { it.gameState == 2 }
        val isGaming = gameList != null
        AppMethodBeat.o(58036)
        return isGaming
    }

    /**
     * Looks the label up once, in whichever panel is current at that moment, and caches it.
     */
    fun getTvPlayWithTime(): TextView? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 18)
        if (patchResult.isSupported) {
            return patchResult.result as TextView?
        }
        AppMethodBeat.i(58037)
        if (null == tvPlayWithTime)
            tvPlayWithTime = getPlayWithPanel()?.findViewById(R.id.tvPlayWithTime)
        AppMethodBeat.o(58037)
        return tvPlayWithTime
    }


    /**
     * Only runs its body when NonContractMyInfo exists. If any seat is gaming, the start-game row
     * shows only when the user's own gameState is 2 and the elapsed timer restarts; otherwise the
     * row is hidden and the timer stopped. SwipeConfirmEvent is posted in every case, even without
     * my info.
     */
    private fun updateBottomSection() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 19).isSupported) {
            return
        }
        AppMethodBeat.i(58038)
        val myInfo = acquire(NonContractMyInfo::class.java)
        if (null != myInfo) {
            val anchorStatus = getPlayWithPanel()?.findViewById<TextView>(R.id.tvAnchorStatus)
            val startGame = getPlayWithPanel()?.findViewById<LinearLayout>(R.id.llStartGame)
            getPlayWithPanel()?.findViewById<TextView>(R.id.ifStartGameArrow)?.apply {
                IconFontUtils.setIcon(this, R.string.lego_font_icon_forward1)
            }
            if (isRoomGaming()) {
                anchorStatus?.text = if (myInfo.gameState == 2) "" else ""
                if (myInfo.gameState == 2) {
                    startGame?.visibility = View.VISIBLE
                } else {
                    startGame?.visibility = View.GONE
                }
                // The click re-reads the store, so it acts on the states at tap time: the game
                // launches only when seatState and gameState are both 2.
                startGame?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 5913, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(57997)
                        val panelInfo = acquire(NonContractPanelInfo::class.java)
                        val gameState = acquire(NonContractMyInfo::class.java)?.gameState
                        val seatState = acquire(NonContractMyInfo::class.java)?.seatState
                        if (seatState == 2 && gameState == 2) {
                            context?.let {
                                // gamePkgUrl is used as the package name; when it is null it
                                // becomes empty, which isExisted rejects and launchGame reports
                                // with a toast.
                                launchGame(it, panelInfo?.gamePkgUrl.orEmpty())
                            }
                        }
                        AutoTrackerHelper.onViewClick(view)
                        AppMethodBeat.o(57997)
                    }
                })
                // Without a playingTime the timer counts from now and starts at 00:00; every call
                // restarts it, even with the same start time.
                val timer = acquire(NonContractPanelInfo::class.java)?.playingTime ?: System.currentTimeMillis()
                startTimerJob(timer)
            } else {
                anchorStatus?.text = ""
                startGame?.visibility = View.GONE
                stopTimerJob()
            }
        }
        postEvent(LiveEvent.SwipeConfirmEvent)
        AppMethodBeat.o(58038)
    }

    /**
     * All three must hold: the room is in accompany mode, the room type is NORMAL and the live
     * type is living.
     */
    private fun shouldShow(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 20)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(58039)
        val should = LiveRepository.getInstance().isAccompany() &&
                LiveRepository.getInstance().roomType == RoomType.NORMAL &&
                LiveRepository.getInstance().liveTypeEnum.isLiving
        AppMethodBeat.o(58039)
        return should
    }

    /**
     * Does nothing when rtcInfo is null or gives no link content. Otherwise it requests the link,
     * and on any result code other than RtcState.ERROR it applies the voice type, marks video as
     * linking and syncs the anchor's and the user's mic states. The link observer is registered
     * right after the request, without waiting for its result.
     */
    private fun connectRTC(rtcInfo: RTCInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(rtcInfo), this, false, 5926, 21).isSupported) {
            return
        }
        AppMethodBeat.i(58040)
        rtcInfo?.let {
            it.toLinkContentData()?.let { content ->
                val videoPlayer = IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)
                videoPlayer?.apply {
                    requestLinkContent(content) { isSuccess, _ ->
                        if (isSuccess != RtcState.ERROR.code) {
                            setVoiceChangerType(this)
                            updateRTCVideoView(true)
                            checkAnchorMicState()
                            checkMyMicState()
                        }
                    }
                    registerTRTCCloudListener(this)
                }
            }
        }
        AppMethodBeat.o(58040)
    }

    /**
     * Picks the VoiceType whose type, as a Float, equals the stored beautify preference, falling
     * back to ORIGINAL when nothing matches.
     */
    internal fun setVoiceChangerType(videoPlayer: VideoPlayerPlugin) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(videoPlayer), this, false, 5926, 22).isSupported) {
            return
        }
        AppMethodBeat.i(58041)
        val voiceType = VoiceType.values().firstOrNull {
            it.type.toFloat() == LivePreference.getInstance().getVoiceBeautifyType()
        } ?: VoiceType.ORIGINAL
        videoPlayer.setVoiceType(false, voiceType)
        AppMethodBeat.o(58041)
    }

    /**
     * Built only once a context is available; with no context it returns null and the next call
     * tries again. The positive button retries updateLinkVoice with the current NonContractMyInfo,
     * if any.
     */
    private fun getConnectFailDialog(): AlertDialog? {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 23)
        if (patchResult.isSupported) {
            return patchResult.result as AlertDialog?
        }
        AppMethodBeat.i(58042)
        if (connectFailDialog == null)
            context?.let {
                connectFailDialog = LuxAlertDialog.Builder(it)
                    .setMessage("")
                    .setNegativeButton("", null)
                    .setPositiveButton("", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            if (PatchDispatcher.dispatch(arrayOf<Any?>(dialog, which), this, false, 5899, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(57968)
                            acquire(NonContractMyInfo::class.java)?.apply {
                                updateLinkVoice(this)
                            }
                            AutoTrackerHelper.onDialogClick(dialog, which)
                            AppMethodBeat.o(57968)
                        }
                    })
                    .create()
            }
        AppMethodBeat.o(58042)
        return connectFailDialog
    }

    /**
     * Watches link events on the plugin. Link start and link error both show the retry dialog and
     * restart the disconnect watchdog, link stop dismisses the dialog and cancels the watchdog,
     * link reset only shows a toast, and custom messages are forwarded as TRTCRecMsgData events.
     */
    private fun registerTRTCCloudListener(videoPlayer: VideoPlayerPlugin?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(videoPlayer), this, false, 5926, 24).isSupported) {
            return
        }
        AppMethodBeat.i(58043)
        videoPlayer?.addLinkObserver(object : LinkObserver.CommonLinkObserver() {
            override fun onLinkStart() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5908, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(57984)
                // A null dialog counts as not showing, so the first call builds it through
                // getConnectFailDialog.
                if (!connectFailDialog?.isShowing.booleanOrFalse()) getConnectFailDialog()?.show()
                // Restarting disposes the previous watchdog, so each new start or error resets the
                // one-minute window.
                startRTCDisconnectJob()
                AppMethodBeat.o(57984)
            }

            override fun onLinkStop() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5908, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(57985)
                getConnectFailDialog()?.dismiss()
                LuxToast.show("")
                stopRTCDisconnectJob()
                AppMethodBeat.o(57985)
            }

            override fun onLinkError(errCode: Int, errMsg: String, extraInfo: Bundle) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(errCode, errMsg, extraInfo), this, false, 5908, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(57986)
                if (!connectFailDialog?.isShowing.booleanOrFalse()) getConnectFailDialog()?.show()
                startRTCDisconnectJob()
                AppMethodBeat.o(57986)
            }

            override fun onLinkReset() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5908, 3).isSupported) {
                    return
                }
                AppMethodBeat.i(57987)
                LuxToast.show("\u6b63\u5728\u91cd\u65b0\u8fde\u63a5\u4e2d")
                AppMethodBeat.o(57987)
            }

            override fun onMessageReceived(userId: String, cmdID: Int, seq: Int, message: ByteArray) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(userId, cmdID, seq, message), this, false, 5908, 4).isSupported) {
                    return
                }
                AppMethodBeat.i(57988)
                super.onMessageReceived(userId, cmdID, seq, message)
                // Java's String constructor replaces bytes that are not valid UTF-8 instead of
                // throwing.
                val msg = String(message, Charsets.UTF_8)
                postEvent(LiveEvent.TRTCRecMsgData(userId, msg))
                LogUtil.i("onRecvCustomCmdMsg:cmdID:" + cmdID.toString() + ":" + String(message, Charsets.UTF_8))
                AppMethodBeat.o(57988)
            }
        })
        AppMethodBeat.o(58043)
    }

    /**
     * Only DownSeatEvent is handled: the seat is released when the user is seated and their
     * gameState is not 2, so a running game keeps the seat.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 5926, 25).isSupported) {
            return
        }
        AppMethodBeat.i(58044)
        when (event) {
            is LiveEvent.DownSeatEvent -> {
                val myInfo = acquire(NonContractMyInfo::class.java)
                if (myInfo?.isSeatActive().booleanOrFalse() && myInfo?.gameState != 2) downSeat()
            }
            else -> {
            }
        }
        AppMethodBeat.o(58044)
    }

    /**
     * Needs a seatId on NonContractMyInfo and converts it with toLong, then toInt. A success is
     * only logged, and no local state changes here.
     */
    internal fun downSeat() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 26).isSupported) {
            return
        }
        AppMethodBeat.i(58045)
        acquire(NonContractMyInfo::class.java)?.apply {
            seatId?.let {
                (
                    LiveApiNew.releaseSeat(ConvertUtils.toLong(it).toInt())
                        .subscribeWith(object : XxqResultSubscriber<Boolean>() {
                            override fun onSuccesses(data: Boolean?) {
                                LogUtil.i("[LiveRoom][Live][accompany] downSeat:$it")
                            }
                        })
                ).addToComposite()
            }
        }
        AppMethodBeat.o(58045)
    }

    /**
     * Pauses the plugin when the anchor's micState is 1. The check only needs NonContractMyInfo to
     * exist, whether the seat is active or not, plus a seat whose user is the anchor.
     */
    internal fun checkAnchorMicState() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 27).isSupported) {
            return
        }
        AppMethodBeat.i(58046)
        val isMySeat = acquire(NonContractMyInfo::class.java)?.isSeatActive()
        val anchor = acquire(SeatInfoList::class.java)?.list?.firstOrNull {
            it.user.isAnchor
        }
        if (isMySeat != null && null != anchor) IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.setPaused(anchor.micState == 1)
        AppMethodBeat.o(58046)
    }

    /**
     * Applies only while the seat is active: the plugin is muted whenever the user's mic is not
     * idle.
     */
    internal fun checkMyMicState() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 28).isSupported) {
            return
        }
        AppMethodBeat.i(58047)
        acquire(NonContractMyInfo::class.java)?.apply {
            if (isSeatActive())
                IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.setMuted(!isMicIdle())
        }
        AppMethodBeat.o(58047)
    }

    /**
     * When not vertical, an orientation change is requested first, even if the launch then fails.
     * A missing package shows a toast and stops. A null launch intent starts nothing, but
     * VideoStopEvent is still posted. A thrown error is logged and traced with -1, and it returns
     * without stopping the video.
     */
    private fun launchGame(context: Context, pkgName: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context, pkgName), this, false, 5926, 29).isSupported) {
            return
        }
        AppMethodBeat.i(58048)
        // launch game
        if (!isVertical) {
            postEvent(LiveEvent.OrientationChangeEvent(1))
        }

        if (!isExisted(context, pkgName)) {
            LuxToast.show("")
            AppMethodBeat.o(58048)
            return
        }
        try {
            val packageManager = context.packageManager
            val intent = packageManager.getLaunchIntentForPackage(pkgName)
            if (intent != null) {
                context.startActivity(intent)
            }
        } catch (throwable: Throwable) {
            LogUtil.e("fail to launch game: $pkgName")
            LiveTraceUtil.trackGameOpen(-1, pkgName, isVertical)
            AppMethodBeat.o(58048)
            return
        }
        postEvent(LiveEvent.VideoStopEvent(false))

        AppMethodBeat.o(58048)
    }

    /**
     * Empty names return false without a lookup; otherwise getApplicationInfo throws
     * NameNotFoundException for an unknown package, which leaves exist false.
     * GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept their data.
     */
    private fun isExisted(context: Context, packageName: String): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(context, packageName), this, false, 5926, 30)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(58049)
        if (TextUtils.isEmpty(packageName)) {
            AppMethodBeat.o(58049)
            return false
        }

        var exist = false
        try {
            context.packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)
            exist = true
        } catch (e: PackageManager.NameNotFoundException) {
        }

        AppMethodBeat.o(58049)
        return exist
    }

    /**
     * SWITCH and INIT always set up the panel, RESTORE sets it up only while living and tears it
     * down otherwise, CLOSE tears it down, and other refresh types are ignored.
     */
    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type, roomType, liveType), this, false, 5926, 31).isSupported) {
            return
        }
        AppMethodBeat.i(58050)
        when (type) {
            RefreshType.SWITCH, RefreshType.INIT -> initPlayWith()
            RefreshType.RESTORE -> if (liveType.isLiving) initPlayWith() else destroyPlayWith()
            RefreshType.CLOSE -> destroyPlayWith()
            else -> {
            }
        }
        AppMethodBeat.o(58050)
    }

    /**
     * Observers are registered before visibility and orientation are applied, so data changes from
     * then on reach the panel.
     */
    private fun initPlayWith() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 32).isSupported) {
            return
        }
        AppMethodBeat.i(58051)
        LiveNonContractFloatingView.getInstance().attachToActivity(currentActivity)
        initObserver()
        updatePanelVisible()
        onChangeOrientation(isVertical)
        AppMethodBeat.o(58051)
    }

    /**
     * Tells a seated user they were moved off the seat, resets the seat list and replaces my info
     * with an empty one. The accompany flag is cleared before updatePanelVisible so that
     * shouldShow is false and the panel hides. The landscape flag is reset only after that, so the
     * hide still follows the style in effect, and the seats dialog is dismissed and dropped last.
     */
    private fun destroyPlayWith() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 33).isSupported) {
            return
        }
        AppMethodBeat.i(58052)
        val myInfo = acquire(NonContractMyInfo::class.java)
        if (myInfo?.isSeatActive() == true) {
            context?.let {
                LuxAlertDialog.Builder(it).setMessage("\u4e3b\u64ad\u5df2\u4e0b\u64ad\uff0c\u4f60\u5df2\u81ea\u52a8\u4e0b\u9ea6")
                    .setPositiveButton("", null).show()
            }
        }
        observe(SeatInfoList::class.java).update(object : Setter<SeatInfoList> {
            override fun update(list: SeatInfoList?): SeatInfoList? {
                val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(list), this, false, 5895, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as SeatInfoList?
                }
                AppMethodBeat.i(57959)
                // The reset list comes from the stored value; when none is stored the result is
                // null.
                val seats = acquire(SeatInfoList::class.java)?.resetSeatList()
                AppMethodBeat.o(57959)
                return seats
            }
        })
        observe(NonContractMyInfo::class.java).update(Setter<NonContractMyInfo> { NonContractMyInfo() })
        LiveRepository.getInstance().accompany = false
        updatePanelVisible()
        // Closes any open guide panel through EventBus as well as through the panel hide above.
        EventBus.getDefault().post(DialogDismissEvent("Live_NoncontractualGuidePanel"))

        LiveRepository.getInstance().isLandscapeDisabled = false
        playWithSeatsInCamDialog?.dismiss()
        playWithSeatsInCamDialog = null
        AppMethodBeat.o(58052)
    }

    /**
     * Publishes the panel's height (108 when visible, 0 otherwise) and its visibility as
     * NoContractViewPanel, then asks for a layout pass so other views can make room.
     */
    private fun postRequestLayout() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 34).isSupported) {
            return
        }
        AppMethodBeat.i(58053)
        val show = getPlayWithPanel()?.visibility == View.VISIBLE
        val height = show.select(108, 0)
        provide(NoContractViewPanel(height, show))
        postEvent(LiveEvent.RequestLayoutEvent)

        AppMethodBeat.o(58053)
    }

    /**
     * Hides both presentations and stops both jobs. Observers are removed before the shared data
     * is cleared, so the removals do not reach this component, and the link state is forgotten so
     * that the next room's first state counts as a change. clearObserverData also calls start on
     * the plugin.
     */
    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 5926, 35).isSupported) {
            return
        }
        AppMethodBeat.i(58054)
        updatePanelVisable(false)
        nonContractLandscape?.visibility = View.GONE
        LiveNonContractFloatingView.getInstance().detach()
        LiveNonContractFloatingView.getInstance().detachFromActivity(currentActivity)
        stopTimerJob()
        stopRTCDisconnectJob()
        releaseObserver()
        clearObserverData()
        isPlayWithLink = null
        AppMethodBeat.o(58054)
    }

    /**
     * Stops the jobs, drops view references and detaches the floating view; unlike onRoomExit it
     * leaves the shared data in the store.
     */
    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 36).isSupported) {
            return
        }
        AppMethodBeat.i(58055)
        stopTimerJob()
        stopRTCDisconnectJob()
        playWithPanelView = null
        nonContractLandscape = null
        LiveNonContractFloatingView.getInstance().detach()
        LiveNonContractFloatingView.getInstance().detachFromActivity(currentActivity)
        IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.addLinkObserver(null)
        releaseObserver()
        super.onDestroy()
        AppMethodBeat.o(58055)
    }

    /**
     * Connects the data types to their redraws. Panel info refreshes the game section and tip. My
     * info refreshes the bottom section, link voice, guide, seat preference and tip, in that
     * order. The seat list refreshes visibility and tip. A single seat refreshes the anchor mic,
     * bottom section and tip. The link state switches presentation.
     */
    private fun initObserver() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 37).isSupported) {
            return
        }
        AppMethodBeat.i(58056)
        panelInfoObs = object : IObserver<NonContractPanelInfo> {
            override fun onChange(info: NonContractPanelInfo?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(info), this, false, 5902, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(57973)
                info?.apply {
                    updatePanelInfoSection(this)
                    checkAndUpdateLandScapeTip()
                }
                AppMethodBeat.o(57973)
            }

        }
        myInfoObs = object : IObserver<NonContractMyInfo> {
            override fun onChange(info: NonContractMyInfo?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(info), this, false, 5903, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(57975)
                // updateLinkVoice may start network requests, so it runs on every my-info change
                // while the seat is active and unlinked.
                info?.apply {
                    updateBottomSection()
                    updateLinkVoice(this)
                    updateGuideMask()
                    LivePreference.getInstance().setOnAccompanySeat(this.isSeatActive())
                    checkAndUpdateLandScapeTip()
                }
                AppMethodBeat.o(57975)
            }
        }
        seatInfoListObs = object : IObserver<SeatInfoList> {
            override fun onChange(list: SeatInfoList?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(list), this, false, 5904, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(57977)
                updatePanelVisible()
                checkAndUpdateLandScapeTip()
                AppMethodBeat.o(57977)
            }
        }
        seatInfoObs = object : IObserver<SeatInfo> {
            override fun onChange(info: SeatInfo?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(info), this, false, 5905, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(57979)
                info?.apply {
                    checkAnchorMicState()
                    updateBottomSection()
                    checkAndUpdateLandScapeTip()
                }
                AppMethodBeat.o(57979)
            }
        }
        playWithLinkStateObs = object : IObserver<PlayWithLinkState> {
            override fun onChange(state: PlayWithLinkState?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(state), this, false, 5906, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(57981)
                state?.apply {
                    // Acts only when the linking flag differs from the last one seen; a null
                    // previous value always differs.
                    if (this.isLinking != isPlayWithLink) {
                        // Stored before changeCamPanelShow runs, because that method reads
                        // isPlayWithLink to choose the inline or floating path.
                        isPlayWithLink = this.isLinking
                        if (shouldShow()) {
                            LogUtil.i("[LiveRoom][LiveObs] PlayWith ChangePanel isLinking:${this.isLinking}")
                            // With landscape disabled and the screen horizontal, an orientation
                            // change is requested before switching panels.
                            if (LiveRepository.getInstance().isLandscapeDisabled && !isVertical) LiveHelper.postEvent(LiveEvent.OrientationChangeEvent(1))
                            changeCamPanelShow(!LiveRepository.getInstance().isLandscapeDisabled)

                        }
                    }
                }
                AppMethodBeat.o(57981)
            }

        }
        // The five fields were assigned just above, so the !! operators cannot fail here.
        observe(NonContractPanelInfo::class.java).addObserver(panelInfoObs!!)
        observe(NonContractMyInfo::class.java).addObserver(myInfoObs!!)
        observe(SeatInfo::class.java).addObserver(seatInfoObs!!)
        observe(SeatInfoList::class.java).addObserver(seatInfoListObs!!)
        observe(PlayWithLinkState::class.java).addObserver(playWithLinkStateObs!!)
        AppMethodBeat.o(58056)
    }

    /**
     * Re-publishes the current panel info, my info, seat list and seat, creating defaults for any
     * that are missing, so that every observer redraws. PlayWithLinkState is left untouched, so
     * the presentation switch does not run again.
     */
    private fun updateByProvider() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 38).isSupported) {
            return
        }
        AppMethodBeat.i(58057)
        observe(NonContractPanelInfo::class.java).update(object : Setter<NonContractPanelInfo> {
            override fun update(data: NonContractPanelInfo?): NonContractPanelInfo? {
                val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 5914, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as NonContractPanelInfo?
                }
                AppMethodBeat.i(57999)
                val info = acquire(NonContractPanelInfo::class.java)
                    ?: NonContractPanelInfo()
                AppMethodBeat.o(57999)
                return info
            }
        })
        observe(NonContractMyInfo::class.java).update(object : Setter<NonContractMyInfo> {
            override fun update(data: NonContractMyInfo?): NonContractMyInfo? {
                val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 5915, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as NonContractMyInfo?
                }
                AppMethodBeat.i(58001)
                val info = acquire(NonContractMyInfo::class.java)
                    ?: NonContractMyInfo()
                AppMethodBeat.o(58001)
                return info
            }
        })
        observe(SeatInfoList::class.java).update(object : Setter<SeatInfoList> {
            override fun update(data: SeatInfoList?): SeatInfoList? {
                val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 5916, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as SeatInfoList?
                }
                AppMethodBeat.i(58003)
                val info = acquire(SeatInfoList::class.java)
                    ?: SeatInfoList(ArrayList())
                AppMethodBeat.o(58003)
                return info
            }
        })
        observe(SeatInfo::class.java).update(object : Setter<SeatInfo> {
            override fun update(data: SeatInfo?): SeatInfo? {
                val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 5917, 0)
                if (patchResult.isSupported) {
                    return patchResult.result as SeatInfo?
                }
                AppMethodBeat.i(58005)
                val info = acquire(SeatInfo::class.java)
                    ?: SeatInfo()
                AppMethodBeat.o(58005)
                return info
            }
        })
        AppMethodBeat.o(58057)
    }

    /**
     * Removes each observer from its data type and nulls the field, so calling it again removes
     * nothing.
     */
    private fun releaseObserver() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 39).isSupported) {
            return
        }
        AppMethodBeat.i(58058)
        panelInfoObs?.let {
            observe(NonContractPanelInfo::class.java).removeObserver(it)
        }
        panelInfoObs = null
        myInfoObs?.let {
            observe(NonContractMyInfo::class.java).removeObserver(it)
        }
        myInfoObs = null
        seatInfoObs?.let {
            observe(SeatInfo::class.java).removeObserver(it)
        }
        seatInfoObs = null
        seatInfoListObs?.let {
            observe(SeatInfoList::class.java).removeObserver(it)
        }
        seatInfoListObs = null
        playWithLinkStateObs?.let {
            observe(PlayWithLinkState::class.java).removeObserver(it)
        }
        playWithLinkStateObs = null
        AppMethodBeat.o(58058)
    }

    /**
     * Drops all five shared values and calls start on the plugin.
     */
    private fun clearObserverData() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 40).isSupported) {
            return
        }
        AppMethodBeat.i(58059)
        remove(NonContractPanelInfo::class.java)
        remove(NonContractMyInfo::class.java)
        remove(SeatInfo::class.java)
        remove(SeatInfoList::class.java)
        remove(PlayWithLinkState::class.java)
        IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.start()
        AppMethodBeat.o(58059)
    }

    /**
     * The interval has no initial delay, so its first tick (t = 0) fires at once and is ignored;
     * the tick with t = 1, one minute later, releases the seat and stops the watchdog. Any earlier
     * watchdog is disposed first, so only one runs.
     */
    private fun startRTCDisconnectJob() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 41).isSupported) {
            return
        }
        AppMethodBeat.i(58060)
        rtcDisconnectJob?.dispose()
        rtcDisconnectJob = Flowable.interval(0, 1, TimeUnit.MINUTES)
            .subscribeWith(object : SimpleSubscriber<Long>() {
                override fun onResult(success: Boolean, t: Long?) {}

                override fun onNext(t: Long) {
                    super.onNext(t)
                    // still disconnected a minute later: leave the seat
                    if (t > 0) {
                        downSeat()
                        stopRTCDisconnectJob()
                    }
                }
            })
        AppMethodBeat.o(58060)
    }

    internal fun stopRTCDisconnectJob() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 42).isSupported) {
            return
        }
        AppMethodBeat.i(58061)
        rtcDisconnectJob?.dispose()
        rtcDisconnectJob = null
        AppMethodBeat.o(58061)
    }

    /**
     * Ticks immediately and then every five seconds, showing the time since startTime as
     * minutes:seconds. Example: 125 seconds gives "02:05"; minutes are not capped, so 6000 seconds
     * gives "100:00".
     */
    private fun startTimerJob(startTime: Long) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(startTime), this, false, 5926, 43).isSupported) {
            return
        }
        AppMethodBeat.i(58062)
        timerJob?.dispose()
        timerJob = Flowable.interval(0, 5, TimeUnit.SECONDS)
            .subscribeWith(object : SimpleSubscriber<Long>() {
                override fun onResult(success: Boolean, t: Long?) {}

                override fun onNext(t: Long) {
                    val seconds = (System.currentTimeMillis() - startTime) / 1000
                    getTvPlayWithTime()?.visibility = View.VISIBLE
                    getTvPlayWithTime()?.setText(String.format("%02d:%02d", seconds / 60, seconds % 60))
                }
            }) as SimpleSubscriber<Long>?
        AppMethodBeat.o(58062)
    }

    /**
     * Also hides the label, so a stopped timer never leaves a stale time visible.
     */
    private fun stopTimerJob() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 44).isSupported) {
            return
        }
        AppMethodBeat.i(58063)
        timerJob?.dispose()
        timerJob = null
        getTvPlayWithTime()?.visibility = View.GONE

        AppMethodBeat.o(58063)
    }

    /**
     * Ignored while the panel should not be shown; otherwise vertical shows the inline panel and
     * horizontal switches to the landscape presentation.
     */
    override fun onChangeOrientation(isVertical: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isVertical), this, false, 5926, 45).isSupported) {
            return
        }
        AppMethodBeat.i(58064)
        if (!shouldShow()) {
            AppMethodBeat.o(58064)
            return
        }
        changePanelShow(isVertical)
        AppMethodBeat.o(58064)
    }

    /**
     * Hides the panel and detaches the floating view but keeps observers and data, unlike
     * onRoomExit.
     */
    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 5926, 46).isSupported) {
            return
        }
        AppMethodBeat.i(58065)
        updatePanelVisable(false)
        LiveNonContractFloatingView.getInstance().detach()
        LiveNonContractFloatingView.getInstance().detachFromActivity(currentActivity)
        AppMethodBeat.o(58065)
    }

    /**
     * Pendant style is forced while landscape is disabled; otherwise it follows
     * PlayWithLinkState.isLinking, which counts as false when absent.
     */
    private fun shouldShowPendantStyle(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5926, 47)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(58066)
        val isShow = if (LiveRepository.getInstance().isLandscapeDisabled) true else acquire(PlayWithLinkState::class.java)?.isLinking.booleanOrFalse()
        AppMethodBeat.o(58066)
        return isShow
    }

    /**
     * No effect in pendant style. true shows the inline panel and hides the floating and landscape
     * views; false prepares the floating view, shows the landscape layout and hides the inline
     * panel.
     */
    private fun changePanelShow(isShowPanel: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isShowPanel), this, false, 5926, 48).isSupported) {
            return
        }
        AppMethodBeat.i(58067)
        if (shouldShowPendantStyle()) {
            AppMethodBeat.o(58067)
            return
        }
        if (isShowPanel) {
            updatePanelVisable(true)
            LiveNonContractFloatingView.getInstance().detach()
            nonContractLandscape?.visibility = View.GONE
        } else {
            initLandScapeNonContractView()
            nonContractLandscape?.visibility = View.VISIBLE
            updatePanelVisable(false)
        }
        AppMethodBeat.o(58067)
    }

    /**
     * In pendant style it can only hide, by dismissing the seats dialog, so passing true does
     * nothing there; otherwise it toggles the current panel between visible and gone.
     */
    private fun updatePanelVisable(visable: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(visable), this, false, 5926, 49).isSupported) {
            return
        }
        AppMethodBeat.i(58068)

        if (shouldShowPendantStyle()) {
            if (!visable) {
                playWithSeatsInCamDialog?.dismiss()
            }
        } else {
            getPlayWithPanel()?.apply {
                this.visibleOrGone(visable)
            }
        }
        AppMethodBeat.o(58068)
    }

    /**
     * Ignored while the panel should not be shown. The inline path runs only when no link is
     * active and accompany play is allowed; it shows the inline panel, detaches the floating view
     * and re-publishes data. Every other case prepares the floating view and hides the inline
     * panel. Example: resetCamPush(true) passes false and takes the floating path.
     */
    private fun changeCamPanelShow(isAccompanyPlay: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isAccompanyPlay), this, false, 5926, 50).isSupported) {
            return
        }
        AppMethodBeat.i(58069)
        if (!shouldShow()) {
            AppMethodBeat.o(58069)
            return
        }


        if (!isPlayWithLink.booleanOrFalse() && isAccompanyPlay) {
            loadCustomLayout()
            getCustomPlayWithPanel()?.visibility = View.VISIBLE
            LiveNonContractFloatingView.getInstance().detach()
            updateByProvider()
            // Redraws the root view so the swapped panels appear at once.
            rootView?.invalidate()
        } else {
            initLandScapeNonContractView()
            getCustomPlayWithPanel()?.visibility = View.GONE
            rootView?.invalidate()

        }
        AppMethodBeat.o(58069)
    }

    override fun onReceiveMsg(msg: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(msg), this, false, 5926, 51).isSupported) {
            return
        }
        AppMethodBeat.i(58070)
        val isScreenSwitch = when (msg) {
            is ScreenPushSwitchMessage -> true
            else -> false
        }
        AppMethodBeat.o(58070)
    }

    /**
     * Only ScreenPush SEI is handled: state 0 marks the camera as live and is applied through
     * runOnUiThread. Other SEI types are ignored.
     */
    override fun onReceiveSEI(data: SEIData) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 5926, 52).isSupported) {
            return
        }
        AppMethodBeat.i(58071)
        when (data) {
            is SEIData.ScreenPush -> {
                runOnUiThread {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5907, 0).isSupported) {
                        return@runOnUiThread
                    }
                    AppMethodBeat.i(57983)
                    LogUtil.i("[LiveRoom][Live][accompany] sei rec:${data.state}")
                    resetCamPush(data.state == 0)
                    AppMethodBeat.o(57983)
                }
            }
            else -> {}
        }
        AppMethodBeat.o(58071)
    }

    /**
     * Dismisses any seats dialog first, because the presentation may change. It records the camera
     * state as the landscape-disabled flag, requests an orientation change when the camera is live
     * and the screen is horizontal, picks the panel path, and then asks for a layout pass.
     */
    private fun resetCamPush(isCamLiving: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isCamLiving), this, false, 5926, 53).isSupported) {
            return
        }
        AppMethodBeat.i(58072)
        playWithSeatsInCamDialog?.dismiss()

        LiveRepository.getInstance().isLandscapeDisabled = isCamLiving
        if (isCamLiving && !isVertical) LiveHelper.postEvent(LiveEvent.OrientationChangeEvent(1))
        changeCamPanelShow(!isCamLiving)

        postEvent(LiveEvent.RequestLayoutEvent)

        AppMethodBeat.o(58072)
    }

    /**
     * No work on entry; setup happens through onRoomRefresh.
     */
    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 5926, 54).isSupported) {
            return
        }
        AppMethodBeat.i(58073)
        AppMethodBeat.o(58073)
    }
}
