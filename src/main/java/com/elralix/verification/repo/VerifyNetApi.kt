/*
 * Builds verification init and result requests, sends them through the VerifyInitService obtained
 * from ApiServiceManager, and composes each stream with RxSchedulers.ioToMain. The verifySms,
 * verifySlider, verifyFace and verifyIdCard calls each wrap their own payload in a
 * VerifyResultRequest and pass it to checkAndShowVerifyResult. That method shows loading, then
 * shows success, starts the next verification through VerifyService, or shows an error or failure.
 * Depending on a flag, it also finishes the activity. The init and query functions return the raw
 * Flowable, so nothing is sent until the caller subscribes.
 */
package com.elralix.verification.repo

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.elralix.net.lift.RxSchedulers
import com.elralix.verification.VerifyExtra
import com.elralix.verification.VerifyService
import com.elralix.verification.loadingTransformer
import com.elralix.verification.ui.showError
import com.elralix.verification.ui.showFailure
import com.elralix.verification.ui.showSuccess
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

object VerifyNetApi {


    /**
     * 短信验证
     */
    fun verifySms(
        activity: Activity,
        traceId: String?,
        scene: String?,
        code: String?
    ): Disposable {
        // The SMS code goes in the second slot of BaseSecurityResultType with type code 101, the
        // same code initSms sends.
        val request = VerifyResultRequest(
            traceId,
            scene,
            BaseSecurityResultType(
                101,
                SmsSecurityResultReq(code),
                null
            )
        )

        // Uses the default finishStartActivity of true, so the calling activity is closed after
        // every outcome.
        return checkAndShowVerifyResult(activity, request)
    }

    /**
     * 滑动块结果验证
     */
    fun verifySlider(
        activity: Activity,
        traceId: String?,
        scene: String?,
        verifyType: Int?,
        rid: String
    ): Disposable {
        // verifyType is forwarded exactly as given, even when null, and the slider payload is set
        // by name into sliderSecurityResultReq.
        val resultRequest = VerifyResultRequest(
            traceId,
            scene,
            BaseSecurityResultType(
                verifyType,
                null,
                sliderSecurityResultReq = SliderSecurityResultReq(
                    rid = rid
                )
            )
        )
        return checkAndShowVerifyResult(activity, resultRequest)

    }


    /**
     * 人脸检测结果验证
     */
    fun verifyFace(
        activity: Activity,
        traceId: String?,
        scene: String?,
        securityType: Int,
        orderNo: String?,
        ext:Map<String,String>?=null
    ): Disposable {
        // ext becomes the request's extra map and stays null when the caller omits it.
        val resultRequest = VerifyResultRequest(
            traceId,
            scene,
            BaseSecurityResultType(
                securityType,
                null,
                null,
                faceSecurityResultReq = FaceSecurityResultReq(
                    orderNo = orderNo
                )
            ),
            ext
        )
        // Passes false, so the activity stays open after the result and the caller must close it.
        return checkAndShowVerifyResult(activity, resultRequest, false)
    }

