/*
 * A relay Activity with the same shape as the draw router. ARouter fills liveRoomId from the
 * route, and onCreate posts OpenGoBangPanelEvent with a fixed page address, that room id and a
 * fixed image address. The first onResume then finishes the Activity.
 */
package com.ixrovio.live.liveroom.gamecontainer.router

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.velvatra.avenger.base.PatchDispatcher

class GobangRouterActivity : Activity() {
    @JvmField
    @Autowired
    var liveRoomId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 4778, 0).isSupported) return
        AppMethodBeat.i(53611)
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)

        // The two address literals are fixed in code, so only the room id varies between launches.
        LiveHelper.postEvent(LiveEvent.OpenGoBangPanelEvent("https://web.live.example/page/1851", liveRoomId,
                "https://img.live.example/config/7b83b39418ed499eae521678020c018e.png"))
        AppMethodBeat.o(53611)
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4778, 1).isSupported) return
        AppMethodBeat.i(53612)
        // This closes the Activity on its first resume, after the event has already been posted in
        // onCreate.
        finish()
        super.onResume()
        AppMethodBeat.o(53612)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 4778, 4).isSupported) return
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
