/*
 * Subscribes to the "game_game_load" H5 event in onPrepare, and when handleEvent receives that
 * event it calls the delegate passed at construction. It also keeps the bridge context of the last
 * handled event.
 */
package com.ixrovio.live.liveroom.gamecontainer.flappyboke

import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext

/**
 * 小游戏 H5 plugin
 */
class FlappyBokePlugin(private val pluginCallback: FlappyBokeGameDelegate) : H5SimplePlugin() {

    /**
     * Each handled event overwrites this, even with null, so it holds only the latest context.
     */
    var bridgeContext: H5BridgeContext? = null

    /**
     * 处理 H5 事件，游戏加载时回调
     */
    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        this.bridgeContext = bridgeContext

        // Any other action, or a null event, triggers no callback.
        when (h5Event?.action) {
            "game_game_load" -> {
                pluginCallback.invokeCallback()
            }
        }
    }

    /**
     * 注册游戏加载事件
     */
    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        h5EventFilter?.apply {
            addEvent("game_game_load")
        }
    }

}
