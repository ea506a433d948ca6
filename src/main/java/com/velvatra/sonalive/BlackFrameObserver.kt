/*
 * RxJava observer that, on every tick, sends the manager's placeholder I420 image to its pusher as
 * a 176x144 byte-array video frame. onSubscribe stores the disposable on the manager so release
 * can stop the stream; errors and completion are ignored.
 */
package com.velvatra.sonalive

import com.tencent.live2.V2TXLiveDef
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 推送黑屏幕帧
 */
class BlackFrameObserver(private val manager: AudioPushManager) : Observer<Long> {
    
    override fun onSubscribe(d: Disposable) {
        manager.blackFrameDisposable = d
    }
    
    override fun onNext(t: Long) {
        sendBlackFrame(t)
    }
    
    fun sendBlackFrame(t: Long) {
        val videoFrame = V2TXLiveDef.V2TXLiveVideoFrame()
        videoFrame.pixelFormat = V2TXLiveDef.V2TXLivePixelFormat.V2TXLivePixelFormatI420
        videoFrame.bufferType = V2TXLiveDef.V2TXLiveBufferType.V2TXLiveBufferTypeByteArray
        videoFrame.width = 176
        videoFrame.height = 144
        videoFrame.data = manager.placeholderFrame
        manager.pusher?.sendCustomVideoFrame(videoFrame)
    }
    
    override fun onError(e: Throwable) {
    
    }
    
    override fun onComplete() {
    
    }
}
