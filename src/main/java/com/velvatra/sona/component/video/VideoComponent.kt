package com.velvatra.sona.component.video

import com.velvatra.sona.component.SonaComponent

/**
 * 视频组件 ，主要负责 语聊推流、视频推流 及 录屏推流等功能
 */
abstract class VideoComponent : SonaComponent(), IAudioPush, IScreenPush, IVideoPush
