/*
 * Acts as a relay screen: when it starts, it posts a chat-click event on the live bus and then
 * closes itself on its first resume. Each callback first calls PatchDispatcher.dispatch and skips
 * its own body when that reports isSupported.
 */
package com.ixrovio.live.liveroom.chatcontainer.barrage

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

/**
 * @description 路由中转适配
 */
class ChatRouterActivity : Activity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 2851, 0).isSupported) {
            return
        }
        AppMethodBeat.i(13892)
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        LogUtil.log("[ChatRouterActivity]")
        // The event carries no data, so listeners only learn that this route was opened.
        LiveHelper.postEvent(LiveEvent.ChatClickEvent)
        AppMethodBeat.o(13892)
    }

    public override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2851, 1).isSupported) {
            return
        }
        AppMethodBeat.i(13893)
        // finish() runs on every resume, so the activity never stays in the back stack after
        // showing once.
        finish()
        super.onResume()
        AppMethodBeat.o(13893)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 2851, 4).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

}
