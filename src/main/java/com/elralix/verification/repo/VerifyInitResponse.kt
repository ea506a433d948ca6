package com.elralix.verification.repo

import java.io.Serializable

/**
 * What the server answers to a step's start: the flow's traceId and the block of the step started.
 */
data class VerifyInitResponse(
    var traceId: String? = null,
    var smsSecurityInitRes: SmsSecurityInitRes? = null,
    var faceAuthenticationInitRes: FaceAuthenticationInitRes? = null,
    var idCardTailAuthenticationInitRes: IdCardTailAuthenticationInitRes? = null
) : Serializable

/** The (masked) mobile the code was sent to. */
data class SmsSecurityInitRes(var mobile: String? = null) : Serializable

/**
 * The face check the server picked: type 1 Alipay (url, aliTitle), 2 Tencent (faceId, userId,
 * WBAppId, WBKeyLicence, nonce, sign, model), 3 Aliyun (faceId); orderNo pairs the result with it.
 */
data class FaceAuthenticationInitRes(
    var type: Int? = null,
    var url: String? = null,
    var aliTitle: String? = null,
    var faceId: String? = null,
    var userId: String? = null,
    var WBAppId: String? = null,
    var WBKeyLicence: String? = null,
    var nonce: String? = null,
    var orderNo: String? = null,
    var sign: String? = null,
    var model: Int? = null,
    var needVideo: Int? = null
) : Serializable

/** The page where the user enters the ID card's last digits. */
data class IdCardTailAuthenticationInitRes(var authUrl: String? = null) : Serializable
