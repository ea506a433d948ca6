package com.ixrovio.live.liveroom.gamecontainer.doodle

/**
 * 超人猜画 - 画笔设置相关字段
 *
 * @className: DoodleSetting
 * @packageName: com.ixrovio.live.liveroom.gamecontainer.doodle
 */
object DoodleSetting {
    // 画笔粗细
    object Size {
    }

    // 画笔颜色
    object Color{
    }

}
