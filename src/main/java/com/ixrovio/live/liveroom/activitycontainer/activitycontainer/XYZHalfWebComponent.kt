/*
 * Shows a half-screen H5 web container over the current activity's content and removes it again in
 * response to live-room events. onReceiveEvent sends a show event to initHalfWeb, which gets the
 * single HalfWebContainerView from getHalfView, adds it to the android.R.id.content layout,
 * attaches it with the event's bundle, turns swiping off and sets the gift player level from the
 * bundle. The view's dismiss listener calls removeHalfWeb, which takes the view out and restores
 * swiping and the normal gift player; room exit runs the same removal. Each method first asks
 * PatchDispatcher and, when that reports isSupported, returns its result in place of its own body.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitycontainer

import android.os.Bundle
import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.activitycontainer.view.HalfWebContainerView
import com.ixrovio.live.liveroom.common.LiveComponent
import com.velvatra.avenger.base.PatchDispatcher
import org.apache.commons.lang3.BooleanUtils

/**
 * 半屏H5webview显示逻辑处理
 */
class XYZHalfWebComponent : LiveComponent() {

    /**
     * The one shared container instance, built on demand by getHalfView; it is null before the
     * first show and after onRoomExit or onDestroyView.
     */
    private var halfWebView: HalfWebContainerView? = null

    private fun getHalfView(): HalfWebContainerView? {
        val patch = PatchDispatcher.dispatch(arrayOf(), this, false, 2687, 0)
        if (patch.isSupported) {
            return patch.result as HalfWebContainerView?
        }
        AppMethodBeat.i(8699)
        // Without an activity there is no context to build the view, so callers receive null.
        val activity = currentActivity ?: run {
            AppMethodBeat.o(8699)
            return null
        }
        // Built only once, so repeated shows reuse the same instance until the reference is
        // cleared.
        if (halfWebView == null) {
            halfWebView = HalfWebContainerView(activity)
            halfWebView?.id = R.id.liveHalfWebContainer
            // A z just above the default 0 draws the container over siblings that keep the default
            // elevation.
            halfWebView?.z = 0.01F
            halfWebView?.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        return halfWebView.also {
            AppMethodBeat.o(8699)
        }
    }

    private fun removeHalfWeb() {
        val patch = PatchDispatcher.dispatch(arrayOf(), this, false, 2687, 1)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(8701)
        val container = getContentView()
        if (container == null) {
            AppMethodBeat.o(8701)
            return
        }
        val view = getHalfView()
        view?.let {
            container.removeView(it)
        }
        // Turns swiping back on with the same 10 that initHalfWeb used to turn it off, and moves
        // the gift player back off the top level.
        postEvent(LiveEvent.SwipeEnableEvent(true, 10))
        postEvent(LiveEvent.ChangeGiftPlayerEvent(false))
        AppMethodBeat.o(8701)
    }

    /**
     * 获得主布局
     */
    private fun getContentView(): ViewGroup? {
        val patch = PatchDispatcher.dispatch(arrayOf(), this, false, 2687, 2)
        if (patch.isSupported) {
            return patch.result as ViewGroup?
        }
        AppMethodBeat.i(8703)
        val activity = currentActivity
        val contentView = activity?.findViewById<ViewGroup>(android.R.id.content)
        AppMethodBeat.o(8703)
        return contentView
    }

    override fun onReceiveEvent(event: LiveEvent) {
        val patch = PatchDispatcher.dispatch(arrayOf(event), this, false, 2687, 3)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(8706)
        super.onReceiveEvent(event)
        // A dismiss event only asks the view to close; its dismiss listener then runs
        // removeHalfWeb. When nothing has been shown, halfWebView is null and both dismiss cases
        // do nothing.
        when (event) {
            is LiveEvent.ShowHalfContainerEvent -> initHalfWeb(event)
            is LiveEvent.DismissHalfContainerEvent -> halfWebView?.dismiss()
            is LiveEvent.DismissWebViewContainerEvent -> halfWebView?.sendEvent("willAppear")
            else -> {}
        }
        AppMethodBeat.o(8706)
    }

    /**
     * 初始化半屏webview
     */
    private fun initHalfWeb(event: LiveEvent.ShowHalfContainerEvent) {
        val patch = PatchDispatcher.dispatch(arrayOf(event), this, false, 2687, 4)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(8709)
        // A missing content layout, bundle or view ends the show early, before any event is
        // posted.
        val contentView = getContentView() ?: return AppMethodBeat.o(8709)
        val bundle = event.bundle ?: return AppMethodBeat.o(8709)
        val halfView = getHalfView() ?: return AppMethodBeat.o(8709)
        halfView.setDismissListener(object : () -> Unit {
            override fun invoke() {
                val p = PatchDispatcher.dispatch(arrayOf(), this, false, 2686, 0)
                if (p.isSupported) return
                AppMethodBeat.i(8645)
                removeHalfWeb()
                AppMethodBeat.o(8645)
            }
        })
        // The view is added to the hierarchy before attach gets the fragment manager and bundle.
        contentView.addView(halfView)
        halfView.attach(currentFragmentManager, bundle)
        postEvent(LiveEvent.SwipeEnableEvent(false, 10))
        checkChangeGiftPlayerLevel(bundle)
        AppMethodBeat.o(8709)
    }

    private fun checkChangeGiftPlayerLevel(bundle: Bundle) {
        val patch = PatchDispatcher.dispatch(arrayOf(bundle), this, false, 2687, 5)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(8710)
        // BooleanUtils treats "true", "yes" or "on" in any case as true; null, "false" or unknown
        // text gives false, which keeps the gift player at its normal level.
        val isUseTopLevelStr = bundle.getString("useTopLevelGiftPlayer")
        val isUseTopLevel = BooleanUtils.toBoolean(isUseTopLevelStr)
        postEvent(LiveEvent.ChangeGiftPlayerEvent(isUseTopLevel))
        AppMethodBeat.o(8710)
    }

    //销毁 webView
    override fun onRoomExit(type: WhereType) {
        val patch = PatchDispatcher.dispatch(arrayOf(type), this, false, 2687, 6)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(8711)
        // The view is removed before the reference is cleared, so the attached instance leaves the
        // layout and the next show builds a fresh one.
        removeHalfWeb()
        halfWebView = null
        AppMethodBeat.o(8711)
    }


    override fun onDestroyView() {
        val patch = PatchDispatcher.dispatch(arrayOf(), this, false, 2687, 7)
        if (patch.isSupported) {
            return
        }
        AppMethodBeat.i(8712)
        // Only the reference is dropped here; the view is not removed from the content layout.
        super.onDestroyView()
        //销毁资源对象等
        halfWebView = null
        AppMethodBeat.o(8712)
    }
}
