/*
 * Re-runs fingerprint SDK start-up when the network reconnects. If uploads are disabled, it skips
 * that one reconnect and turns uploads back on.
 */
package com.elralix.tongdun

import android.util.Log

import com.elralix.tongdun.netmintor.NetWorkBrocastUtil

/**
 * 网络变化监听器
 */
class NetworkMonitorListener : NetWorkBrocastUtil.NetworkStateListener {
    override fun onNetworkConnected() {//网络有变化，且变成网可用
        Log.d("同盾设备指纹", "onNetworkAvailable()")
        // Nothing happens until initSdk has stored a context.
        val appContext = FmagentManager.appContext ?: return
        if (FmagentManager.isUploadEnabled()) {
            FmagentManager.initSdk(appContext)
        } else {
            FmagentManager.setUploadEnabled(true)
            Log.d("同盾设备指纹", "初始化时注册网络监听不上传")
        }
    }

    override fun onNetworkDisconnected() {
        //网络有变化，且没有网络可用了
        Log.d("同盾设备指纹", "onNetworkLost()")
    }

}
