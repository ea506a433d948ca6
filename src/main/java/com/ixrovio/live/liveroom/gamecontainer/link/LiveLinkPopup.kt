/*
 * Hosts one ILiveLinkDecorGameView inside a FrameLayout and forwards link data, live events, room
 * messages and SEI data to it. bindGameView stores the game view and pushes link data into it.
 * show makes the container visible and attaches that view as its only child, and clear releases
 * the view and hides the container. Events reach the game view only while the container is
 * attached to a window and visible, so dispatch calls take effect only after show.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 直播间连麦游戏框架
 *
 * 负责管理游戏View
 */
class LiveLinkPopup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * clear does not reset this field, so a later show attaches the same instance again.
     */
    private var gameView: ILiveLinkDecorGameView? = null

    init {
        AppMethodBeat.i(52742)
        AppMethodBeat.o(52742)
    }

    /**
     * Replaces the stored game view even with null; link data is pushed only to a non-null view,
     * and nothing is attached to the layout here.
     */
    fun bindGameView(data: AVLinkData, extraData: AVLinkExtraData, isLinkOpened: Boolean, gameView: ILiveLinkDecorGameView?) {
        var patchResult = PatchDispatcher.dispatch(arrayOf(data, extraData, isLinkOpened, gameView), this, false, 4533, 0)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52735)
        this.gameView = gameView
        if (null != this.gameView) {
            (this.gameView as ILiveLinkDecorGameView).bindLinkData(data, extraData, isLinkOpened)
        }
        AppMethodBeat.o(52735)
    }

    /**
     * 清除资源，释放资源
     */
    fun clear() {
        var patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 4533, 1)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52737)
        // release runs before the children are removed and the container is hidden, and the GONE
        // state makes every dispatch method drop its input afterwards.
        if (null != this.gameView) {
            (this.gameView as ILiveLinkDecorGameView).release()
        }
        //清空子view并释放资源
        removeAllViews()
        this.setVisibility(View.GONE)
        AppMethodBeat.o(52737)
    }

    fun show(userOnSeat: Boolean, isOpening: Boolean) {
        var patchResult = PatchDispatcher.dispatch(arrayOf(userOnSeat, isOpening), this, false, 4533, 2)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52738)
        // All children are removed first so the game view is never added twice. It is then
        // inserted at index 0, filling the container, and told the seat and opening state.
        this.setVisibility(View.VISIBLE)
        //清空子view并释放资源
        removeAllViews()
        if (gameView != null) {
            addView(gameView as View, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            if (null != this.gameView) {
                (this.gameView as ILiveLinkDecorGameView).onLinkStateChanged(userOnSeat, isOpening)
            }
        }
        AppMethodBeat.o(52738)
    }

    fun dispatchLiveEvent(event: LiveEvent) {
        var patchResult = PatchDispatcher.dispatch(arrayOf(event), this, false, 4533, 3)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52739)
        // Events that arrive while the container is detached or hidden are dropped, not queued.
        if (!isAttachedToWindow || getVisibility() != View.VISIBLE) {
            //在容器不可见之前不会有任何消息
            AppMethodBeat.o(52739)
            return
        }
        if (null != this.gameView) {
            (this.gameView as ILiveLinkDecorGameView).onLiveEvent(event)
        }
        AppMethodBeat.o(52739)
    }

    fun dispatchMessage(message: CRoomMessage) {
        var patchResult = PatchDispatcher.dispatch(arrayOf(message), this, false, 4533, 4)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52740)
        // Same visibility gate as dispatchLiveEvent: messages received before show, or after
        // clear, are discarded.
        if (!isAttachedToWindow || getVisibility() != View.VISIBLE) {
            //在容器不可见之前不会有任何消息
            AppMethodBeat.o(52740)
            return
        }
        if (null != this.gameView) {
            (this.gameView as ILiveLinkDecorGameView).onReceiveMsg(message)
        }
        AppMethodBeat.o(52740)
    }

    fun dispatchSEIData(data: SEIData) {
        var patchResult = PatchDispatcher.dispatch(arrayOf(data), this, false, 4533, 5)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(52741)
        // Same gate again: SEI data is forwarded only while the container is attached and visible.
        if (!isAttachedToWindow || getVisibility() != View.VISIBLE) {
            //在容器不可见之前不会有任何消息
            AppMethodBeat.o(52741)
            return
        }
        if (null != this.gameView) {
            (this.gameView as ILiveLinkDecorGameView).onSeiData(data)
        }
        AppMethodBeat.o(52741)
    }
}
