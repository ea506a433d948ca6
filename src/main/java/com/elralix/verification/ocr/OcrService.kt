/*
 * Fetches OCR session parameters from the backend, then hands them to TxOcrService to run the
 * ID-card scan, so both stages appear as one Flowable of OcrResult. requestOcrInfo posts an
 * empty-parameter body through OcrApi, runs the call on the IO scheduler, delivers results on main
 * and shows loading UI tied to the context. startOcr makes that request only when its returned
 * Flowable is subscribed. Failures are not signalled through onError; they arrive as OcrResult
 * values with success false, using code -1 for backend problems and -2 for SDK problems.
 */
package com.elralix.verification.ocr

import android.content.Context
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.params.RequestParam
import com.elralix.verification.loadingTransformer
import com.velvatra.util.log.LogUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

object OcrService {

    private fun requestOcrInfo(context: Context): Flowable<ResponseResult<OcrResponse>> {
        return ApiServiceManager.getInstance()
                .obtainService(OcrApi::class.java)
                .getOcrInfo(RequestParam.paramBuilder().build().requestBody)
                .compose(RxSchedulers.ioToMain())
                .compose(loadingTransformer(context))
    }

    // api request -> tx request
    fun startOcr(context: Context): Flowable<OcrResult> {
        return Flowable.create({ emitter ->
            requestOcrInfo(context)
                    .subscribe(object : ResultSubscriber<OcrResponse>() {
                        override fun onSuccesses(model: OcrResponse) {
                            super.onSuccesses(model)
                            // The backend response supplies every SDK credential field. The SDK
                            // subscription is registered on the emitter so that disposing the
                            // outer stream also disposes the scan stream.
                            val disposable = TxOcrService.startOcr(
                                    context,
                                    model.orderNo, model.WBAppId, model.nonceStr, model.userId, model.sign)
                                    .subscribe({
                                        emitter.onNext(it)
                                    }, {
                                        // Any error thrown by the SDK stream becomes an ordinary
                                        // -2 result, so subscribers only ever see onNext values.
                                        emitter.onNext(OcrResult(false, null, -2, "SDK 识别异常"))
                                    })

                            emitter.setDisposable(disposable)
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            LogUtil.e("OcrService", "getOcrInfo exception, ${e.message}")
                            emitter.onNext(OcrResult(false, null, -1, "接口请求异常!"))
                        }

                        // responseResult is nullable; when it is null, both the logged text and
                        // the message show null in place of code and msg.
                        override fun onFailure(responseResult: ResponseResult<OcrResponse>?) {
                            super.onFailure(responseResult)
                            LogUtil.e("OcrService", "getOcrInfo failed, ${responseResult?.code}, ${responseResult?.msg}")
                            emitter.onNext(OcrResult(false, null, -1, "接口请求失败:${responseResult?.msg}"))
                        }
                    })
        }, BackpressureStrategy.LATEST)
    }
}