    /**
     * Sends the ID card tail detail under type code 109, the same code initIdCard sends; the
     * activity is not finished afterwards.
     */
    fun verifyIdCard(
        activity: Activity,
        traceId: String?,
        scene: String?,
        idTailDetail: String?
    ): Disposable {
        val resultRequest = VerifyResultRequest(
            traceId,
            scene,
            BaseSecurityResultType(
                109,
                null,
                null,
                null,
                idCardTailSecurityResultReq = IdCardSecurityResultReq(idTailDetail = idTailDetail)
            )
        )
        return checkAndShowVerifyResult(activity, resultRequest, false)
    }
    /**
     * @param finishStartActivity 是否结束自己
     */
    fun checkAndShowVerifyResult(
        activity: Activity,
        request: VerifyResultRequest,
        finishStartActivity: Boolean = true
    ): Disposable {
        // The returned subscriber is the Disposable, and the caller disposes it to stop listening
        // for the result.
        return queryVerifyResult2(request)
            .compose(loadingTransformer(activity))
            .subscribeWith(object : ResultSubscriber<VerifyNetResult>() {
                override fun onSuccesses(t: VerifyNetResult?) {
                    handleResult(t)
                }

                // The base onSuccesses runs first, before any UI is shown or the activity is
                // finished.
                private fun handleResult(it: VerifyNetResult?) {
                    super.onSuccesses(it)
                    // A null result, or an isSuccess of null or false, is treated as an error.
                    if (it?.isSuccess == true) {
                        // isEnd is true for an extraAuthType of null or 0. Any other value, such
                        // as 3, leads to a further verification step.
                        if (it.isEnd()) {
                            showSuccess(activity)
                        } else {
                            // Passes the whole extra map on. userName, idCard and uid are copied
                            // out of it and default to an empty string when absent.
                            val verifyExtra = VerifyExtra()
                            verifyExtra.extra = it.extra
                            verifyExtra.userName = it.extra?.get("userName") ?: ""
                            verifyExtra.idCard = it.extra?.get("idCard") ?: ""
                            verifyExtra.uid = it.extra?.get("uid") ?: ""
                            // The activity must be a FragmentActivity or this cast throws. A
                            // missing scene is sent as an empty string.
                            VerifyService.startVerifyByType(
                                activity as FragmentActivity,
                                it.scene ?: "",
                                it.extraAuthType,
                                it.traceId,
                                verifyExtra
                            )
                        }
                    } else {
                        showError(activity)
                    }
                    // Finishing happens after the next verification has been started from this
                    // activity.
                    if (finishStartActivity) {
                        activity.finish()
                    }
                }

                // Called with the server's failure code and message, and only the message is shown
                // to the user.
                override fun onFailure(code: String?, msg: String?) {
                    super.onFailure(code, msg)
                    showFailure(activity, msg)
                    if (finishStartActivity) {
                        activity.finish()
                    }
                }

                // Called when the stream itself fails. Only a generic error is shown and the
                // exception is not displayed.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    showError(activity)
                    if (finishStartActivity) {
                        activity.finish()
                    }
                }
            })
    }

    /**
     * The caller supplies both the security type and the face detect payload, and the optional ext
     * map goes into the init request unchanged.
     */
    fun initFaceDetect(traceId: String?, scene: String?,securityType:Int,extInfo: FaceDetectSecurityInitReq,ext: Map<String, Any?>?): Flowable<ResponseResult<VerifyInitResponse>> {
        val initRequest = VerifyInitRequest(
            traceId,
            scene,
            BaseSecurityType(securityType, null, faceDetectSecurityInitReq = extInfo),
            ext
        )

        return initVerify(initRequest)
    }

    /**
     * Uses type code 109 with no payloads, matching the code verifyIdCard sends later.
     */
    fun initIdCard(traceId: String?, scene: String?): Flowable<ResponseResult<VerifyInitResponse>> {
        val initRequest = VerifyInitRequest(
            traceId,
            scene,
            BaseSecurityType(109, null, null)
        )
        return initVerify(initRequest)

    }

    /**
     * isVoice defaults to false and is carried in the SMS init payload under type code 101.
     */
    fun initSms(traceId: String?, scene: String?,isVoice:Boolean=false): Flowable<ResponseResult<VerifyInitResponse>> {
        val initRequest = VerifyInitRequest(
            traceId,
            scene,
            BaseSecurityType(
                101,
                smsSecurityInitReq = SmsSecurityInitReq(isVoice=isVoice)
            )
        )
        return initVerify(initRequest)
    }




    /**
     * Builds the same request as verifyFace but returns the stream without any loading, UI or
     * finishing, so the caller handles the result.
     */
    fun queryFaceResult(
        traceId: String?,
        scene: String?,
        securityType: Int,
        orderNo: String?,
        ext:Map<String,String>?
    ): Flowable<ResponseResult<VerifyNetResult>> {
        val resultRequest = VerifyResultRequest(
            traceId,
            scene,
            BaseSecurityResultType(
                securityType,
                null,
                null,
                faceSecurityResultReq = FaceSecurityResultReq(
                    orderNo = orderNo
                )
            ),
            ext
        )
        return queryVerifyResult2(resultRequest)
    }




    /**
     * Obtains the service on every call and composes RxSchedulers.ioToMain, so every result stream
     * from this object has the same scheduling.
     */
    fun queryVerifyResult2(request: VerifyResultRequest): Flowable<ResponseResult<VerifyNetResult>> {
        return ApiServiceManager.getInstance().obtainService(VerifyInitService::class.java)
            .queryVerifyResult(request)
            .compose(RxSchedulers.ioToMain())
    }



    /**
     * Same pattern as queryVerifyResult2, but for init requests.
     */
    fun initVerify(request: VerifyInitRequest): Flowable<ResponseResult<VerifyInitResponse>> {
        return ApiServiceManager.getInstance().obtainService(VerifyInitService::class.java)
            .initVerify(request)
            .compose(RxSchedulers.ioToMain())
    }
}
