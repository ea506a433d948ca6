/*
 * Shows and hides a full-screen web container laid over the activity's content view in response to
 * show and dismiss web view events. On show it reuses or creates one FullScreenWebContainerView,
 * inserts it relative to the top gift player, wires the back-press handler, fragment manager and
 * URL, and disables swiping. On dismiss or back-press it destroys and removes the view, then
 * re-enables swiping and updates the gift player depending on whether a half-screen web container
 * is still present. Room exit and view destruction drop the cached view so a later show builds a
 * new one.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitycontainer

import android.view.View
import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.activitycontainer.view.FullScreenWebContainerView
import com.ixrovio.live.liveroom.common.LiveComponent
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class XYZFullScreenWebComponent : LiveComponent() {
    private var fullScreenWeb: FullScreenWebContainerView? = null

    /**
     * The two init blocks bracket backPressBlock's initializer, since Kotlin runs property
     * initializers and init blocks in declaration order.
     */
    init {
        AppMethodBeat.i(8581)
    }

    /**
     * Given to the container view as its back-press handler; it dismisses the container the same
     * way a dismiss event does.
     */
    private val backPressBlock: () -> Unit = {
        AppMethodBeat.i(8541)
        if (!PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2684, 0).isSupported) {
            AppMethodBeat.i(8543)
            dismissFullScreenWebContainer()
            AppMethodBeat.o(8543)
        }
        AppMethodBeat.o(8541)
    }

    init {
        AppMethodBeat.o(8581)
    }

    private fun showFullScreenWebContainer(event: LiveEvent.ShowWebViewContainerEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 2685, 0).isSupported) {
            return
        }
        AppMethodBeat.i(8573)
        val activity = currentActivity
        // Nothing happens without an activity, its content view and a fragment manager; swiping is
        // disabled even when getFullScreenView returns null.
        activity?.findViewById<ViewGroup>(android.R.id.content)?.let { content ->
            currentFragmentManager?.let { manager ->
                getFullScreenView()?.let {
                    content.addView(it, findInsertIndex(content))
                    it.setBackPressBlock(backPressBlock)
                    it.setFragmentManager(manager)
                    it.initFullScreenWeb(event.url)
                }
                postEvent(LiveEvent.SwipeEnableEvent(enable = false))
            }
        }
        AppMethodBeat.o(8573)
    }

    private fun dismissFullScreenWebContainer() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2685, 1).isSupported) {
            return
        }
        AppMethodBeat.i(8574)
        val activity = currentActivity
        activity?.findViewById<ViewGroup>(android.R.id.content)?.let {
            getFullScreenView()?.let { fullContainerView ->
                fullContainerView.destroyFullScreenWeb()
                it.removeView(fullContainerView)
            }
            // Checked after the full-screen view is removed, so swiping comes back only when no
            // half-screen container remains, and the gift player event carries that same flag.
            val existHalfContainerView = halfContainerViewHasExist(it)
            postEvent(LiveEvent.SwipeEnableEvent(enable = !existHalfContainerView))
            postEvent(LiveEvent.ChangeGiftPlayerEvent(existHalfContainerView))
        }
        AppMethodBeat.o(8574)
    }

    /**
     * 半屏容器是否存在
     */
    private fun halfContainerViewHasExist(viewGroup: ViewGroup): Boolean {
        val proxy: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(viewGroup), this, false, 2685, 2)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        AppMethodBeat.i(8575)
        // findViewById searches the whole subtree, so a half container nested at any depth counts
        // as present.
        val isExist = viewGroup.findViewById<View>(R.id.liveHalfWebContainer) != null
        AppMethodBeat.o(8575)
        return isExist
    }

    private fun findInsertIndex(viewGroup: ViewGroup): Int {
        val proxy: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(viewGroup), this, false, 2685, 3)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        AppMethodBeat.i(8576)
        // With the gift player at index 5 the result is 4, so the new view lands at 4, pushing the
        // old child 4 to 5 and the gift player to 6. A missing gift player, or one at index 0,
        // yields -1, which addView treats as appending at the end.
        val insertIndex = viewGroup.indexOfChild(viewGroup.findViewById<ViewGroup>(R.id.liveTopGiftPlayer)).let {
            if (it != -1) it - 1 else -1
        }
        AppMethodBeat.o(8576)
        return insertIndex
    }

    private fun getFullScreenView(): FullScreenWebContainerView? {
        val proxy: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2685, 4)
        if (proxy.isSupported) {
            return proxy.result as FullScreenWebContainerView?
        }
        AppMethodBeat.i(8577)
        // With no current activity this returns null and creates nothing; otherwise the view is
        // built once and reused.
        val realView = currentActivity?.let {
            if (fullScreenWeb == null) {
                fullScreenWeb = FullScreenWebContainerView(it)
                fullScreenWeb?.id = R.id.liveFullScreenWeb
                // A small positive z draws it above siblings left at z zero, whatever its child
                // index.
                fullScreenWeb?.z = 0.02f
                fullScreenWeb?.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            fullScreenWeb
        }
        AppMethodBeat.o(8577)
        return realView
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 2685, 5).isSupported) {
            return
        }
        AppMethodBeat.i(8578)
        super.onReceiveEvent(event)
        when (event) {
            is LiveEvent.ShowWebViewContainerEvent -> {
                showFullScreenWebContainer(event)
            }
            is LiveEvent.DismissWebViewContainerEvent -> {
                dismissFullScreenWebContainer()
            }
            else -> {}
        }
        AppMethodBeat.o(8578)
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 2685, 6).isSupported) {
            return
        }
        AppMethodBeat.i(8579)
        dismissFullScreenWebContainer()
        // Clearing the reference after dismissal makes the next show build a fresh view.
        fullScreenWeb = null
        AppMethodBeat.o(8579)
    }

    override fun onDestroyView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2685, 7).isSupported) {
            return
        }
        AppMethodBeat.i(8580)
        super.onDestroyView()
        // Only the reference is dropped here; unlike onRoomExit, the view is neither destroyed nor
        // removed from content.
        fullScreenWeb = null
        AppMethodBeat.o(8580)
    }
}
