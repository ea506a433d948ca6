package com.bx.core.interceptor.risk

import java.io.Serializable

/**
 * The type field is compared exactly with "MAIN" and "SUB". Other values produce no button.
 */
data class RiskButtonData(
    /**
     * 按钮类型：MAIN 或 SUB
     */
    val type: String?,
    /**
     * 按钮文案
     */
    val title: String?,
    /**
     * 跳转路由
     */
    val scheme: String?,
    /**
     * FACE_RECOGNITION-人脸识别 CONTINUE 跳过，继续后面的逻辑 其他情况判断scheme是否为空
     */
    val schemeType: String?
) : Serializable
