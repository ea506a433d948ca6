/*
 * Starts one verification at a time and returns a Flowable that delivers its VerifyResult. Type 1
 * is passed to FaceVerify; every other type builds a Flowable whose emitter is kept in this
 * singleton, so the screens, SDK callbacks and server calls started by startVerifyByType can
 * finish the stream later through emitResult. Each flow first asks VerifyNetApi for init data,
 * then opens a screen, a face SDK or a routed page, and on a bad response calls showFailure. The
 * verifying flag and the stored emitter are shared by all callers, and the emitter must be set
 * before a flow starts.
 */
package com.elralix.verification

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.elralix.verification.face.AliYun
import com.elralix.verification.face.FaceVerify
import com.elralix.verification.face.alipay.AliPayVerifyService
import com.elralix.verification.face.tecent.TxVerifyService
import com.elralix.verification.repo.FaceDetectSecurityInitReq
import com.elralix.verification.repo.VerifyInitResponse
import com.elralix.verification.repo.VerifyNetApi
import com.elralix.verification.ui.SMSVerifyActivity
import com.elralix.verification.ui.SlideActivity
import com.elralix.verification.ui.showFailure
import com.velvatra.lux.widget.dialog.LuxDialog
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.event.EventManager
import com.velvatra.util.log.LogUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

/**
 * Builds a one-item failure stream observed on the main thread; remainCount defaults to null here
 * rather than the data class default of -1, so failedResultFlowable(5) yields VerifyResult(false,
 * 5, null).
 */
internal fun failedResultFlowable(errorCode: Int, remainCount: Int? = null) = Flowable.just(
    VerifyResult(
        false,
        errorCode,
        remainCount
    )
).observeOn(AndroidSchedulers.mainThread())

object VerifyService {

    // Emitter of the stream being verified; it is replaced on each subscription and used by
    // emitResult, so only the latest subscriber receives results.
    private var emitter: FlowableEmitter<VerifyResult>? = null
    // Set to true by verify before any work starts; while it is true, further verify calls get
    // null instead of a stream.
    internal var verifying = false

    // JvmOverloads lets Java callers omit ext. The result is null when a verification is already
    // running, so callers must handle a missing stream.
    @JvmOverloads
    fun verify(
        context: FragmentActivity, scene: Int?, verifyType: Int?,
        traceId: String?, ext: VerifyExtra? = null
    ): Flowable<VerifyResult>? {
        // Only one verification may run at a time
        if (verifying) return null else verifying = true
        LogUtil.info("VerifyService", "verify, scene: $scene, verifyType: $verifyType, traceId: $traceId, ext:$ext")
        // Type 1 goes through FaceVerify with its own consumer and action attached; on this path
        // scene stays an Int.
        return if (verifyType == 1) {
            FaceVerify
                .verifyFace(context, scene, traceId, ext)
                .doAfterNext(VerifyResetConsumer)
                .doFinally(VerifyResetAction)
        } else {
            // Nothing starts until subscription: the block stores the emitter first and only then
            // starts the flow, so results sent during startVerifyByType already have a target.
            // LATEST keeps only the newest result if the subscriber falls behind, and subscribeOn
            // makes the block, and so every screen launch, run on the main thread.
            Flowable.create(
                FlowableOnSubscribe<VerifyResult> {
                    setEmitter(it)
                    try {
                        // A null scene is passed on as an empty string.
                        startVerifyByType(
                            context, scene?.toString() ?: "", verifyType, traceId, ext
                        )
                    } catch (e: Exception) {
                        // Any exception while starting a flow ends the stream with a failure
                        // carrying error code -1.
                        emitResult(VerifyResult(false, -1))
                    }
                }, BackpressureStrategy.LATEST
            )
                .doOnNext(VerifyFinishConsumer)
                .doFinally(VerifyCleanupAction)
                .subscribeOn(AndroidSchedulers.mainThread())
        }
    }

    // Failure with error code -1, the data class default remainCount of -1 and no reason text.
    internal fun emitFailure() {
        emitResult(VerifyResult(false, -1))
    }

