/*
 * Runs one video verification at a time. It sets the verifying flag and stores the caller's
 * callback, then asks for camera and audio permission. It opens the recording screen only when
 * permission is granted; on denial it shows a toast and clears the flag.
 */
package com.elralix.verification.video

import android.app.Activity
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.permission.YppPermission
import com.velvatra.util.log.LogUtil

object VideoVerifyService {

    var uploadCallback: ((UploadResult) -> Unit)? = null
    @Volatile
    var verifying = false

    /**
     * 启动录制
     * @param activity
     * @param param 录制需要的参数信息
     * @param callback 结果回调
     */
    @JvmStatic
    fun startVideoVerify(activity: Activity, param: VideoParam, callback: (UploadResult) -> Unit) {
        LogUtil.info("VideoVerifyService", "startVideoVerify, param: $param")
        // A call made while verifying is still set returns at once, so its callback is dropped and
        // the earlier callback stays stored.
        if (verifying) {
            return
        }

        verifying = true
        uploadCallback = callback
        YppPermission.requestCameraAndAudio(activity, "bxNormal") { isGrant: Boolean ->
            if (isGrant) {
                RecordVideoActivity.start(activity, param)
            } else {
                LuxToast.show("请开启相机和录音权限")
                verifying = false
            }
        }
    }
}
