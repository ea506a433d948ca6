/*
 * Provides the live room fragment, which inflates live_fragment_room, offers a companion factory
 * and empties its view cache when the view is destroyed. Each method first asks PatchDispatcher
 * whether it handles the call; when the result is supported, that return value or early exit
 * replaces the body.
 */
package com.ixrovio.live.liveroom

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.elralix.ui.base.BaseFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import java.util.HashMap

class LiveRoomFragment : BaseFragment() {

    private var viewCache: HashMap<Any, Any>? = null

    override fun getLayoutId(): Int = R.layout.live_fragment_room

    override fun onDestroyView() {
        AppMethodBeat.i(8165)
        super.onDestroyView()
        // Runs after the base teardown; a cache that was never created is simply skipped by the
        // null-safe clear.
        clearViewCache()
        AppMethodBeat.o(8165)
    }

    fun clearViewCache() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2664, 1).isSupported) {
            return
        }
        AppMethodBeat.i(8164)
        viewCache?.clear()
        AppMethodBeat.o(8164)
    }

    companion object {

        fun newInstance(): LiveRoomFragment {
            val proxy: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2663, 0)
            if (proxy.isSupported) {
                return proxy.result as LiveRoomFragment
            }
            AppMethodBeat.i(8155)
            val liveRoomFragment = LiveRoomFragment()
            AppMethodBeat.o(8155)
            return liveRoomFragment
        }
    }

}
