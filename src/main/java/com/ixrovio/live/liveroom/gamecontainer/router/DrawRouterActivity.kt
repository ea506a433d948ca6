/*
 * An invisible relay Activity. onCreate runs ARouter injection and posts DoodleClickEvent(1) to
 * the live event bus, and the first onResume finishes it so it does not stay on screen. Focus
 * changes are passed to AppMethodBeat.at after the normal handling.
 */
package com.ixrovio.live.liveroom.gamecontainer.router

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.velvatra.avenger.base.PatchDispatcher

class DrawRouterActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 4777, 0).isSupported) return
        AppMethodBeat.i(53607)
        // This class declares no @Autowired fields, so injection has nothing to fill here.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        LiveHelper.postEvent(LiveEvent.DoodleClickEvent(1))
        AppMethodBeat.o(53607)
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4777, 1).isSupported) return
        AppMethodBeat.i(53608)
        // finish only asks for the Activity to close, so super.onResume still runs and the
        // lifecycle moves on to teardown.
        finish()
        super.onResume()
        AppMethodBeat.o(53608)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 4777, 4).isSupported) return
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
