/*
 * Controls the fade-in, visibility and size limits of a pendant container and a basement layout
 * inside a live room component. Creating or resetting the room sets both views to alpha 0, and a
 * RESTORE or INIT refresh recomputes the pendant limits and then fades both views in. Live events
 * show or hide the pendant container or trigger a new limit calculation. requestLayout writes
 * maxHeight, onChangeOrientation reuses it, and onRoomExit clears it. Each method first asks
 * PatchDispatcher and returns early when the result isSupported, and wraps its body in paired
 * AppMethodBeat.i/o calls with one id.
 */
package com.ixrovio.live.liveroom.pendantcontainer.container

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.pendantcontainer.container.view.PendantLinearLayout
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ScreenUtil

class XYZPendantComponent : BaseComponent() {

    /**
     * Pendant height limit in pixels; -1 means no height limit, as the landscape setLimits call
     * shows.
     */
    private var maxHeight: Int = -1
    private var clBasement: ConstraintLayout? = null
    /**
     * Parent height cached by requestLayout; it stays 0 until the parent reports a positive
     * height, so a zero read is retried on the next call.
     */
    private var rootHeight: Int = 0

    private var pendantContainer: PendantLinearLayout? = null
        get() {
            // When the dispatch result isSupported, its result replaces the lookup entirely and
            // the backing field is left untouched.
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 5706, 10)
            if (result.isSupported) {
                return result.result as PendantLinearLayout?
            }

