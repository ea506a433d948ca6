/*
 * Runs a face verification flow in three stages: it asks the backend to initialise face detection,
 * runs a third-party check chosen by the returned type (the Alipay app, the Tencent WB SDK or the
 * AliYun SDK), then queries the backend for the final real-name result. Every outcome is pushed
 * with onNext into the one emitter of the Flowable that verifyFace creates, and no path here calls
 * onError or onComplete on it. Each later stage stores its subscription with
 * emitter.setDisposable, which disposes the stage stored before it. If the backend reports the
 * flow is not finished, the same emitter is handed to VerifyService for the next step.
 */
package com.elralix.verification.face

import androidx.fragment.app.FragmentActivity
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.elralix.verification.VerifyExtra
import com.elralix.verification.VerifyResult
import com.elralix.verification.VerifyService
import com.elralix.verification.loadingTransformer
import com.elralix.verification.face.alipay.AliPayVerifyService
import com.elralix.verification.face.tecent.TxVerifyService
import com.elralix.verification.repo.FaceDetectSecurityInitReq
import com.elralix.verification.repo.VerifyInitResponse
import com.elralix.verification.repo.VerifyNetApi
import com.elralix.verification.repo.VerifyNetResult
import com.velvatra.lux.widget.dialog.LuxDialog
import com.velvatra.util.log.LogUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.disposables.Disposable

object FaceVerify {