    // Sends one result and completes the stream; an RxJava emitter ignores items after completion,
    // so only the first call per subscription reaches the subscriber. Does nothing while no
    // emitter is set.
    fun emitResult(verifyResult: VerifyResult) {
        emitter?.onNext(verifyResult)
        emitter?.onComplete()
    }

    // Must be called before a flow starts so its callbacks have somewhere to send results; passing
    // null detaches the current stream.
    fun setEmitter(emitter: FlowableEmitter<VerifyResult>?) {
        this.emitter = emitter
    }

    fun startVerifyByType(
        context: FragmentActivity,
        scene: String,
        verifyType: Int?,
        traceId: String?,
        ext: VerifyExtra?
    ) {
        // Maps the numeric type to a flow; a null or unlisted type, such as 108, fails at once.
        when (verifyType) {
            // The slide types pass their own code on as the slide mode, so 104 becomes "104",
            // together with the smAppid and smOgranization extras.
            100,
            104,
            106,
            105,
            107 -> startSlideVerify(
                context,
                traceId,
                scene,
                verifyType.toString(),
                ext?.smAppid,
                ext?.smOgranization
            )
            // A null traceId is sent to the SMS init request as an empty string.
            101 -> startSmsVerify(traceId ?: "", scene, context)
            // Types 102 and 103 share the face flow; the type is forwarded so the later server
            // check uses the same code.
            102 -> startNewFaceVerify(ext, traceId, scene, verifyType, context)
            103 -> startNewFaceVerify(ext, traceId, scene, verifyType, context)

            109 -> startIdVerify(context, traceId, scene)
            else -> emitFailure()
        }
    }