            AppMethodBeat.i(57332)
            // The view is looked up once and cached, and the click callback is attached only on
            // that first successful lookup; a null lookup is retried on the next access.
            if (field == null) {
                field = getView(R.id.pendantContainer) as PendantLinearLayout?
                field?.onPendantCallback = object : PendantLinearLayout.OnPendantCallback {
                    override fun onPendantClick() {
                        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5703, 0).isSupported) {
                            return
                        }

                        AppMethodBeat.i(57319)
                        // Each click reports a tracking event carrying the current anchor uid from
                        // the shared repository.
                        YppTracker.trackClickWithParams("ElementId-9GGE9G3F", "PageId-H89A69BG", mapOf("anchor_id" to LiveRepository.getSharedInstance().anchorUid))
                        AppMethodBeat.o(57319)
                    }
                }
            }
            val pendantContainer = field
            AppMethodBeat.o(57332)
            return pendantContainer
        }
    private val basementContainer: ConstraintLayout?
        get() {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 5706, 9)
            if (result.isSupported) {
                return result.result as ConstraintLayout?
            }

            AppMethodBeat.i(57331)
            // Same lazy caching as pendantContainer, but stored in clBasement and with no
            // callback.
            if (clBasement == null) {
                clBasement = getView(R.id.clBasement) as ConstraintLayout?
            }
            val separateView = clBasement
            AppMethodBeat.o(57331)
            return separateView
        }

    override fun onCreate() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5706, 0).isSupported) {
            return
        }

        AppMethodBeat.i(57322)
        super.onCreate()
        // Starting both views at alpha 0 lets a later refresh fade them in from hidden.
        hidePendantAnim()
        hideBasementAnim()
        AppMethodBeat.o(57322)
    }

    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 5706, 1).isSupported) {
            return
        }

        AppMethodBeat.i(57323)
        hidePendantAnim()
        hideBasementAnim()
        AppMethodBeat.o(57323)
    }

    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 5706, 2).isSupported) {
            return
        }

        AppMethodBeat.i(57324)
        // Only the dispatch check and the paired trace calls run here.
        AppMethodBeat.o(57324)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf(type, roomType, liveType), this, false, 5706, 3).isSupported) {
            return
        }

        AppMethodBeat.i(57325)
        // Limits are recomputed on every refresh type, but only RESTORE and INIT also fade the
        // views in.
        requestLayout()
        when (type) {
            RefreshType.RESTORE, RefreshType.INIT -> {
                showPendantAnim()
                showBasementAnim()
            }
            else -> {

            }
        }
        AppMethodBeat.o(57325)
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 5706, 4).isSupported) {
            return
        }

        AppMethodBeat.i(57326)
        // Only maxHeight is cleared; rootHeight keeps its cached value into the next room.
        maxHeight = -1
        AppMethodBeat.o(57326)
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(isVertical), this, false, 5706, 5).isSupported) {
            return
        }

        AppMethodBeat.i(57327)
        if (isVertical) {
            // Reuses the last computed maxHeight rather than recalculating it, so after onRoomExit
            // portrait gets no height limit until requestLayout runs again.
            pendantContainer?.setLimits(4, maxHeight)
        } else {
            pendantContainer?.setLimits(2, -1)
        }
        AppMethodBeat.o(57327)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 5706, 6).isSupported) {
            return
        }

        AppMethodBeat.i(57328)
        when (event) {
            is LiveEvent.ControlPanelEvent -> {
                // A visible control panel shows the pendants, while a visible keyboard hides them.
                showOrHideContainer(event.visible)
            }

            is LiveEvent.KeyboardEvent -> {
                showOrHideContainer(!event.visible)
            }

            is LiveEvent.RequestLayoutEvent -> {
                requestLayout()
            }
            else -> {}
        }
        AppMethodBeat.o(57328)
    }

    private fun requestLayout() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5706, 7).isSupported) {
            return
        }

        AppMethodBeat.i(57329)
        // Nothing is computed when the container view cannot be found, so maxHeight keeps its
        // previous value.
        pendantContainer?.let {

            if (rootHeight <= 0) {
                rootHeight = (it.parent as ViewGroup).height
            }

            val liveRepository = LiveRepository.getSharedInstance()
            // Non-video rooms always get -1.
            maxHeight = if (liveRepository.liveTypeEnum.isVideo) {
                // No limit only for a started portrait room without an exited game or an active AV link
                val limited = if (!liveRepository.isLandscape() && liveRepository.isLiveStarted) {
                    val gameStatus: GameStatus? = acquire(GameStatus::class.java)
                    if (gameStatus == null || !gameStatus.isExited) {
                        val avLink: AVLink? = acquire(AVLink::class.java)
                        avLink != null && avLink.isLinking
                    } else {
                        true
                    }
                } else {
                    true
                }
                // The limited case also covers landscape rooms, rooms not started yet and rooms
                // whose game has exited; those use the 9:16 branch unless an AV link is active.
                if (!limited) {
                    -1
                } else {
                    val top = ScreenUtil.dp2px(8F)
                    val avHeight: Int
                    val chatInputHeight: Int
                    val avLinking = acquire(AVLink::class.java)
                    if (avLinking != null && avLinking.isLinking) {
                        // Example at a density where dp2px gives 24 for 8F, 300 for 100F, 120 for
                        // 40F and 420 for 140F, with width 1080: avHeight = 810 + 300 + 120 =
                        // 1230. With rootHeight 2200 the limit is 2200 - (24 + 1230 + 420) = 526.
                        avHeight = ScreenUtil.getScreenWidth() * 3 / 4 + ScreenUtil.dp2px(100F) + ScreenUtil.dp2px(40F)
                        chatInputHeight = ScreenUtil.dp2px(140F)
                    } else {
                        // With the same numbers, 1080 * 9 / 16 truncates to 607, so avHeight is
                        // 907 and the limit is 2200 - (24 + 907 + 420) = 849.
                        avHeight = ScreenUtil.getScreenWidth() * 9 / 16 + ScreenUtil.dp2px(100F)
                        chatInputHeight = ScreenUtil.dp2px(140F)
                    }

                    // Falls back to the screen height when the parent height was never positive;
                    // the result is not clamped, so a small root can give a negative limit.
                    rootHeight.let {
                        (if (it > 0) it else ScreenUtil.getScreenHeight()) - (top + avHeight + chatInputHeight)
                    }
                }
            } else {
                -1
            }

            // Four items are allowed in portrait and two in landscape. The height limit applies
            // only in portrait.
            it.setLimits(
                    if (isVertical) 4 else 2,
                    if (isVertical) maxHeight else -1)
        }

        AppMethodBeat.o(57329)
    }

    private fun showOrHideContainer(show: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(show), this, false, 5706, 8).isSupported) {
            return
        }

        AppMethodBeat.i(57330)
        // INVISIBLE rather than GONE keeps the container's layout space, so hiding it does not
        // move neighbouring views. The basement view is not affected.
        pendantContainer?.visibility = if (show) View.VISIBLE else View.INVISIBLE
        AppMethodBeat.o(57330)
    }

    private fun showPendantAnim() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5706, 11).isSupported) {
            return
        }

        AppMethodBeat.i(57333)
        // Resetting alpha to 0 right away prevents a flash at full opacity before the posted fade
        // starts.
        hidePendantAnim()
        // Posting delays the fade until the view's queued work runs. Inside run, the dispatch
        // receives the Runnable itself and uses its own id.
        pendantContainer?.post(object : Runnable {
            override fun run() {
                if (PatchDispatcher.dispatch(arrayOf(), this, false, 5705, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(57321)
                pendantContainer?.let {
                    // Cancelling again drops any animation started between the post and this run,
                    // so only one fade to alpha 1 is active.
                    it.animate().cancel()
                    it.alpha = 0F
                    it.animate().alpha(1F).start()
                }
                AppMethodBeat.o(57321)
            }
        })
        AppMethodBeat.o(57333)
    }

    private fun hidePendantAnim() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5706, 12).isSupported) {
            return
        }

        AppMethodBeat.i(57334)
        pendantContainer?.let {
            // Cancelling first stops an in-progress fade-in from restoring alpha after it has been
            // set to 0.
            it.animate().cancel()
            it.alpha = 0F
        }
        AppMethodBeat.o(57334)
    }

    private fun showBasementAnim() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5706, 13).isSupported) {
            return
        }

        AppMethodBeat.i(57335)
        // Mirrors showPendantAnim for the basement layout: hide now, then fade in from 0 to 1
        // after the post runs.
        hideBasementAnim()
        basementContainer?.post(object : Runnable {
            override fun run() {
                if (PatchDispatcher.dispatch(arrayOf(), this, false, 5704, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(57320)
                basementContainer?.let {
                    it.animate().cancel()
                    it.alpha = 0F
                    it.animate().alpha(1F).start()
                }
                AppMethodBeat.o(57320)
            }
        })
        AppMethodBeat.o(57335)
    }

    private fun hideBasementAnim() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 5706, 14).isSupported) {
            return
        }

        AppMethodBeat.i(57336)
        // Does nothing when the basement view cannot be found.
        basementContainer?.let {
            it.animate().cancel()
            it.alpha = 0F
        }
        AppMethodBeat.o(57336)
    }
}
