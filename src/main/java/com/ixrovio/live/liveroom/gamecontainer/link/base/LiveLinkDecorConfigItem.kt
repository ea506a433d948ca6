package com.ixrovio.live.liveroom.gamecontainer.link.base

import android.view.View

/**
 * 直播连麦布局配置项
 */
data class LiveLinkDecorConfigItem(
        //游戏 Code
        val gameCode: String,
        //游戏窗口 头部布局
        val headerDecorClz: Class<out View>? = null,
        //游戏窗口 脚部布局
        val footerDecorClz: Class<out View>? = null,
        //游戏窗口 弹窗布局
        val popUpClz: Class<out View>? = null
)
