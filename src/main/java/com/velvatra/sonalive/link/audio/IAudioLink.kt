package com.velvatra.sonalive.link.audio

/**
 * 音频连线
 */
interface IAudioLink
