package com.velvatra.sona.component.video

/**
 * 视频播放组件相关的监听
 */

interface SonaVideoPlayInfoListener {
}
