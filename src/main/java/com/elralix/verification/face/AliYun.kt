/*
 * Wraps the Aliyun face SDK: the object's initializer installs the facade with the app context
 * once, on first access, before metaInfos or startVerifyFace run. startVerifyFace turns the SDK's
 * callback into a Flowable by building an option map, calling verify and emitting one VerifyResult
 * per response.
 */
package com.elralix.verification.face

import androidx.fragment.app.FragmentActivity
import com.aliyun.aliyunface.api.ZIMCallback
import com.aliyun.aliyunface.api.ZIMFacade
import com.aliyun.aliyunface.api.ZIMFacadeBuilder
import com.aliyun.aliyunface.api.ZIMResponse
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.verification.VerifyResult
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/**
 *  用于阿里云人脸识别
 */
object AliYun {

    init {
        ZIMFacade.install(EnvironmentService.getInstance().context)
    }

    /**
     *  获取ALi云MetaInfo信息
     */
    val metaInfos: String
        get() {
            return ZIMFacade.getMetaInfos(EnvironmentService.getInstance().context)
        }

    /***
     *  开始云计算验证人脸
     */
    fun startVerifyFace(context: FragmentActivity, certifyId: String, needVideo: Int?): Flowable<VerifyResult> {
        // Verification starts on subscribe because the builder runs inside create; LATEST keeps
        // only the newest result if the subscriber lags.
        return Flowable.create<VerifyResult>({ emitter ->
            val faceConfig = HashMap<String, String>()
            // Only exactly 1 asks for video; null, 0 or any other value leaves the map empty.
            if (needVideo != null && needVideo == 1) {
                faceConfig["ext_params_key_use_video"] = "true"
            }
            ZIMFacadeBuilder.create(context).verify(certifyId, true, faceConfig, object : ZIMCallback {
                override fun response(response: ZIMResponse?): Boolean {
                    // Code 1000 counts as success; a null response or any other code, such as
                    // 1001, goes to the failure branch.
                    if (response != null && response.code == 1000) {
                        LogUtil.e("AliYun", "verify success, code: ${response.code} reason: ${response.reason} msg: ${response.msg} deviceToken: ${response.deviceToken} videoFilePath: ${response.videoFilePath}")
                        emitter.onNext(VerifyResult(true))
                    } else {
                        LogUtil.e("AliYun", "verify failed, code: ${response?.code} reason: ${response?.reason} msg: ${response?.msg} deviceToken: ${response?.deviceToken} videoFilePath: ${response?.videoFilePath}")
                        emitter.onNext(VerifyResult(false, -1000))
                    }
                    return true
                }
            })
        }, BackpressureStrategy.LATEST)


    }

}
