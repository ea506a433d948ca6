/*
 * Keeps a swipeable pager on page 1 when the component is created, when the room is reset and when
 * it is refreshed. It also turns swiping on or off from the room state. Swiping is re-evaluated on
 * each refresh and each RequestLayoutEvent by updateSwipeStatus, which reads LiveRepository and
 * the GameStatus and AVLink values obtained through acquire.
 */
package com.ixrovio.live.liveroom.corecontainer.swipeclear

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
import com.ixrovio.live.liveroom.common.view.SwipeViewPager
import com.velvatra.avenger.base.PatchDispatcher

class XYZSwipeClearComponent : BaseComponent() {
    private var vpContent: SwipeViewPager? = null

    override fun onCreate() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 3729, 0).isSupported) return
        AppMethodBeat.i(38911)
        super.onCreate()

        // If the view is missing, vpContent stays null and every later pager call does nothing.
        vpContent = getView(R.id.vpContent) as SwipeViewPager?
        vpContent?.setCurrentItem(1)
        AppMethodBeat.o(38911)
    }

    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 3729, 1).isSupported) return
        AppMethodBeat.i(38913)
        vpContent?.setCurrentItem(1)
        AppMethodBeat.o(38913)
    }

    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 3729, 2).isSupported) return
        AppMethodBeat.i(38915)
        AppMethodBeat.o(38915)
    }

    /**
     * Landscape is not handled here; updateSwipeStatus checks it through LiveRepository on the
     * next refresh or layout event.
     */
    override fun onChangeOrientation(isVertical: Boolean) {
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf(type, roomType, liveType), this, false, 3729, 3).isSupported) return
        AppMethodBeat.i(38917)
        // Page 1 is set before re-evaluating, so the check below never has to move the pager after
        // a refresh.
        vpContent?.setCurrentItem(1)
        updateSwipeStatus()
        AppMethodBeat.o(38917)
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 3729, 4).isSupported) return
        AppMethodBeat.i(38918)
        AppMethodBeat.o(38918)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 3729, 5).isSupported) return
        AppMethodBeat.i(38921)
        super.onDestroy()
        AppMethodBeat.o(38921)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 3729, 6).isSupported) return
        AppMethodBeat.i(38922)
        if (event is LiveEvent.RequestLayoutEvent) {
            updateSwipeStatus()
        }
        AppMethodBeat.o(38922)
    }

    private fun updateSwipeStatus() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 3729, 7).isSupported) return
        AppMethodBeat.i(38923)
        // All five conditions must hold: live started, video live type, portrait, no exited game
        // and no active link. A missing GameStatus or AVLink counts as allowing swipes, while a
        // GameStatus with isExited true blocks them.
        val canSwipe = LiveRepository.getInstance().isLiveStarted
                && LiveRepository.getInstance().liveTypeEnum.isVideo
                && !LiveRepository.getInstance().isLandscape()
                && (acquire(GameStatus::class.java)?.isExited?.not() ?: true)
                && (acquire(AVLink::class.java)?.isLinking?.not() ?: true)
        vpContent?.setSwipeable(canSwipe)
        // Turning swipes off also moves the pager back to page 1; for example, in landscape on
        // page 0 it is set to page 1.
        if (!canSwipe && vpContent?.currentItem != 1) {
            vpContent?.currentItem = 1
        }
        AppMethodBeat.o(38923)
    }
}
