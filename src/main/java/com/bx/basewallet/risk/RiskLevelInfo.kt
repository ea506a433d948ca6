/*
 * Risk query result: an integer level plus optional texts for a topic, message, confirm and
 * cancel, marked Serializable.
 */
package com.bx.basewallet.risk

import java.io.Serializable

data class RiskLevelInfo(val riskLevel: Int,
                         val riskMessageTopic: String?,
                         val riskMessage: String?,
                         val confirmMessage: String?,
                         val cancelMessage: String?
) : Serializable
