package com.velvatra.hermes.sdk.adapter.media

import android.content.Context

import com.velvatra.hermes.sdk.adapter.interfaces.IAudioPlayer

/**
 * AudioPlayer接口实现类
 **/
class AudioPlayerImpl(context: Context?) : IAudioPlayer
