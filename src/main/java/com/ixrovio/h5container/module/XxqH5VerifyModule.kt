package com.ixrovio.h5container.module

import com.elralix.verification.VerifyResult
import com.elralix.verification.ocr.OcrResult
import com.elralix.verification.video.UploadResult
import com.ixrovio.userinfo.api.AuthInfoStore
import com.velvatra.android.h5container.module.H5VerifyModule
import com.velvatra.android.h5container.web.H5BridgeContext

/**
 * A verification a page ran changes the user's identity auth: it is loaded again afterwards.
 */
class XxqH5VerifyModule : H5VerifyModule {
    override fun handleOcrResult(bridgeContext: H5BridgeContext, ocrResult: OcrResult?) {
    }

    override fun handleVerifyResult(bridgeContext: H5BridgeContext, verifyResult: VerifyResult?) {
        AuthInfoStore.fetchAuthInfo()
    }

    override fun handleVideoUploadResult(bridgeContext: H5BridgeContext, uploadResult: UploadResult) {
    }
}
