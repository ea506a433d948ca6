package com.elralix.verification.repo

import java.io.Serializable

/**
 * @desc 对外暴露的安全组件调用结果类型
 *
 * */
data class BaseSecurityResultType(
        val securityType: Int?,
        val smsSecurityResultReq: SmsSecurityResultReq? = null,
        val sliderSecurityResultReq: SliderSecurityResultReq? = null,
        val faceSecurityResultReq: FaceSecurityResultReq? = null,
        val idCardTailSecurityResultReq: IdCardSecurityResultReq? = null) : Serializable
