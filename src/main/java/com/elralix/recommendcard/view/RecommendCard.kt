/*
 * Base class for recommend cards, adding reporting, analytics and navigation on top of
 * BaseLayoutViewBinder. Subclasses supply a cardType and call jump or close from their views.
 * jump, close and reportShow each send a report request through RecommendCardManager and a
 * tracking event built from getAnalyticParams.
 */
package com.elralix.recommendcard.view

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.net.util.JsonUtil
import com.elralix.recommendcard.AnalyticTracker
import com.elralix.recommendcard.RecommendCardManager
import com.elralix.recommendcard.repo.RecommendCardReportReqeust
import com.velvatra.lux.utils.setVisibleFlag

abstract class RecommendCard<T : Any>(private val showScene: String?, private val action: String?) : BaseLayoutViewBinder<T>() {
    abstract val cardType: String
    /**
     * Sent as business_type in the analytics map, and empty until setBusinessType is called.
     */
    private var businessType: String? = ""

    internal fun setBusinessType(d: String?) {
        businessType = d
    }

    /**
     * Serializes the bound data to JSON and reads fields by key name, so keys absent from a card's
     * data fall back to optString's default. personalRoom becomes "1" only when that field is
     * true.
     */
    internal fun getAnalyticParams(): Map<String, String?> {
        val dataParams = JsonUtil.getJsonObject(JsonUtil.toJson(this@RecommendCard.data))
        return mapOf<String, String?>(
                "uid" to dataParams.optString("uid"),
                "scene" to showScene,
                "action" to action,
                "title" to dataParams.optString("title"),
                "type" to cardType,
                "recommend_reason" to dataParams.optString("reason"),
                "online_num" to dataParams.optString("audienceOnline"),
                "room_id" to dataParams.optString("roomId"),
                "team_id" to dataParams.optString("teamId"),
                "personalRoom" to if (dataParams.optBoolean("personalRoom")) "1" else "0",
                "business_type" to businessType
        )

    }

    internal fun close() {
        CountDown.stopCountDown()

        rootView?.setVisibleFlag(false)

        report("close")
        AnalyticTracker.trackPrimaryElement(getAnalyticParams())
    }

    fun isShown(): Boolean {
        return rootView?.visibility == View.VISIBLE
    }

    fun reportShow() {
        report("show")
        AnalyticTracker.trackSecondaryElement(getAnalyticParams())
    }

    internal fun jump(scheme: String?) {
        // Null and blank schemes both return before any report or navigation. For "  ", isBlank()
        // is true; for null, the expression is null, which is also != false.
        if (scheme?.isBlank() != false) return
        report("jump")
        ARouter.getInstance().build(scheme)
                .navigation()
        AnalyticTracker.trackTertiaryElement(getAnalyticParams())
    }

    internal fun report(reportType: String) {
        RecommendCardManager.reportCard(RecommendCardReportReqeust(reportType, showScene, action, cardType))
    }
}
