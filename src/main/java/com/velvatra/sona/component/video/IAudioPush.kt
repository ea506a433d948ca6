package com.velvatra.sona.component.video

/**
 * 语聊 推流
 */
interface IAudioPush: IVideoCommonPush {
}
