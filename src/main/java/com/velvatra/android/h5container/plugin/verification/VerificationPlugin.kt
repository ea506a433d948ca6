/*
 * Handles three bridge actions from the web container: an OCR flow, an identity verification flow
 * and a video verification flow, each sending its result back to the calling page. onPrepare
 * subscribes the filter to the three action names, and onInitialize registers
 * IdentityCardTailPlugin with H5AppModule. Each flow follows the same path once a result arrives.
 * The result is dropped if the activity is gone or finishing; otherwise it goes first to
 * H5Manager's verify module, if one exists, and then to the page without a wrapper. Every
 * AppMethodBeat.i call is paired with an o call carrying the same number, including on early
 * returns.
 */
package com.velvatra.android.h5container.plugin.verification

import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elralix.verification.VerifyExtra
import com.elralix.verification.VerifyResult
import com.elralix.verification.VerifyService
import com.elralix.verification.ocr.OcrResult
import com.elralix.verification.ocr.OcrService
import com.elralix.verification.video.UploadResult
import com.elralix.verification.video.VideoParam
import com.elralix.verification.video.VideoVerifyService
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.module.H5AppModule
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.util.log.LogUtil
import io.reactivex.subscribers.DisposableSubscriber

/**
 * Desc:身份认证插件
 */
class VerificationPlugin : H5SimplePlugin() {

