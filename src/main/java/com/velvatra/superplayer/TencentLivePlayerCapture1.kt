/*
 * Passes every snapshot bitmap, null included, to callback, which must be set before onSnapshot
 * runs.
 */
package com.velvatra.superplayer

import android.graphics.Bitmap
import com.tencent.rtmp.TXLivePlayer

internal class TencentLivePlayerCapture1 : TXLivePlayer.ITXSnapshotListener {
    lateinit var callback: (Bitmap?) -> Unit
    override fun onSnapshot(bitmap: Bitmap?) {
        callback(bitmap)
    }
}
