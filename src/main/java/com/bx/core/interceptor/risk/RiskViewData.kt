/*
 * Serializable value holding nullable content, topic, showCancle flag and button list.
 */
package com.bx.core.interceptor.risk

import java.io.Serializable

data class RiskViewData(val content: String?, val topic: String?, val showCancle: Boolean?, val buttonModelList:List<RiskButtonData>?) : Serializable
