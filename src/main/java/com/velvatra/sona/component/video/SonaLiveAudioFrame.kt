package com.velvatra.sona.component.video

/**
 * 声音数据帧
 */
class SonaLiveAudioFrame {
}
