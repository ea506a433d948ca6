package com.elralix.verification.repo

import java.io.Serializable

/**
 * @desc 安全服务初始化入参类型
 *
 * */
data class BaseSecurityType(
        val securityType: Int?,
        val smsSecurityInitReq: SmsSecurityInitReq? = null,
        val faceDetectSecurityInitReq: FaceDetectSecurityInitReq? = null) : Serializable
