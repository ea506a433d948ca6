package com.elralix.verification.ocr

/**
 * One outcome of an ID card scan: code 1 with the card read, -1 when the order request failed,
 * -2 when the scan SDK failed.
 */
data class OcrResult(
    val success: Boolean,
    val ocrInfo: OcrInfo?,
    val code: Int,
    val message: String? = null
)

/** What the scan read from the front of an ID card. */
data class OcrInfo(
    val cardNum: String?,
    val name: String?,
    val sex: String?,
    val address: String?,
    val nation: String?,
    val birth: String?,
    val ocrId: String?,
    val frontWarning: String?,
    val frontMultiWarning: String?,
    val frontFullImageSrc: String?,
    val frontClarity: String?
)

/** The scan order the server opens: what the scan SDK signs in with. */
data class OcrResponse(
    val orderNo: String?,
    val WBAppId: String?,
    val nonceStr: String?,
    val userId: String?,
    val sign: String?
)
