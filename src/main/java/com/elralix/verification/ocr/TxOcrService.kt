/*
 * Runs the WbCloudOcrSDK front-side ID-card scan and turns its callbacks into a Flowable of
 * OcrResult. startOcr builds the Bundle of credentials and UI options as soon as it is called, but
 * SDK init and login happen only when the returned Flowable is subscribed. The scan activity
 * starts only after onLoginSuccess. Every outcome emits exactly one OcrResult. Success carries
 * true, code 1 and an OcrInfo copied from the SDK's resultReturn; login failure, a non-"0" result
 * or a null result carries false and code -2, with the SDK's code or detail added to the message.
 */
package com.elralix.verification.ocr

import android.content.Context
import android.os.Bundle
import com.tencent.cloud.huiyansdkocr.WbCloudOcrSDK
import com.velvatra.util.log.LogUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

object TxOcrService {

    fun startOcr(context: Context,
                 orderNo: String?,
                 wbAppId: String?,
                 nonceStr: String?,
                 userId: String?,
                 sign: String?): Flowable<OcrResult> {
        val bundle = Bundle()
        // The InputData version string is fixed at "1.0.0"; the other five values are passed
        // through unchanged and may be null.
        bundle.putSerializable("inputData", WbCloudOcrSDK.InputData(orderNo,
                wbAppId, "1.0.0", nonceStr,
                userId, sign))
        bundle.putString("title_bar_color", "#ffffff")//标题栏颜色
        bundle.putString("water_mask_text", "仅供本次业务使用")//定制化水印文字
        // 20 * 1000 evaluates to 20000, and toLong makes it a Long for putLong.
        bundle.putLong("scan_time", 20 * 1000.toLong())//扫描超时时间

        return Flowable.create({ emitter ->
            WbCloudOcrSDK.getInstance().init(context, bundle, object : WbCloudOcrSDK.OcrLoginListener {
                override fun onLoginSuccess() {
                    WbCloudOcrSDK.getInstance().startActivityForOcr(context, object : WbCloudOcrSDK.IDCardScanResultListener {
                        override fun onFinish(result: String?, detail: String?) {
                            // Only the exact string "0" counts as success; any other value,
                            // including null, goes to the failure branch.
                            if ("0" == result) {
                                // The card fields are read from the SDK singleton rather than from
                                // the callback arguments, and they can be null even when result is
                                // "0".
                                val wbResult = WbCloudOcrSDK.getInstance().resultReturn
                                if (null != wbResult) {
                                    val cardInfo = OcrInfo(
                                            wbResult.cardNum, wbResult.name, wbResult.sex, wbResult.address,
                                            wbResult.nation, wbResult.birth, wbResult.ocrId, wbResult.frontWarning,
                                            wbResult.frontMultiWarning, wbResult.frontFullImageSrc, wbResult.frontClarity
                                    )
                                    LogUtil.info("TxOcrService", "result success, $result, $detail")
                                    emitter.onNext(OcrResult(true, cardInfo, 1))
                                } else {
                                    LogUtil.e("TxOcrService", "result is null, $result, $detail")
                                    emitter.onNext(OcrResult(false, null, -2, "SDK识别失败: 结果为空, $detail"))
                                }
                            } else {
                                LogUtil.e("TxOcrService", "result failed, $result, $detail")
                                emitter.onNext(OcrResult(false, null, -2, "SDK识别失败: $detail)"))
                            }
                        }
                    }, WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeFrontSide)
                }

                // Login failure uses the same -2 code as scan failure, so callers can tell them
                // apart only by the message text.
                override fun onLoginFailed(code: String?, message: String?) {
                    LogUtil.e("TxOcrService", "$code, $message")
                    emitter.onNext(OcrResult(false, null, -2, "SDK识别失败: $code, $message)"))
                }
            })
        }, BackpressureStrategy.LATEST)
    }
}
