/*
 * Registers FlappyBokePlugin under the tag "xxq-flappyboke" and passes the game delegate to it.
 */
package com.ixrovio.live.liveroom.gamecontainer.flappyboke

import com.velvatra.android.h5container.core.H5PluginManager

class FlappyBokePluginFactory(private val flappyBokeGame: FlappyBokeGameDelegate) : H5PluginManager.PluginFactory {

    override fun getTag() = "xxq-flappyboke"

    /**
     * 注册小游戏 plugin
     */
    override fun attach(manager: H5PluginManager?) {
        // A null manager means no plugin is added.
        manager?.addPlugin(FlappyBokePlugin::class.java, flappyBokeGame)
        ArrayList<Any>()
    }

}
