/*
 * Runs the activity player overlay of the live room. An ActivityContainerView is made on first
 * need and kept in a field: in the live room activity it is built in code, given match-parent
 * params and passed to replaceView with the stub id and clFragmentTop, while elsewhere the stub in
 * the layout is inflated. Incoming ActivityPlayerMessage instances that pass the audience filter
 * in portrait load their H5 scheme into that view on the UI thread. Show events display the
 * player, and close events, room exit and orientation changes remove the activity fragment. Every
 * method lets PatchDispatcher pre-empt it.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitycontainer

import android.view.ViewGroup
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.ActivityPlayerMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.activitycontainer.view.ActivityContainerView
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.util.log.LogUtil

class ActivityContainerComponent : LiveComponent() {

    /**
     * Stays null until a lookup succeeds; with no context or no stub the field remains null and
     * the next call tries again.
     */
    private var activityContainerView: ActivityContainerView? = null

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 2683, 0).isSupported) {
            return
        }
        AppMethodBeat.i(8529)
        super.onReceiveEvent(event)
        // Only the show and close container events are handled here; any other event goes just to
        // the base class.
        when (event) {
            is LiveEvent.ShowActivityContainerEvent -> getActivityContainerView()?.showActivityPlayer()
            is LiveEvent.CloseActivityContainerEvent -> getActivityContainerView()?.removeActivityFragment()
            else -> {}
        }
        AppMethodBeat.o(8529)
    }

    private fun getActivityContainerView(): ActivityContainerView? {
        val proxy: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2683, 1)
        if (proxy.isSupported) {
            return proxy.result as ActivityContainerView?
        }
        AppMethodBeat.i(8530)
        // The view is created once; later calls return the cached instance without touching the
        // layout.
        if (activityContainerView == null) {
            if (LiveRepository.sharedInstance.isLiveRoomActivity(context)) {
                context?.apply {
                    activityContainerView = ActivityContainerView(this)
                    val params = ConstraintLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    activityContainerView?.layoutParams = params
                    replaceView(R.id.activityViewStub, getView(R.id.clFragmentTop) as ViewGroup?, activityContainerView)
                }
            } else {
                // A missing stub gives null through the safe calls, leaving the field unset.
                activityContainerView = (getView(R.id.activityViewStub) as ViewStub?)?.inflate() as ActivityContainerView?
            }
            // The fragment manager is attached only on the call that creates the view.
            activityContainerView?.setFragmentManager(currentFragmentManager)
        }
        val activityContainerView = this@ActivityContainerComponent.activityContainerView
        AppMethodBeat.o(8530)
        return activityContainerView
    }

    /**
     * 返回 true 时当前用户忽略该消息
     */
    private fun filterMessage(type: Int): Boolean {
        val proxy: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 2683, 2)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        AppMethodBeat.i(8531)
        // Type 1 is kept only for the anchor, so non-anchors drop it; type 2 is dropped by the
        // anchor; any other value, such as 0, reaches everyone. For example, type 2 while the
        // current user is the anchor returns true and the message is ignored.
        val blocked = when (type) {
            1 -> !LiveRepository.sharedInstance.isCurrentUserAnchor()
            2 -> LiveRepository.sharedInstance.isCurrentUserAnchor()
            else -> false
        }
        AppMethodBeat.o(8531)
        return blocked
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 2683, 3).isSupported) {
            return
        }
        AppMethodBeat.i(8532)
        super.onReceiveMsg(message)
        // Acts only when all three hold: the message is an ActivityPlayerMessage, the filter does
        // not block it, and the room is vertical; a message arriving in landscape is dropped, not
        // kept for later.
        if (message is ActivityPlayerMessage && !filterMessage(message.audienceType.intOrZero()) && isVertical) {
            // View creation and loading are posted to the UI thread, with a separate patch check
            // inside the block that can skip the load.
            runOnUiThread {
                AppMethodBeat.i(8510)
                if (!PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2682, 0).isSupported) {
                    AppMethodBeat.i(8512)
                    LogUtil.info("ActivityContainerComponent", "[ActivityPlayer][onReceiveMsg]")
                    getActivityContainerView()?.loadActivity(message.h5Scheme)
                    AppMethodBeat.o(8512)
                }
                AppMethodBeat.o(8510)
            }
        }
        AppMethodBeat.o(8532)
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 2683, 4).isSupported) {
            return
        }
        AppMethodBeat.i(8533)
        // Calling getActivityContainerView here can create the view on exit if it was never made,
        // only to remove its fragment.
        getActivityContainerView()?.removeActivityFragment()
        AppMethodBeat.o(8533)
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isVertical), this, false, 2683, 5).isSupported) {
            return
        }
        AppMethodBeat.i(8534)
        // Any orientation change, to portrait or landscape, removes the current activity fragment;
        // the new isVertical value is not otherwise used here.
        getActivityContainerView()?.removeActivityFragment()
        AppMethodBeat.o(8534)
    }
}
