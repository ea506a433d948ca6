package com.velvatra.sona.component.video

/**
 * 视频 推流 能力抽象
 */
interface IVideoPush : IVideoCommonPush {
}