    /**
     * 人脸认证入口
     * 调用接口获取后续认证流程需要的信息，用来区分是阿里认证还是腾讯认证
     */
    @JvmOverloads
    fun verifyFace(context: FragmentActivity, scene: Int?, traceId: String?, ext: VerifyExtra? = null): Flowable<VerifyResult> {
        // Nothing runs until the returned Flowable is subscribed. With LATEST, only the newest
        // undelivered VerifyResult is kept when the consumer is slow.
        return Flowable.create(FlowableOnSubscribe<VerifyResult> { emitter ->

            val extra = HashMap(ext?.extra ?: HashMap())
            extra["metaInfo"] = AliYun.metaInfos
            // A null scene is sent as an empty string. A null ext gives null userName, idCard and
            // uid in the request.
            VerifyNetApi.initFaceDetect(traceId, scene?.toString() ?: "", 1, FaceDetectSecurityInitReq(ext?.userName, ext?.idCard, ext?.uid), extra)
                .compose(loadingTransformer(context))
                .subscribeWith(object : ResultSubscriber<VerifyInitResponse>() {
                    override fun onSuccess(responseResult: ResponseResult<VerifyInitResponse>) {
                        super.onSuccess(responseResult)
                        // The reason shown to the user comes from the response's ext map, not from
                        // data, and may be null.
                        handleInitResponse(responseResult.data, responseResult.ext?.get("authFailReason"))
                    }

                    fun handleInitResponse(response: VerifyInitResponse, authFailReason: String?) {
                        // This calls the base class's onSuccesses hook with the unwrapped data
                        // before the provider is chosen.
                        super.onSuccesses(response)
                        LogUtil.info("FaceVerify", "type: ${response.faceAuthenticationInitRes?.type}, result:$response")
                        val faceAuthenticationInitRes = response.faceAuthenticationInitRes
                        // With no init result no third-party step can start, so failure code -1 is
                        // emitted with the server's reason.
                        if (faceAuthenticationInitRes == null) {
                            //人脸核身结果返回异常
                            emitter.onNext(VerifyResult(false, -1, authFailReason = authFailReason))
                            return
                        }
                        // For example, type 2 goes to Tencent and type 3 to AliYun. Any other type
                        // emits -1 with authFailReason.
                        when(faceAuthenticationInitRes.type) {
                            //支付宝
                            1 -> {
                                // Alipay is offered only when the app is installed, and otherwise
                                // code -2 tells the user to install it. In the dialog, cancel
                                // emits -1 and confirm opens Alipay with the init url.
                                if (AliPayVerifyService.isAlipayInstalled(context)) {
                                    //到阿里认证
                                    LuxDialog.Builder()
                                        .setMessage(faceAuthenticationInitRes.aliTitle)
                                        .setNegativeButton("取消"){ _, _ ->
                                            emitter.onNext(VerifyResult(false, -1))
                                        }
                                        .setPositiveButton("前往认证") { _, _ ->
                                            val verify = AliPayVerifyService.verify(context, faceAuthenticationInitRes.url)
                                            val disposable = checkFaceResult(verify, context, scene, response.traceId, faceAuthenticationInitRes.orderNo, ext?.extra, emitter)
                                            // The third-party subscription replaces whatever
                                            // disposable the emitter held, so cancelling
                                            // downstream stops the Alipay check.
                                            emitter.setDisposable(disposable)
                                        }
                                        .show(context.supportFragmentManager)
                                } else {
                                    emitter.onNext(VerifyResult(false, -2, authFailReason = "请安装支付宝后重试或联系客服"))
                                }
                            }
                            //腾讯云WB人脸认证
                            2 -> {
                                // All Tencent parameters come straight from the init result.
                                // checkFaceResult inside apply subscribes at once, so the SDK flow
                                // starts here with the loading transformer applied.
                                TxVerifyService.verify(
                                    context,
                                    faceAuthenticationInitRes.faceId,
                                    faceAuthenticationInitRes.userId,
                                    faceAuthenticationInitRes.WBAppId,
                                    faceAuthenticationInitRes.WBKeyLicence,
                                    faceAuthenticationInitRes.nonce,
                                    faceAuthenticationInitRes.orderNo,
                                    faceAuthenticationInitRes.sign,
                                    faceAuthenticationInitRes.model,
                                    faceAuthenticationInitRes.needVideo
                                )
                                    .compose(loadingTransformer(context))
                                    .apply {
                                        val disposable = checkFaceResult(this, context, scene, response.traceId, faceAuthenticationInitRes.orderNo, ext?.extra, emitter)
                                        emitter.setDisposable(disposable)
                                    }
                            }
                            //阿里云人脸认证
                            3 -> {
                                // A missing faceId is passed as an empty string. Unlike type 2, no
                                // loading transformer is composed here.
                                AliYun.startVerifyFace(context, faceAuthenticationInitRes.faceId?:"", faceAuthenticationInitRes.needVideo)
                                    .apply {
                                        val disposable = checkFaceResult(this, context, scene, response.traceId, faceAuthenticationInitRes.orderNo, ext?.extra, emitter)
                                        emitter.setDisposable(disposable)
                                    }
                            }
                            else -> emitter.onNext(VerifyResult(false, -1, authFailReason = authFailReason))
                        }
                    }

                    // A transport or system error emits -1 with no remaining count and no reason.
                    override fun onError(e: Throwable) {
                        //系统错误
                        emitter.onNext(VerifyResult(false, -1))
                    }

                    override fun onFailure(responseResult: ResponseResult<VerifyInitResponse>?) {
                        super.onFailure(responseResult)
                        LogUtil.e("FaceVerify", "initFaceVerify failed, error code: ${responseResult?.code}, msg:${responseResult?.msg}")
                        // Code "20001" passes 0 as the third argument, the remaining count. Other
                        // failure codes leave that argument at its default.
                        if (responseResult?.code == "20001") {
                            //20001错误码，剩余次数置为0
                            emitter.onNext(VerifyResult(false, -1, 0, responseResult.ext?.get("authFailReason")))
                        } else {
                            emitter.onNext(VerifyResult(false, -1, authFailReason = responseResult?.ext?.get("authFailReason")))
                        }
                    }
                })
        }, BackpressureStrategy.LATEST)
    }