    /**
     * Dispatches on the action name; an action matching none of the three constants does nothing
     * beyond closing the trace bracket.
     */
    override fun handleEvent(bridgeContext: H5BridgeContext, h5Event: H5Event) {
        AppMethodBeat.i(7581);
        when (h5Event.action) {
            ACTION_OPEN_ID_OCR -> {
                // OCR runs asynchronously, so handleEvent returns before the page gets its reply
                // through this subscriber.
                OcrService.startOcr(bridgeContext.h5Context.activity)
                    .subscribeWith(object : DisposableSubscriber<OcrResult?>() {
                        override fun onNext(t: OcrResult?) {
                            AppMethodBeat.i(7551);
                            onOcrResult(t)
                            AppMethodBeat.o(7551);
                        }

                        // A failure is passed on as a null result, so the page still gets a reply
                        // as long as the activity is alive.
                        override fun onError(t: Throwable?) {
                            onOcrResult(null)
                        }

                        override fun onComplete() {
                        }

                        private fun onOcrResult(ocrResult: OcrResult?) {
                            AppMethodBeat.i(7550);
                            // A result arriving after the activity is gone or finishing is
                            // discarded, and neither the verify module nor the page sees it.
                            if (h5Context.activity == null || h5Context.activity.isFinishing) {
                                AppMethodBeat.o(7550);
                                return
                            }
                            H5Manager.getVerifyModule()?.handleOcrResult(bridgeContext, ocrResult)
                            try {
                                bridgeContext.sendBridgeResultWithoutWrapper(h5Event, ocrResult)
                            } catch (th: Throwable) {
                                bridgeContext.sendBridgeResultWithoutWrapper(h5Event, ocrResult)
                            }
                            AppMethodBeat.o(7550);
                        }
                    })
            }
            ACTION_VERIFY_ID -> {
                // scene and verifyType are null when params or the key is missing, and are passed
                // to VerifyService as they are.
                val scene: Int? = h5Event.params?.getInteger("scene")
                val verifyType: Int? = h5Event.params?.getInteger("verifyType")
                // extra is a JSON string parsed twice: into VerifyExtra to get traceId, and into a
                // generic map that then replaces VerifyExtra.extra.
                val extraString = h5Event.params?.getString("extra")
                var verifyExtra: VerifyExtra? = null
                var map: Map<String, Any>? = null
                try {
                    verifyExtra = Gson().fromJson<VerifyExtra>(extraString, VerifyExtra::class.java)
                    map = Gson().fromJson<Map<String, Any>>(extraString, object :
                        TypeToken<Map<String, Any>>() {}.type)
                } catch (ex: Exception) {
                    // If the map parse throws, verifyExtra keeps what the first parse produced; if
                    // the first parse throws, both stay null.
                    map = null
                }
                val traceId = verifyExtra?.traceId
                // The map holds every top-level key of extra, traceId included; for
                // {"traceId":"t1","k":"v"}, traceId is "t1" and extra becomes {traceId=t1, k=v}.
                @Suppress("UNCHECKED_CAST")
                verifyExtra?.extra = map as Map<String, String>?
                VerifyService.verify(
                    bridgeContext.h5Context.activity,
                    scene,
                    verifyType,
                    traceId,
                    verifyExtra
                )?.subscribeWith(object : DisposableSubscriber<VerifyResult?>() {
                    // As in the OCR branch, an error reaches the module and the page as a null
                    // result.
                    override fun onError(t: Throwable?) {
                        onVerifyResult(null)
                    }

                    override fun onComplete() {
                    }

                    override fun onNext(t: VerifyResult?) {
                        AppMethodBeat.i(7561);
                        onVerifyResult(t)
                        AppMethodBeat.o(7561);
                    }

                    private fun onVerifyResult(verifyResult: VerifyResult?) {
                        AppMethodBeat.i(7559);
                        if (h5Context.activity == null || h5Context.activity.isFinishing) {
                            AppMethodBeat.o(7559);
                            return
                        }
                        // The verify module sees the result before the page does; this step is
                        // skipped when H5Manager returns no verify module.
                        H5Manager.getVerifyModule()?.handleVerifyResult(bridgeContext, verifyResult)
                        try {
                            bridgeContext.sendBridgeResultWithoutWrapper(h5Event, verifyResult)
                        } catch (th: Throwable) {
                            bridgeContext.sendBridgeResultWithoutWrapper(h5Event, verifyResult)
                        }
                        AppMethodBeat.o(7559);
                    }
                })
            }
            ACTION_VIDEO_VERIFY -> {
                var videoParam: VideoParam? = null
                try {
                    // params are converted straight into VideoParam; a conversion exception is
                    // logged and leaves videoParam null.
                    val parsedParam =
                        h5Event.params?.toJavaObject(VideoParam::class.java)
                    LogUtil.info("VideoVerify", "Start video verify videoParam: $parsedParam")
                    videoParam = parsedParam
                } catch (e: Exception) {
                    LogUtil.e("VideoVerify", "Start video verify: null")
                }
                // A null VideoParam, from missing params or a failed conversion, ends the action
                // without any reply to the page.
                if (videoParam == null) {
                    AppMethodBeat.o(7581);
                    return
                }
                // This service takes a callback receiving an UploadResult rather than returning a
                // stream, so the early returns below use the label of this lambda.
                VideoVerifyService.startVideoVerify(bridgeContext.h5Context.activity, videoParam) {
                        it: UploadResult ->
                    AppMethodBeat.i(7569);
                    if (h5Context.activity == null || h5Context.activity.isFinishing) {
                        AppMethodBeat.o(7569);
                        return@startVideoVerify
                    }
                    // An upload with a null or blank videoKey is dropped: neither the verify
                    // module nor the page hears of it.
                    if (it.videoKey.isNullOrBlank()) {
                        AppMethodBeat.o(7569);
                        return@startVideoVerify
                    }
                    H5Manager.getVerifyModule()?.handleVideoUploadResult(bridgeContext, it)
                    try {
                        bridgeContext.sendBridgeResultWithoutWrapper(h5Event, it)
                    } catch (th: Throwable) {
                        bridgeContext.sendBridgeResultWithoutWrapper(h5Event, it)
                    }
                    AppMethodBeat.o(7569);
                }
            }
        }
        AppMethodBeat.o(7581);
    }

    override fun onInitialize(h5Context: H5Context?) {
        AppMethodBeat.i(7577);
        super.onInitialize(h5Context)
        // Each initialize call registers a new IdentityCardTailPlugin under the same fixed key.
        H5AppModule.registerEventPlugin(
            "identityCardTail",
            IdentityCardTailPlugin()
        )
        AppMethodBeat.o(7577);
    }

    override fun onPrepare(h5EventFilter: H5EventFilter) {
        AppMethodBeat.i(7583);
        // Only the actions added here reach handleEvent, so a new branch in the when must also be
        // added here.
        h5EventFilter.addEvent(ACTION_OPEN_ID_OCR)
        h5EventFilter.addEvent(ACTION_VERIFY_ID)
        h5EventFilter.addEvent(ACTION_VIDEO_VERIFY)
        AppMethodBeat.o(7583);
    }

    companion object {
        /**
         * These strings are the action names pages call through the bridge, so renaming one breaks
         * pages that still use the old name.
         */
        const val ACTION_OPEN_ID_OCR = "app_openIdentityOCR"
        const val ACTION_VERIFY_ID = "app_verifyIdentity"
        const val ACTION_VIDEO_VERIFY = "app_videoVerifyIdentity"
    }
}
