/*
 * Forwards each snapshot bitmap, possibly null, to callback, which must be assigned before any
 * snapshot arrives.
 */
package com.velvatra.superplayer

import android.graphics.Bitmap
import com.tencent.rtmp.TXLivePlayer

class TencentVodPlayerCaptureListener : TXLivePlayer.ITXSnapshotListener {

    lateinit var callback: (bitmap: Bitmap?) -> Unit

    override fun onSnapshot(bitmap: Bitmap?) {
        callback(bitmap)
    }
}