    /**
     * This subscribes to the third-party flow and turns each result into a backend query or a -3
     * failure. When realVerifyFlow is null, nothing is subscribed, the function returns null and
     * nothing is emitted.
     */
    private fun checkFaceResult(
        realVerifyFlow: Flowable<VerifyResult>?,
        context: FragmentActivity,
        scene: Int?,
        traceId: String?,
        orderNo: String?,
        extra: Map<String, String>?,
        emitter: FlowableEmitter<VerifyResult>
    ) = realVerifyFlow?.subscribe({ result ->
        if (result == null) {
            // A null third-party result is treated as a failed check with code -3.
            emitter.onNext(VerifyResult(false, -3))
        }
        //三方认证成功
        else if (result.success) {
            //重新查询一次实名认证结果
            emitter.setDisposable(checkApiResult(context, scene, traceId, orderNo, extra, emitter))
        }
        //errorCode为-1000时同样查询实名认证结果
        else if (result.errorCode == -1000) {
            // Error code -1000 is not taken as final. For example, success=false with
            // errorCode=-1000 still asks the backend for the real-name result, just as
            // success=true does.
            emitter.setDisposable(checkApiResult(context, scene, traceId, orderNo, extra, emitter))
        }
        //三方认证失败
        else {
            LogUtil.e("FaceVerify", "三方人脸认证失败, errorCode: ${result.errorCode}, remainCount: ${result.remainCount}")
            // Any other third-party failure ends the flow with -3 and the reason text from the
            // result. The backend is not queried.
            emitter.onNext(VerifyResult(false, -3, authFailReason = result.getReasonMessage()))
        }
    },
        { error ->
            LogUtil.e("FaceVerify", "三方人脸认证异常, ${error.message}")
            // An exception in the third-party flow also emits -3, but without a reason.
            emitter.onNext(VerifyResult(false, -3))
        })

    /**
     * 实名认证结果的校验
     * 人脸核身返回后进行API的结果查询
     */
    private fun checkApiResult(
        context: FragmentActivity,
        scene: Int?,
        traceId: String?,
        orderNo: String?,
        extra: Map<String, String>?,
        emitter: FlowableEmitter<VerifyResult>
    ): Disposable =
        VerifyNetApi.queryFaceResult(traceId, scene?.toString() ?: "", 1, orderNo, extra)
            .compose(loadingTransformer(context))
            .subscribeWith(object : ResultSubscriber<VerifyNetResult>() {

                // Only an isSuccess of true continues. A null model or false emits a failure with
                // a null error code.
                fun handleNetResult(model: VerifyNetResult?) {
                    if (model?.isSuccess == true) {
                        // isEnd() separates a finished verification, which emits success, from one
                        // that needs another authentication step of type extraAuthType.
                        if (model.isEnd()) {
                            emitter.onNext(VerifyResult(true, null, model.remainCount, model.authFailReason))
                        } else {
                            //通过接口返回的extraAuthType判断第三方认证方式
                            val ext = VerifyExtra()
                            //extra字段值需要透传给后续处理流程
                            ext.extra = model.extra
                            //从extra中取出userName、idCard和uid
                            ext.userName = model.extra?.get("userName") ?: ""
                            // Missing userName, idCard or uid entries default to empty strings.
                            // The whole extra map is passed on unchanged.
                            ext.idCard = model.extra?.get("idCard") ?: ""
                            ext.uid = model.extra?.get("uid") ?: ""
                            // The emitter is registered with VerifyService before
                            // startVerifyByType runs, so that step is started with this stream's
                            // emitter already set.
                            VerifyService.setEmitter(emitter)
                            VerifyService.startVerifyByType(context, model.scene ?: "", model.extraAuthType, model.traceId, ext)
                        }
                    } else {
                        //实名认证失败
                        emitter.onNext(VerifyResult(false, null, model?.remainCount, model?.authFailReason))
                    }
                }

                // Results arrive through onSuccesses here, not onSuccess as in the init
                // subscriber.
                override fun onSuccesses(data: VerifyNetResult?) {
                    handleNetResult(data)
                }

                override fun onFailure(responseResult: ResponseResult<VerifyNetResult>?) {
                    super.onFailure(responseResult)
                    LogUtil.e("FaceVerify", "queryVerifyResult failed, error code: ${responseResult?.code}, msg: ${responseResult?.msg}")
                    // A failed query response emits -1 with the backend's authFailReason from ext,
                    // if there is one.
                    emitter.onNext(VerifyResult(false, -1, authFailReason = responseResult?.ext?.get("authFailReason")))
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A transport error in the query emits -1 with no reason, after the base class
                    // has handled the error.
                    emitter.onNext(VerifyResult(false, -1))
                }
            })
}
