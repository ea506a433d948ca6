/*
 * Forwards each non-null snapshot bitmap to callback, which must be set before the first snapshot.
 */
package com.velvatra.superplayer

import android.graphics.Bitmap
import com.tencent.rtmp.TXLivePlayer

class TencentVodPlayerSwitchResolutionListener : TXLivePlayer.ITXSnapshotListener {

    lateinit var callback: (bitmap: Bitmap) -> Unit

    override fun onSnapshot(bitmap: Bitmap) {
        callback(bitmap)
    }
}
