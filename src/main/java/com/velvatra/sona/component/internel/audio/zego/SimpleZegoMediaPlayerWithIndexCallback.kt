/*
 * Gives an empty body to every IZegoMediaPlayerWithIndexCallback method, so a subclass can
 * override only the player events it cares about and inherit do-nothing handling for the rest. The
 * class is open, and each override is open as well, so any single event can be replaced. The index
 * argument and the other values passed by the SDK are ignored by every method here.
 */
package com.velvatra.sona.component.internel.audio.zego

import android.graphics.Bitmap

import com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback

/**
 * IZegoMediaPlayerWithIndexCallback 的空实现，按需覆写
 */
open class SimpleZegoMediaPlayerWithIndexCallback : IZegoMediaPlayerWithIndexCallback {
    override fun onAudioBegin(index: Int) {

    }

    override fun onPlayEnd(index: Int) {

    }

    override fun onVideoBegin(index: Int) {

    }

    override fun onSeekComplete(index: Int, timeStamp: Long, errorCode: Int) {

    }

    override fun onSnapshot(image: Bitmap?, index: Int) {

    }

    override fun onPlayPause(index: Int) {

    }

    override fun onPlayError(index: Int, errorCode: Int) {

    }

    override fun onBufferEnd(index: Int) {

    }

    override fun onReadEOF(index: Int) {

    }

    override fun onPlayResume(index: Int) {

    }

    override fun onLoadComplete(index: Int) {

    }

    override fun onProcessInterval(timestamp: Long, index: Int) {

    }

    override fun onBufferBegin(index: Int) {

    }

    override fun onPlayStart(index: Int) {

    }

    override fun onPlayStop(index: Int) {

    }
}
