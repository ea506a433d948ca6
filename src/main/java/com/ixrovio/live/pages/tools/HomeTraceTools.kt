/*
 * Builds analytics parameter maps for live rooms on a home list and sends them through YppTracker
 * under the elementId and pageId given at construction. trackRoomClick and trackRoomShow read the
 * same HomeSimpleRoomInfo fields into a fresh HashMap. Both then call addTagLabels to append the
 * personal and content tag fields before sending. The instance holds only its constructor values,
 * so one instance can serve many items.
 */
package com.ixrovio.live.pages.tools

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker

/**
 * 涉及ui的 数据统计
 */
public class HomeTraceTools(
        private val pageId: String,
        private val elementId: String,
        private val pageName: String,
        private val coverABTest: String?) {
    init {
        AppMethodBeat.i(59310);
        AppMethodBeat.o(59310);
    }

    /**
     * Constructor for callers without a cover experiment: coverABTest is null, so click events
     * carry an "abtest" key with a null value.
     */
    constructor(pageId: String, elementId: String, pageName: String) : this(pageId, elementId, pageName, null) {
        AppMethodBeat.i(59312);
        AppMethodBeat.o(59312);
    }

    /**
     * 统计用户点击房间事件
     * @param position Int
     * @param item Any?
     */
    fun trackRoomClick(position: Int, item: Any?) {
        // When the dispatcher reports the call as supported, the method returns at once and no
        // event is sent.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(position, item), this, false, 6248, 0).isSupported) {
            return
        }
        AppMethodBeat.i(59307);
        // If item is not a HomeSimpleRoomInfo, the let block is skipped and the event is still
        // sent with an empty map.
        val params = hashMapOf<String, String?>()
        (item as? HomeSimpleRoomInfo)?.let { info ->
            params.put("trackInfo", info.recTrackInfo)
            params.put("abtest", coverABTest)
            val roomInfo = info.liveRoomInfoVO
            // let is reached without a safe call, so it runs even when roomInfo or the anchor
            // object is null, and the key is then stored with a null value. The tag, cover and
            // category keys below work the same way.
            roomInfo?.liveRoomAnchorInfoVO.let { anchorVO -> params.put("anchor_id", anchorVO?.anchorUid) }
            roomInfo?.liveRoomTagInfoVO.let { labelVO ->
                params["labelType"] = labelVO?.tagType
                params["tagName"] = labelVO?.tagName
            }
            // If roomInfo or liveRoomType is null the chain yields null, and toString on null
            // gives the text "null", so this key never holds a null value. cover_type below
            // behaves the same.
            params["liveRoomType"] = roomInfo?.liveRoomType?.plus(1).toString()
            params["roomId"] = roomInfo?.liveRoomId
            params["liveId"] = roomInfo?.liveId
            roomInfo?.liveRoomCoverInfoVO.let { coverVO -> params.put("cover_type", coverVO?.coverImageType.toString()) }
            roomInfo?.liveRoomCategoryInfoVO.let { categoryVO ->
                params["topCategory_id"] = categoryVO?.topCategoryId
                params["categoryId"] = categoryVO?.thirdCategoryId
            }
            params["pageName"] = pageName
            // Rooms flagged isZeroPosition report "-1"; otherwise the list position is sent as
            // text, e.g. 3 becomes "3".
            params.put("position", if (roomInfo?.isZeroPosition == true) "-1" else position.toString())
            params.put("module_id", info.moduleId)
            addTagLabels(info, params)
        }
        YppTracker.trackEvent(elementId, pageId, params)
        AppMethodBeat.o(59307);
    }

    /**
     * 统计直播间曝光
     * @param itemPosition Int
     * @param count Int
     * @param info HomeSimpleRoomInfo?
     */
    fun trackRoomShow(itemPosition: Int, count: Int, info: HomeSimpleRoomInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(itemPosition, count, info), this, false, 6248, 1).isSupported) {
            return
        }
        AppMethodBeat.i(59308);
        // Unlike a click, a missing room sends nothing; o is called here so the i above stays
        // paired on this exit.
        if (info == null) {
            AppMethodBeat.o(59308);
            return
        }
        val params = hashMapOf<String, String?>()
        val roomInfo = info.liveRoomInfoVO
        params.put("position", if (roomInfo?.isZeroPosition == true) "-1" else itemPosition.toString())
        roomInfo?.liveRoomAnchorInfoVO.let { params.put("anchor_id", it?.anchorUid) }
        // The key is spelled "trackinfo" here but "trackInfo" in click events, and show events
        // carry no abtest key.
        params.put("trackinfo", info.recTrackInfo)
        roomInfo?.liveRoomTagInfoVO.let {
            params["tagName"] = it?.tagName
            params["labelType"] = it?.tagType
        }
        params["liveRoomType"] = roomInfo?.liveRoomType?.plus(1).toString()
        params["roomId"] = roomInfo?.liveRoomId
        params["liveId"] = roomInfo?.liveId
        roomInfo?.liveRoomCoverInfoVO.let { params.put("cover_type", it?.coverImageType.toString()) }
        roomInfo?.liveRoomCategoryInfoVO.let {
            params["topCategory_id"] = it?.topCategoryId
            params["categoryId"] = it?.thirdCategoryId
        }
        params["pageName"] = pageName
        params.put("module_id", info.moduleId)
        addTagLabels(info, params)
        YppTracker.trackEvent(elementId, pageId, params)
        AppMethodBeat.o(59308);
    }

    /**
     * Takes the first tagInfoList entry whose positionType is "PERSONAL" and the first whose
     * positionType is "CONTENT", and writes each one's type and name into params. A missing list
     * or match leaves those four keys present with null values.
     */
    private fun addTagLabels(itemInfo: HomeSimpleRoomInfo, params: MutableMap<String, String?>) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(itemInfo, params), this, false, 6248, 2).isSupported) {
            return
        }
        AppMethodBeat.i(59309);
        val userLabel = itemInfo.liveRoomInfoVO?.tagInfoList?.firstOrNull { labelVO ->
            labelVO.positionType == "PERSONAL"
        }
        params["personal_labelType"] = userLabel?.tagType
        params["personal_labelName"] = userLabel?.tagName

        val liveLabel = itemInfo.liveRoomInfoVO?.tagInfoList?.firstOrNull { labelVO ->
            labelVO.positionType == "CONTENT"
        }
        params["content_labelType"] = liveLabel?.tagType
        params["content_labelName"] = liveLabel?.tagName
        AppMethodBeat.o(59309);
    }
}
