/*
 * Singleton that starts the FMAgent device-fingerprint SDK and uploads the blackbox string it
 * produces. initSdk keeps the first context it gets in appContext, then asks FMAgent for a
 * blackbox in the sandbox or production environment. On SUCCESSFUL it tells the callback and sends
 * the blackbox through TongdunApi; on FAILED it only tells the callback. The uploadEnabled flag is
 * shared with NetworkMonitorListener, which reads it to decide whether a reconnect re-runs
 * initSdk.
 */
package com.elralix.tongdun

import android.Manifest
import android.content.Context
import android.util.Log

import cn.tongdun.android.shell.FMAgent

import com.elralix.net.lift.ResultSubscriber
import com.elralix.tongdun.api.TongdunApi
import com.elralix.tongdun.callback.TdCallback
import com.elralix.tongdun.netmintor.TdNetChangeCallback
import com.velvatra.environment.EnvironmentService

/**
 * 同盾设备指纹工具类
 */
object FmagentManager : TdNetChangeCallback {

    /**
     * 生产环境(false)
     */
    private var production = false
    private var bizName = "bixin"
    private var callback: TdCallback? = null
    private var permissions = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    )


    /**
     * Set only by the first initSdk call, and later calls keep that context.
     */
    var appContext: Context? = null
        private set
    /**
     * Starts true; NetworkMonitorListener sets it back to true after skipping one reconnect.
     */
    private var uploadEnabled = true

    fun getCallback(): TdCallback? {
        return callback
    }

    fun setUploadEnabled(enabled: Boolean) {
        this.uploadEnabled = enabled
    }

    fun isUploadEnabled(): Boolean {
        return uploadEnabled
    }

    /**
     * 初始化同盾sdk
     */
    fun initSdk(context: Context) {
        // Only the first context is stored, so a later call with another context still hands the
        // stored one to FMAgent.
        if (appContext == null) {
            appContext = context
        }
        Log.d("同盾设备指纹", "getBlackBoxBack()")
        // The lambda can run with any status, but only SUCCESSFUL and FAILED reach the callback;
        // the other statuses just log.
        FMAgent.initWithCallback(appContext, if (production) FMAgent.ENV_PRODUCTION else FMAgent.ENV_SANDBOX) { blackbox ->
            Log.d("同盾设备指纹", "blackbox = $blackbox")
            val status = FMAgent.mStatus
            if (status == FMAgent.STATUS_UNINIT) {
                Log.d("同盾设备指纹", "status = uninit")
            } else if (status == FMAgent.STATUS_LOADING) {
                Log.d("同盾设备指纹", "status = loading")
            } else if (status == FMAgent.STATUS_COLLECTING) {
                Log.d("同盾设备指纹", "status = collecting")
            } else if (status == FMAgent.STATUS_PROFILING) {
                Log.d("同盾设备指纹", "status = profiling")
            } else if (status == FMAgent.STATUS_SUCCESSFUL) {
                Log.d("同盾设备指纹", "status = success")
                callback?.onResult(true, blackbox)
                // The callback is told before the upload starts, and every successful result
                // triggers a new upload.
                uploadBlackbox(blackbox)
            } else if (status == FMAgent.STATUS_FAILED) {
                Log.d("同盾设备指纹", "status = failed")
                callback?.onResult(false, blackbox)
            }
        }

    }


    /**
     * 上传设备指纹信息
     */
    private fun uploadBlackbox(tongdunBlackboxString: String) {
        val environment = EnvironmentService.getInstance()
        Log.d("同盾设备指纹", "uploadBlackbox: deviceId = " + environment.getDeviceId())
        // Because of the ?. call, a null return skips the upload with no error. The subscriber
        // only logs, after running the base handlers.
        TongdunApi.uploadBlackBox(tongdunBlackboxString)
                ?.subscribe(object : ResultSubscriber<Boolean>() {
                    override fun onSuccesses(result: Boolean?) {
                        super.onSuccesses(result)
                        Log.d("同盾设备指纹", "upload onSuccesses result = $result")
                    }

                    override fun onFailure(code: String?, msg: String?) {
                        super.onFailure(code, msg)
                        Log.d("同盾设备指纹", "upload onFailure code = $code, msg = $msg")
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        Log.d("同盾设备指纹", "upload onError  $e")
                    }
                })
    }

    /**
     * 网络变化回调
     */
    override fun onNetChanged(netType: String) {
        Log.d("同盾设备指纹", "网络变化 ：$netType")
    }
}
