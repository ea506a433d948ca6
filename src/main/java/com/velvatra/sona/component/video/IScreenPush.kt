package com.velvatra.sona.component.video

/**
 * 屏幕 推流
 */
interface IScreenPush : IVideoCommonPush {
    /**
     * 开始录屏推流
     */
     fun startScreenPush(streamId: String?, url: String?){
    }
}
