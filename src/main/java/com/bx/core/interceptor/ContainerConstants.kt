/*
 * Sends analytics events for the recharge-dialog page. trackEvent gathers the given key/value
 * pairs into a map, maps the event type to one of the three ElementID constants, and reports the
 * map under a fixed page id through AliyunAnalyticUtils.
 */
package com.bx.core.interceptor

import androidx.core.util.Pair
import com.bx.core.analytics.AliyunAnalyticUtils

object ContainerConstants {

    /**
     * 充值弹窗
     **/
    class PageRechargeDialog {
        class ElementID
    }

    fun trackEvent(isType: String, vararg params: Pair<String?, String?>) {
        val hashMap = HashMap<String?, String?>()
        if (params.isNotEmpty()) {
            for (param in params) {
                // Pairs with a null or empty key are skipped, so callers can pass a null key to
                // leave out an optional property. A repeated key keeps the last value.
                if (!param.first.isNullOrEmpty()) {
                    hashMap[param.first] = param.second
                }
            }
        }

        // Any type other than the three ElementID constants gives an empty event key, and the
        // event is still sent.
        val eventKey = when (isType) {
            ElementID.ELEMENT_62GEDA98 -> ElementID.ELEMENT_62GEDA98
            ElementID.ELEMENT_E9A3B6H8 -> ElementID.ELEMENT_E9A3B6H8
            ElementID.ELEMENT_GC94674D -> ElementID.ELEMENT_GC94674D
            else -> ""
        }
        AliyunAnalyticUtils.trackEventWithProps(
            "PageId-DE3G53BH",
            eventKey,
            hashMap
        )
    }

    interface ElementID {
        companion object {
            const val ELEMENT_E9A3B6H8 = "ElementId-E9A3B6H8" // 关闭X
            const val ELEMENT_GC94674D = "ElementId-GC94674D" // 曝光
            const val ELEMENT_62GEDA98 = "ElementId-62GEDA98" // 按钮
        }
    }
}
