/*
 * Passes non-null snapshot bitmaps to callback and drops null ones; set callback before any
 * arrives.
 */
package com.velvatra.superplayer

import android.graphics.Bitmap
import com.tencent.rtmp.TXLivePlayer

internal class TencentLivePlayerSwitchResolutionWithURL1 : TXLivePlayer.ITXSnapshotListener {
    lateinit var callback: (Bitmap?) -> Unit
    override fun onSnapshot(bitmap: Bitmap?) {
        bitmap?.apply { callback(this) }
    }
}
