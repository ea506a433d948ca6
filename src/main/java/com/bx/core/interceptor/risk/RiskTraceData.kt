package com.bx.core.interceptor.risk

import java.io.Serializable

/**
 * 风控跟踪数据
 */
data class RiskTraceData(val userType: String?
    ,val isLimited:String?
    ,val isOverFaceRecognitionNum:String?):Serializable {
}
