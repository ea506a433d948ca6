package com.velvatra.sona.component.video

/**
 * 视频 通用 推流能力抽象
 */
interface IVideoCommonPush {
    /**
     * 设置SDK推流参数
     */
    fun setPushOption(url: String, option: Int)
}
