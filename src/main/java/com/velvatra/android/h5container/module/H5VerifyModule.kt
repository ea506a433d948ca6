package com.velvatra.android.h5container.module

import com.elralix.verification.VerifyResult
import com.elralix.verification.ocr.OcrResult
import com.elralix.verification.video.UploadResult
import com.velvatra.android.h5container.web.H5BridgeContext

/**
 * A module the app hands to H5Manager through its Builder; members are added as the plugins that
 * call them come into the build. The verification plugin hands it each result before the page
 * gets it.
 */
interface H5VerifyModule {
    fun handleOcrResult(bridgeContext: H5BridgeContext, ocrResult: OcrResult?)

    fun handleVerifyResult(bridgeContext: H5BridgeContext, verifyResult: VerifyResult?)

    fun handleVideoUploadResult(bridgeContext: H5BridgeContext, uploadResult: UploadResult)
}
