package com.elralix.verification

/**
 * 认证类型
 */
class VerifyType
