/*
 * Sends analytics events to YppTracker for the search page and the search result page, each event
 * pairing a fixed element ID with one of two page IDs. The category and search-entry methods send
 * a bare event or a single categoryId parameter. The four room methods first drop calls with a
 * negative position or a null item, then build a string map from the room's HomeSimpleRoomInfo.
 * That map goes through putTagLabels, so every room event carries the same four tag keys. The
 * object holds no state, so the methods can be called in any order.
 */
package com.selmebex.search.util

import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.velvatra.tracker.YppTracker

object SearchTraceUtil {
    private const val ELEMENT_CATEGORY_CLICK = "ElementId-66589F9G"
    private const val ELEMENT_CATEGORY_SHOW = "ElementId-2456G274"
    private const val ELEMENT_SEARCH_CLICK = "ElementId-E49BC4E7"
    private const val ELEMENT_SEARCH_SHOW = "ElementId-9E4F456C"
    private const val ELEMENT_SEARCH_ROOM_CLICK = "ElementId-6DFBA53H"
    private const val ELEMENT_RECOMMEND_ROOM_CLICK = "ElementId-9G77H2E6"
    private const val PAGE_ID = "PageId-AFAF8333"

    private const val ELEMENT_RESULT_SHOW = "ElementId-3AF973E6"
    private const val ELEMENT_RESULT_BANNER = "ElementId-2DH4DEHA"
    private const val RESULT_PAGE_ID = "PageId-92H4D589"

    /**
     * A null categoryId sends nothing; otherwise the ID is sent as the only parameter.
     */
    fun trackCategoryClick(categoryId: String?) {
        categoryId?.let {
            YppTracker.trackClickWithParams(ELEMENT_CATEGORY_CLICK, PAGE_ID, mapOf("categoryId" to it))
        }
    }

    fun trackCategoryShow(categoryId: String?) {
        categoryId?.let {
            YppTracker.trackClickWithParams(ELEMENT_CATEGORY_SHOW, PAGE_ID, mapOf("categoryId" to it))
        }
    }

    fun trackSearchEntryClick() {
        YppTracker.trackClick(ELEMENT_SEARCH_CLICK, PAGE_ID)
    }

    fun trackSearchEntryShow() {
        YppTracker.trackClick(ELEMENT_SEARCH_SHOW, PAGE_ID)
    }

    fun trackRoomClick(position: Int, item: HomeSimpleRoomInfo?) {
        // Guard shared by all four room methods: for example, position -1 or a null item returns
        // before any map is built or event sent.
        if (position < 0 || item == null) return
        val map = HashMap<String, String?>()
        // A missing anchor chain becomes an empty string here, while trackRoomClickWithRecTrack
        // and trackRoomBanner put null for anchor_id instead.
        map["anchor_id"] = item.liveRoomInfoVO?.liveRoomAnchorInfoVO?.anchorUid ?: ""
        map["position"] = position.toString()
        map["liveRoomType"] = item.liveRoomInfoVO?.liveRoomType.toString()
        // roomId is null whenever liveRoomInfoVO is null.
        map["roomId"] = item.liveRoomInfoVO?.liveRoomId
        putTagLabels(item, map)
        YppTracker.trackClickWithParams(ELEMENT_SEARCH_ROOM_CLICK, PAGE_ID, map)
    }

    /**
     * Sends the same fields as trackRoomClick plus trackInfo, but under the recommend-room element
     * rather than the search-room element.
     */
    fun trackRoomClickWithRecTrack(position: Int, item: HomeSimpleRoomInfo?) {
        if (position < 0 || item == null) return
        val map = HashMap<String, String?>()
        map["position"] = position.toString()
        map["anchor_id"] = item.liveRoomInfoVO?.liveRoomAnchorInfoVO?.anchorUid
        map["liveRoomType"] = item.liveRoomInfoVO?.liveRoomType.toString()
        map["roomId"] = item.liveRoomInfoVO?.liveRoomId
        map["trackInfo"] = item.recTrackInfo.toString()
        putTagLabels(item, map)
        YppTracker.trackClickWithParams(ELEMENT_RECOMMEND_ROOM_CLICK, PAGE_ID, map)
    }

    /**
     * Result-page exposure carries only the anchor, position and tag fields, with no room type or
     * room ID.
     */
    fun trackRoomExposure(position: Int, item: HomeSimpleRoomInfo?) {
        if (position < 0 || item == null) return
        val map: HashMap<String, String?> = HashMap()
        map["anchor_id"] = item.liveRoomInfoVO?.liveRoomAnchorInfoVO?.anchorUid ?: ""
        map["position"] = position.toString()
        putTagLabels(item, map)
        YppTracker.trackClickWithParams(ELEMENT_RESULT_SHOW, RESULT_PAGE_ID, map)
    }

    /**
     * Same fields as trackRoomExposure, sent under the banner element on the result page.
     */
    fun trackRoomBanner(position: Int, item: HomeSimpleRoomInfo?) {
        if (position < 0 || item == null) return
        val map = HashMap<String, String?>()
        map["position"] = position.toString()
        map["anchor_id"] = item.liveRoomInfoVO?.liveRoomAnchorInfoVO?.anchorUid
        putTagLabels(item, map)
        YppTracker.trackClickWithParams(ELEMENT_RESULT_BANNER, RESULT_PAGE_ID, map)
    }

    // Adds type and name of the first PERSONAL and the first CONTENT tag of the room
    private fun putTagLabels(item: HomeSimpleRoomInfo, map: MutableMap<String, String?>) {
        // firstOrNull keeps the earliest match, so later tags with the same position type are
        // ignored, and null entries fail the check and are skipped. With no match or no tag list,
        // both keys are still written with null values.
        val persona = item.liveRoomInfoVO?.tagInfoList?.firstOrNull { it?.positionType == "PERSONAL" }
        map["personal_labelType"] = persona?.tagType
        map["personal_labelName"] = persona?.tagName
        val content = item.liveRoomInfoVO?.tagInfoList?.firstOrNull { it?.positionType == "CONTENT" }
        map["content_labelType"] = content?.tagType
        map["content_labelName"] = content?.tagName
    }
}
