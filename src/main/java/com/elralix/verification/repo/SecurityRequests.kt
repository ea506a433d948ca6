package com.elralix.verification.repo

import java.io.Serializable

/** SMS step: whether the code is read out by a voice call instead of a text message. */
data class SmsSecurityInitReq(val isVoice: Boolean = false) : Serializable

/** Face step: the person the face must belong to. */
data class FaceDetectSecurityInitReq(
    val userName: String?,
    val idCard: String?,
    val uid: String?
) : Serializable

/** SMS step result: the code the user typed. */
data class SmsSecurityResultReq(val code: String?) : Serializable

/** Slide step result: the id of the passed slide check. */
data class SliderSecurityResultReq(val rid: String?) : Serializable

/** Face step result: the order of the face check that ran. */
data class FaceSecurityResultReq(val orderNo: String?) : Serializable

/** ID card step result: the card's last digits as the user entered them. */
data class IdCardSecurityResultReq(val idTailDetail: String?) : Serializable

/**
 * Starts one verification step of a flow (traceId) in a scene.
 */
data class VerifyInitRequest(
    val traceId: String?,
    val scene: String?,
    val securityType: BaseSecurityType?,
    val extra: Map<String, Any?>? = null
) : Serializable
