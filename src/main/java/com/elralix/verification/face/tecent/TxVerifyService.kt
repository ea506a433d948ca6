/*
 * Runs Tencent cloud face verification and exposes the outcome as a Flowable. verify builds a
 * Bundle of UI and upload options plus the serialized input data, and verifyFace starts the SDK
 * only when subscribed: initSdk logs in, a successful login launches the face check, and both a
 * login failure and the final result are emitted as a VerifyResult carrying the SDK error code.
 */
package com.elralix.verification.face.tecent

import android.content.Context
import android.os.Bundle
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus
import com.elralix.verification.VerifyResult
import com.velvatra.util.log.LogUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

/**
 *<p>腾讯人脸核身
 *
 */
object TxVerifyService {

    /**
     * 构造启动 sdk 参数
     */
    private fun buildParams(needVideo: Int?): Bundle {
        Bundle().let {
            it.putBoolean("showSuccessPage", false)
            it.putBoolean("showFailPage", false)
            it.putString("colorMode", "white")
            // Video upload is enabled only when needVideo equals 1; 0, null or any other value
            // disables it.
            it.putBoolean("videoUpload", needVideo == 1)
            it.putBoolean("playVoice", false)
            it.putString("compareType", "idCard")
            return it
        }
    }

    private fun verifyFace(context: Context, data: Bundle): Flowable<VerifyResult> {
        // LATEST backpressure keeps only the newest result if the subscriber is slow.
        return Flowable.create<VerifyResult>({ emitter: FlowableEmitter<VerifyResult> ->
            WbCloudFaceVerifySdk.getInstance().initSdk(context, data, object : WbCloudFaceVerifyLoginListener {

                override fun onLoginSuccess() {
                    WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(context, object : WbCloudFaceVerifyResultListener {

                        override fun onFinish(result: WbFaceVerifyResult?) {
                            LogUtil.e("TxVerifyService", "startWbFaceVeirifySdk, isSuccess: ${result?.isSuccess}, error: ${result?.error}")
                            // Success requires the SDK to report success explicitly; the error
                            // code is copied so callers can tell failure kinds apart.
                            emitter.onNext(VerifyResult(result?.isSuccess == true, -1000).also {
                                it.txFaceResultCode = result!!.error?.code
                            })
                        }
                    })
                }

                override fun onLoginFailed(error: WbFaceError?) {
                    LogUtil.e("TxVerifyService", "initSdk failed, error code: ${error?.code}, ${error?.reason}, ${error?.desc}")
                    // A login failure is reported as a failed result through onNext rather than as
                    // an Rx error.
                    val result = VerifyResult(false)
                    result.txFaceResultCode = error?.code
                    emitter.onNext(result)
                }
            })
        }, BackpressureStrategy.LATEST)
    }

    /**
     * 接入方直接调用腾讯sdk，传递所需参数即可进行人脸核身验证
     *
     * @param context
     * @param faceId
     * @param userId
     * @param appId
     * @param keyLicence
     * @param nonce
     * @param order
     * @param sign
     * @param model
     * @param needVideo 是否开启视频流打包功能
     * 0 --- 不打包视频流
     * 或者该字段没有
     * 1 --- 需要打包视频流
     */
    fun verify(context: Context, faceId: String?, userId: String?, appId: String?, keyLicence: String?,
               nonce: String?, order: String?, sign: String?, model: Int?, needVideo: Int?): Flowable<VerifyResult> {
        val data = buildParams(needVideo)
        // The InputData argument order (faceId, order, appId, version, nonce, userId, sign, mode,
        // keyLicence) differs from this method's parameter order, so both must be kept in step
        // when editing.
        data.putSerializable("inputData", WbCloudFaceVerifySdk.InputData(faceId, order, appId, "1.0.0",
                nonce, userId, sign, FaceVerifyStatus.Mode.GRADE, keyLicence))
        return verifyFace(context, data)
    }
}