    // The subscriber returned by subscribeWith is not stored, hence the suppressed CheckResult
    // lint.
    @SuppressLint("CheckResult")
    private fun startSmsVerify(traceId: String, scene: String, context: FragmentActivity) {
        VerifyNetApi
            .initSms(traceId, scene)
            .subscribeWith(object : ResultSubscriber<VerifyInitResponse>(true) {
                // super here is ResultSubscriber, whose onSuccesses runs before the model is used;
                // a missing or blank mobile number shows a failure instead of opening the SMS
                // screen.
                fun handleInit(model: VerifyInitResponse?) {
                    super.onSuccesses(model)
                    val mobile = model?.smsSecurityInitRes?.mobile
                    if (mobile.isNullOrBlank()) {
                        showFailure(context)
                    } else {
                        // model cannot be null here, because a null model gives a null mobile and
                        // takes the branch above.
                        val trace = model!!.traceId ?: ""
                        SMSVerifyActivity.start(context, trace, scene, mobile)
                    }
                }

                override fun onSuccesses(o: VerifyInitResponse?) {
                    handleInit(o)
                }

                // Code 200001 is the one failure that can still open the SMS screen, with its
                // parameters packed into msg; a null response and every other code show a failure.
                override fun onFailure(responseResult: ResponseResult<VerifyInitResponse>?) {
                    super.onFailure(responseResult)
                    when {
                        responseResult == null -> showFailure(context)
                        responseResult.code == "200001" -> {
                            val mobile = responseResult.msg
                            if (mobile.isNullOrBlank()) showFailure(
                                context, responseResult.msg
                            )
                            else {
                                // The message holds the parameters needed to open the SMS screen
                                val pair = mobile.splitNameParts()
                                // For msg "abc(60)[138]" the parts are "abc", "60" and "138":
                                // "138" goes in as the third argument, "60" is parsed as a Long (0
                                // when it is not a number) and "abc" is passed last.
                                if (pair.size < 3) showFailure(context, responseResult.msg)
                                else {
                                    // Prefers the traceId in the response body and falls back to
                                    // the one passed in.
                                    val trace = (responseResult.data as VerifyInitResponse?)?.traceId
                                        ?: traceId
                                    SMSVerifyActivity.start(
                                        context, trace, scene, pair[2], pair[1].parseLongOrDefault(), pair[0]
                                    )
                                }
                            }
                        }
                        else -> showFailure(context, responseResult.msg)
                    }

                }

                // Network or parsing errors show the default failure text.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    showFailure(context)
                }

            })
    }

    private fun startSlideVerify(
        context: FragmentActivity,
        traceId: String?,
        scene: String,
        slideMode: String,
        smAppid: String?,
        smOgranization: String?
    ) {
        SlideActivity.start(context, traceId, scene, slideMode, smAppid, smOgranization)
    }

    @SuppressLint("CheckResult")
    private fun startNewFaceVerify(
        ext: VerifyExtra?,
        traceId: String?,
        scene: String,
        verifyType: Int,
        context: FragmentActivity
    ) {
        // Copies ext.extra into a new map so adding metaInfo does not change the caller's
        // VerifyExtra; with no ext the map holds only metaInfo.
        val extMap: MutableMap<String, Any?> = HashMap(ext?.extra ?: HashMap<String, Any?>())
        extMap["metaInfo"] = AliYun.metaInfos
        // Sends name, ID card number and uid along with the map; the type in the response decides
        // which face provider runs.
        VerifyNetApi
            .initFaceDetect(
                traceId, scene, verifyType,
                FaceDetectSecurityInitReq(ext?.userName, ext?.idCard, ext?.uid),
                extMap
            )
            .subscribeWith(object : ResultSubscriber<VerifyInitResponse>() {
                fun handleInit(model: VerifyInitResponse?) {
                    super.onSuccesses(model)
                    // A missing body or missing face init data shows a failure and stops.
                    if (model?.faceAuthenticationInitRes == null) {
                        showFailure(context)
                        return
                    }
                    val faceAuthenticationInitRes = model.faceAuthenticationInitRes!!
                    // type 1 runs AliPayVerifyService behind a confirm dialog, 2 runs
                    // TxVerifyService and 3 runs AliYun; any other value shows a failure.
                    when (faceAuthenticationInitRes.type) {
                        1 -> {
                            // Without Alipay installed the user sees a message instead of the
                            // dialog; pressing cancel in the dialog also shows a failure.
                            if (AliPayVerifyService.isAlipayInstalled(context)) {
                                LuxDialog.Builder()
                                    .setMessage(faceAuthenticationInitRes.aliTitle)
                                    .setNegativeButton(
                                        "取消"
                                    ) { _, _ -> showFailure(context) }
                                    .setPositiveButton("前往认证") { _, _ ->
                                        AliPayVerifyService.verify(context, faceAuthenticationInitRes.url)
                                            .subscribe(object : Consumer<VerifyResult> {
                                                override fun accept(t: VerifyResult) {
                                                    handleResult(t)
                                                }

                                                private fun handleResult(result: VerifyResult) {
                                                    // Every result from the Alipay page, successful or
                                                    // not, goes on to the server check with the traceId
                                                    // from the init response, the scene, the type and
                                                    // the orderNo.
                                                    VerifyNetApi.verifyFace(
                                                        context, model.traceId, scene, verifyType,
                                                        faceAuthenticationInitRes.orderNo
                                                    )
                                                }

                                            }, object : Consumer<Throwable> {
                                                override fun accept(t: Throwable) {
                                                    handleError(t)
                                                }

                                                private fun handleError(e: Throwable) {
                                                    showFailure(context)
                                                }
                                            })
                                    }.show(context.supportFragmentManager)
                            } else {
                                showFailure(context, "当前设备未安装支付宝")
                            }
                        }
                        2 -> {
                            // Every init field is passed unchanged to the SDK, and the call is
                            // wrapped by loadingTransformer(context).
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
                                .subscribe(object : Consumer<VerifyResult> {
                                    override fun accept(t: VerifyResult) {
                                        handleResult(t)
                                    }

                                    // Result code 41000 ends the flow without a server-side check
                                    private fun handleResult(verifyResult: VerifyResult) {
                                        // The check compares strings, so a null result code also
                                        // goes on to the server check.
                                        if ("41000" != verifyResult.txFaceResultCode) {
                                            VerifyNetApi.verifyFace(
                                                context, model.traceId, scene, verifyType,
                                                faceAuthenticationInitRes.orderNo
                                            )
                                        } else {
                                            showFailure(context)
                                        }
                                    }
                                }, object : Consumer<Throwable> {
                                    override fun accept(t: Throwable) {
                                        handleError(t)
                                    }

                                    private fun handleError(e: Throwable) {
                                        showFailure(context)
                                    }
                                })
                        }
                        3 -> {
                            // A null faceId is passed as an empty string; results get the same
                            // 41000 handling as type 2.
                            AliYun.startVerifyFace(
                                context, faceAuthenticationInitRes.faceId ?: "",
                                faceAuthenticationInitRes.needVideo
                            )
                                .compose(loadingTransformer(context))
                                .subscribe(object : Consumer<VerifyResult> {
                                    override fun accept(t: VerifyResult) {
                                        handleResult(t)
                                    }

                                    private fun handleResult(result: VerifyResult) {
                                        if ("41000" != result.txFaceResultCode) {
                                            VerifyNetApi.verifyFace(
                                                context, model.traceId, scene, verifyType,
                                                faceAuthenticationInitRes.orderNo
                                            )
                                        } else {
                                            showFailure(context)
                                        }
                                    }
                                }, object : Consumer<Throwable> {
                                    override fun accept(t: Throwable) {
                                        handleError(t)
                                    }

                                    private fun handleError(e: Throwable) {
                                        showFailure(context)
                                    }
                                })
                        }
                        else -> showFailure(context)
                    }
                }

                // Server-side failures show the server's msg, while onError shows the default
                // text.
                override fun onFailure(code: String?, msg: String?) {
                    super.onFailure(code, msg)
                    showFailure(context, msg)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    showFailure(context)
                }

                override fun onSuccesses(o: VerifyInitResponse?) {
                    handleInit(o)
                }

            })
    }

    @SuppressLint("CheckResult")
    private fun startIdVerify(context: FragmentActivity, traceId: String?, scene: String) {
        // Fetches an auth URL, then waits for the routed page to report its result through an
        // event.
        VerifyNetApi
            .initIdCard(traceId, scene)
            .subscribeWith(object : ResultSubscriber<VerifyInitResponse>() {

                fun handleInit(model: VerifyInitResponse?) {
                    super.onSuccesses(model)
                    // A missing response or blank authUrl shows a failure, and no handler is
                    // registered.
                    val authUrl = model?.idCardTailAuthenticationInitRes?.authUrl
                    if (authUrl.isNullOrBlank()) showFailure(context)
                    else {
                        // Wait for the ID card page to report back, then stop listening
                        EventManager.putHandler(
                            "VERIFY_ID_TRAIL_EVENT", this,
                            { data: String ->
                                val stopVerify = JSON.parseObject(data).getBoolean("stopVerify")
                                // When stopVerify is true the flow ends with a failure; otherwise
                                // idCardTail from the same JSON is sent for the server check.
                                if (stopVerify) {
                                    showFailure(context)
                                } else {
                                    val idCardTail =
                                        JSON.parseObject(data).getString("idCardTail")
                                    // Uses whichever activity is current when the event arrives
                                    // rather than the context that started the flow.
                                    VerifyNetApi
                                        .verifyIdCard(
                                            AppLifecycleManager.getInstance().currentActivity,
                                            traceId,
                                            scene,
                                            idCardTail
                                        )
                                }
                                // Unregistering inside the handler makes it run once per
                                // registration; the key is this subscriber, so each request's
                                // handler is kept separate.
                                EventManager.unregisterEvent(
                                    "VERIFY_ID_TRAIL_EVENT",
                                    this
                                )
                            })
                        // The handler is registered before navigating, so an event sent by the
                        // page cannot arrive before anyone listens. model and authUrl are non-null
                        // here because the blank check above passed.
                        ARouter.getInstance()
                            .build(model!!.idCardTailAuthenticationInitRes!!.authUrl).navigation()
                    }
                }

                override fun onSuccesses(o: VerifyInitResponse?) {
                    handleInit(o)
                }

                // Both onFailure overloads are overridden: this one shows the default text, and
                // the response one shows the response's msg.
                override fun onFailure(code: String?, msg: String?) {
                    super.onFailure(code, msg)
                    showFailure(context)
                }

                override fun onFailure(responseResult: ResponseResult<VerifyInitResponse>?) {
                    super.onFailure(responseResult)
                    showFailure(context, responseResult?.msg)
                }

            })
    }
}
