/*
 * Turns live-room user actions and exposures into analytics events. Each public method builds a
 * small map of string attributes and passes it to YppTracker, together with a fixed element id and
 * page id. Most attribute values are read at call time from the shared
 * LiveRepository.sharedInstance (anchor uid, room id, category ids, reserved flag, fans-club
 * info), so an event reports whatever that repository holds when the method runs. Almost every
 * method wraps its body in AppMethodBeat.i and AppMethodBeat.o, using one number per method. The
 * object keeps no state of its own; resolveLiveRoomType and resolveScene return values that fill
 * the attribute maps of the PageId-36DBC435 events.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import android.util.ArrayMap
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.live.liveroom.common.LiveRepository
import com.velvatra.tracker.YppTracker

/**
 * A Kotlin object, so there is one process-wide instance and callers need no setup beyond a filled
 * LiveRepository.
 */
object LiveTraceUtil {
    //房间页面打点


    /**
     * 礼物box
     * @param resource String box resource
     */
    fun trackResource(resource: String) {
        // The i call opens and the o call with the same number closes each method; any early
        // return added later should still reach the matching o call so the pair stays balanced.
        AppMethodBeat.i(55155)
        val map = mutableMapOf<String, String>()
        map["resource"] = resource
        // The key spelling (anchor_id here, anchorId or anchorID elsewhere) is part of the
        // reported event, so each method's keys must be kept exactly as written.
        map["anchor_id"] = LiveRepository.sharedInstance.anchorUid
        YppTracker.trackClickWithParams("ElementId-8H94ABH6", "PageId-H89A69BG", map)
        AppMethodBeat.o(55155)
    }

    /**
     * 封面区块曝光
     */
    fun trackAnchor() {
        AppMethodBeat.i(55156)
        // The only attribute is the anchor uid read from the repository at the moment of the call.
        val map = mutableMapOf<String, String>()
        map["anchor_id"] = LiveRepository.sharedInstance.anchorUid
        YppTracker.trackClickWithParams("ElementId-885685G8", "PageId-H89A69BG", map)
        AppMethodBeat.o(55156)
    }

    /**
     * 礼物box切换礼物tab
     * @param giftId String
     */
    fun trackGiftTab(giftId: String?) {
        AppMethodBeat.i(55157)
        val map = mutableMapOf<String, String?>()
        // The map is typed String?, so a null giftId is stored as a null value rather than being
        // dropped or replaced.
        map["giftId"] = giftId
        // The numeric firstCategoryId is stringified and reported under tabType, not under a
        // category key.
        map["tabType"] = LiveRepository.sharedInstance.firstCategoryId.toString()
        YppTracker.trackClickWithParams("ElementId-885685G8", "PageId-H89A69BG", map)
        AppMethodBeat.o(55157)
    }

    //礼物面板礼物曝光
    fun trackGiftAction(giftId: String?, type: String) {
        AppMethodBeat.i(55158)
        val map = mutableMapOf<String, String>()
        // In this event, categoryId below comes from sourceId, not from firstCategoryId.
        map["anchorId"] = LiveRepository.sharedInstance.anchorUid
        map["type"] = type
        map["giftId"] = giftId.orEmpty()
        map["categoryId"] = LiveRepository.sharedInstance.sourceId.toString()
        YppTracker.trackClickWithParams("ElementId-HF7ABE43", "PageId-H89A69BG", map)
        AppMethodBeat.o(55158)
    }

    //礼物tab绑定代理理发送礼物
    fun trackGiftType(giftId: String?, type: String) {
        AppMethodBeat.i(55159)
        val map = mutableMapOf<String, String>()
        // Same inputs as trackGiftAction but without the categoryId attribute, and sent under a
        // different element id.
        map["anchorId"] = LiveRepository.sharedInstance.anchorUid
        map["type"] = type
        map["giftId"] = giftId.orEmpty()
        YppTracker.trackClickWithParams("ElementId-4H2BA5HB", "PageId-H89A69BG", map)
        AppMethodBeat.o(55159)
    }

    fun trackCategoryView() {
        AppMethodBeat.i(55160)
        val map = mutableMapOf<String, String>()
        // Reports the anchor uid with sourceId as the category, both read at call time.
        map["anchorId"] = LiveRepository.sharedInstance.anchorUid
        map["categoryId"] = LiveRepository.sharedInstance.sourceId.toString()
        YppTracker.trackClickWithParams("ElementId-3F85B4A5", "PageId-H89A69BG", map)
        AppMethodBeat.o(55160)
    }

    //跳转官方房间
    fun trackRoomInfo() {
        AppMethodBeat.i(55164)
        val map = mutableMapOf<String, String>()
        // Uses the upper-case ID suffix on all three keys; the room id is the repository's current
        // liveRoomId.
        map["anchorID"] = LiveRepository.sharedInstance.anchorUid
        map["categoryID"] = LiveRepository.sharedInstance.sourceId.toString()
        map["roomID"] = LiveRepository.sharedInstance.liveRoomId
        YppTracker.trackClickWithParams("ElementId-5A9FF942", "PageId-H89A69BG", map)
        AppMethodBeat.o(55164)
    }

    //直播间礼物列表页面分页接口
    fun trackPage(pageNum: Int = 0, tabId: Int) {
        // pageNum has a default but comes before the required tabId, so a call that relies on the
        // default must name tabId, as in trackPage(tabId = 2), which reports pageNum "0" and tabID
        // "2".
        AppMethodBeat.i(55165)
        val map = mutableMapOf<String, String>()
        map["anchorID"] = LiveRepository.sharedInstance.anchorUid
        map["categoryID"] = LiveRepository.sharedInstance.sourceId.toString()
        map["roomID"] = LiveRepository.sharedInstance.liveRoomId
        map["tabID"] = tabId.toString()
        map["pageNum"] = pageNum.toString()
        YppTracker.trackClickWithParams("ElementId-8F63ABFF", "PageId-H89A69BG", map)
        AppMethodBeat.o(55165)
    }


    // 礼物连击埋点
    fun trackCombo(combo: Int) {
        AppMethodBeat.i(55167)
        // Only these six combo counts produce an event: combo 5 is reported as "5", while combo 4
        // or 6 sends nothing, though the AppMethodBeat pair still runs.
        if (listOf(3, 5, 10, 30, 50, 100).contains(combo)) {
            val map = mutableMapOf<String, String>()
            map["combo"] = combo.toString()
            YppTracker.trackClickWithParams("ElementId-A8E49ABB", "PageId-H89A69BG", map)
        }
        AppMethodBeat.o(55167)
    }

    /**
     * 点击按钮的埋点
     * @param buttonName String
     */
    fun trackButton(buttonName: String) {
        AppMethodBeat.i(55168)
        val map = mutableMapOf<String, String>()
        // The button name is sent exactly as given, with no repository data attached.
        map["buttonName"] = buttonName
        YppTracker.trackClickWithParams("ElementId-92H28HBF", "PageId-H89A69BG", map)
        AppMethodBeat.o(55168)
    }
    /** 房间页>*>*游戏转绘情况**/
    /**
     * gameType 游戏标识
     * highLightType 转绘类型
     * */
    fun trackGameHighlight(gameType: Int, highLightType: Int) {
        AppMethodBeat.i(55169)
        val map = mutableMapOf<String, String>()
        // Both game values are integers stringified as they are; no range check is applied.
        map["anchorId"] = LiveRepository.sharedInstance.anchorUid
        map["gameType"] = gameType.toString()
        map["highLightType"] = highLightType.toString()
        YppTracker.trackClickWithParams("ElementId-2C9CDG63", "PageId-H89A69BG", map)
        AppMethodBeat.o(55169)
    }

    fun trackVisit() {
        AppMethodBeat.i(55171)
        // Passes null instead of a map, so the event carries no attributes.
        YppTracker.trackClickWithParams("ElementId-H79786CF", "PageId-H89A69BG", null)
        AppMethodBeat.o(55171)
    }

    //推荐房间曝光
    fun trackRoomView(liveRoomId: String) {
        AppMethodBeat.i(55173)
        val map = mutableMapOf<String, String>()
        // Reported on PageId-37A2788F rather than the room page id that most other events here
        // use.
        map["roomId"] = liveRoomId
        YppTracker.trackClickWithParams("ElementId-AEH75836", "PageId-37A2788F", map)
        AppMethodBeat.o(55173)
    }

    //推荐房间点击
    fun trackRoomClick(roomId: String?) {
        AppMethodBeat.i(55174)
        val map = mutableMapOf<String, String>()
        // A null roomId falls back to the current room's liveRoomId, so the event always has a
        // roomId value, taken from the repository when none is passed.
        map["roomId"] = roomId ?: LiveRepository.sharedInstance.liveRoomId
        YppTracker.trackClickWithParams("ElementId-9BH8G2AF", "PageId-37A2788F", map)
        AppMethodBeat.o(55174)
    }

    //推荐房间点击
    fun trackRoomTap(roomId: String?) {
        AppMethodBeat.i(55175)
        val map = mutableMapOf<String, String>()
        // Same fallback as trackRoomClick, but with a different element id on PageId-H89A69BG.
        map["roomId"] = roomId ?: LiveRepository.sharedInstance.liveRoomId
        YppTracker.trackClickWithParams("ElementId-F438983D", "PageId-H89A69BG", map)
        AppMethodBeat.o(55175)
    }

    //相似分区/推荐房间
    fun trackCategoryRoom() {
        AppMethodBeat.i(55176)
        val map = mutableMapOf<String, String>()
        // The category comes from sourceId and the room from liveRoomId, both read when the method
        // runs.
        map["categoryID"] = LiveRepository.sharedInstance.sourceId.toString()
        map["roomID"] = LiveRepository.sharedInstance.liveRoomId
        YppTracker.trackClickWithParams("ElementId-93G82523", "PageId-H89A69BG", map)
        AppMethodBeat.o(55176)
    }

    /**
     * 开播跳转类型场景
     * @param starFrom Int  开播跳转类型
     */
    fun trackStarFrom(starFrom: Int) {
        AppMethodBeat.i(55177)
        val map = mutableMapOf<String, String>()
        // The same starFrom key and stringified value are shared by trackStarSource and
        // trackStarClick; only the element id tells the three events apart.
        map["starFrom"] = starFrom.toString()
        YppTracker.trackClickWithParams("ElementId-AF2849A5", "PageId-H89A69BG", map)
        AppMethodBeat.o(55177)
    }

    /**
     * 来源
     * @param starFrom Int
     */
    fun trackStarSource(starFrom: Int) {
        AppMethodBeat.i(55178)
        val map = mutableMapOf<String, String>()
        map["starFrom"] = starFrom.toString()
        YppTracker.trackClickWithParams("ElementId-B8H7HAAD", "PageId-H89A69BG", map)
        AppMethodBeat.o(55178)
    }

    /**
     * 开播跳转点击
     * @param starFrom Int 开播跳转类型
     */
    fun trackStarClick(starFrom: Int) {
        AppMethodBeat.i(55179)
        val map = mutableMapOf<String, String>()
        map["starFrom"] = starFrom.toString()
        YppTracker.trackClickWithParams("ElementId-8ED7ACAH", "PageId-H89A69BG", map)
        AppMethodBeat.o(55179)
    }

    //头条转粉
    fun trackType(type: String) {
        AppMethodBeat.i(55180)
        val map = mutableMapOf<String, String>()
        // The type string is passed through unchanged.
        map["type"] = type
        YppTracker.trackClickWithParams("ElementId-FH5B25GH", "PageId-H89A69BG", map)
        AppMethodBeat.o(55180)
    }

    //好友开播提醒，关注主播
    fun trackAnchorType(type: String) {
        AppMethodBeat.i(55181)
        val map = mutableMapOf<String, String>()
        // Pairs the caller's type with the current anchor uid under the snake-case anchor_id key.
        map["anchor_id"] = LiveRepository.sharedInstance.anchorUid
        map["type"] = type
        YppTracker.trackClickWithParams("ElementId-73ECEC9A", "PageId-H89A69BG", map)
        AppMethodBeat.o(55181)
    }

    //接口cancel弹窗场景
    fun trackCloseDialog(content: String, closeButton: String) {
        AppMethodBeat.i(55182)
        val map = mutableMapOf<String, String>()
        // Both values are caller-supplied and sent as they are, with no repository data.
        map["content"] = content
        map["close_button"] = closeButton
        YppTracker.trackClickWithParams("ElementId-GEC3H949", "PageId-H89A69BG", map)
        AppMethodBeat.o(55182)
    }

    //房间内强制显示内容曝光场景
    fun trackContent(content: String) {
        AppMethodBeat.i(55183)
        val map = mutableMapOf<String, String>()
        // Exposure and click of the same content differ only in element id; compare
        // trackContentClick.
        map["content"] = content
        YppTracker.trackClickWithParams("ElementId-2DBFGFD7", "PageId-H89A69BG", map)
        AppMethodBeat.o(55183)
    }

    //房间内强制显示内容点击场景
    fun trackContentClick(content: String) {
        AppMethodBeat.i(55184)
        val map = mutableMapOf<String, String>()
        map["content"] = content
        YppTracker.trackClickWithParams("ElementId-AB5A5273", "PageId-H89A69BG", map)
        AppMethodBeat.o(55184)
    }

    //主播粉丝团状态
    fun trackFansState() {
        AppMethodBeat.i(55185)
        // Reports "1" only when fansClubInfo exists and isFans is true; a null fansClubInfo or a
        // false or null isFans reports "0".
        val fansState = if (LiveRepository.sharedInstance.fansClubInfo?.isFans == true) "1" else "0"
        YppTracker.trackClickWithParams(
            "ElementId-2D6B59HC", "PageId-H89A69BG",
            mapOf("fans_state" to fansState)
        )
        AppMethodBeat.o(55185)
    }

    //用户进房判断状态
    fun trackGameOpen(openResult: Int, gameType: String?, pageOpen: Boolean) {
        AppMethodBeat.i(55186)
        // gameType is nullable and goes into the map as given, while pageOpen true becomes "1" and
        // false becomes "0".
        YppTracker.trackClickWithParams(
            "ElementId-6GF63B5F", "PageId-H89A69BG",
            mapOf(
                "openResult" to openResult.toString(),
                "gameType" to gameType,
                "pageStatus" to if (pageOpen) "1" else "0"
            )
        )
        AppMethodBeat.o(55186)
    }

    //房间内强制显示内容点击场景
    fun trackContentAction(content: String?) {
        AppMethodBeat.i(55187)
        YppTracker.trackClickWithParams(
            "ElementId-D75FED65", "PageId-H89A69BG",
            mapOf("content" to content.orEmpty())
        )
        AppMethodBeat.o(55187)
    }

    //房间内强制显示内容曝光场景
    fun trackContentView(content: String?) {
        AppMethodBeat.i(55188)
        // Same shape as trackContentAction, under a different element id.
        YppTracker.trackClickWithParams(
            "ElementId-C88CG74C", "PageId-H89A69BG",
            mapOf("content" to content.orEmpty())
        )
        AppMethodBeat.o(55188)
    }

    //进房返回码举报弹窗，是否点击拒绝
    fun trackCloseResult(closeResult: Boolean, content: String?) {
        AppMethodBeat.i(55189)
        // closeResult is converted with select into one of the two strings, and content goes
        // through orEmpty as in the other content events.
        YppTracker.trackClickWithParams(
            "ElementId-4FC336CA", "PageId-H89A69BG",
            mapOf(
                "close_button" to select(closeResult, "1", "0"),
                "content" to content.orEmpty()
            )
        )
        AppMethodBeat.o(55189)
    }

    //礼物曝光
    fun trackGiftId(giftId: String?) {
        AppMethodBeat.i(55190)
        // android.util.ArrayMap serves as the MutableMap here; its value type is String?, so a
        // null giftId is stored as null.
        val map: MutableMap<String, String?> = ArrayMap()
        map["gift_id"] = giftId
        YppTracker.trackClickWithParams("ElementId-D7464686", "PageId-H89A69BG", map)
        AppMethodBeat.o(55190)
    }

    // diamondType为0时上报"0"，其余（含null）上报"1"
    fun trackDiamond(diamondType: Int?, anchorId: String?) {
        AppMethodBeat.i(55191)
        val map: MutableMap<String, String?> = ArrayMap()
        map["anchorId"] = anchorId
        // Comparing an Int? with == is null-safe, so a null diamondType gives false here instead
        // of throwing.
        val isMask = diamondType == 0
        map["diamondType"] = select(isMask, "0", "1")
        YppTracker.trackClickWithParams("ElementId-2GE98F64", "PageId-H89A69BG", map)
        AppMethodBeat.o(55191)
    }

    /**
     * 贵族等级
     */
    fun trackNobelLevel(nobelLevel: Int?) {
        AppMethodBeat.i(55192)
        val map: MutableMap<String, String> = ArrayMap()
        // The nullable level goes through intOrZero before being stringified.
        map["nobelLevel"] = nobelLevel.intOrZero().toString()
        YppTracker.trackClickWithParams("ElementId-AGDE88G3", "PageId-H89A69BG", map)
        AppMethodBeat.o(55192)
    }

    //开播按钮点击
    fun trackLiveEntry() {
        AppMethodBeat.i(55193)
        // When the repository is in the reserved state, a different element and page id are
        // reported with no attributes; otherwise the anchor uid is attached.
        if (LiveRepository.sharedInstance.isReserved) {
            YppTracker.trackClickWithParams("ElementId-56FH2467", "PageId-4D5DFHCC", null)
        } else {
            val map: MutableMap<String, String> = ArrayMap()
            map["anchorId"] = LiveRepository.sharedInstance.anchorUid
            YppTracker.trackClickWithParams("ElementId-7GF75779", "PageId-H89A69BG", map)
        }
        AppMethodBeat.o(55193)
    }

    //观众进入房间
    fun trackPageEvent() {
        AppMethodBeat.i(55194)
        YppTracker.trackClickWithParams("ElementId-A5B8AEFE", "PageId-H89A69BG", null)
        AppMethodBeat.o(55194)
    }

    fun trackLiveRoomType() {
        AppMethodBeat.i(55195)
        // The reserved flag picks only the page id; the element id and attributes are the same in
        // both cases.
        val pageId = if (LiveRepository.sharedInstance.isReserved) "PageId-4D5DFHCC" else "PageId-H89A69BG"
        val map: MutableMap<String, String> = ArrayMap()
        map["anchorId"] = LiveRepository.sharedInstance.anchorUid
        // Example: firstCategoryId 77 reports "1", 3 reports "2", and an unlisted value such as 6
        // reports "0".
        map["liveRoomType"] = when (LiveRepository.sharedInstance.firstCategoryId) {
            77 -> "1"
            3 -> "2"
            4 -> "3"
            5 -> "4"
            else -> "0"
        }

        YppTracker.trackClickWithParams("ElementId-F74CBBBB", pageId, map)
        AppMethodBeat.o(55195)
    }

    fun trackExit() {
        AppMethodBeat.i(55196)
        YppTracker.trackClickWithParams("ElementId-E6ABEFA3", "PageId-H89A69BG", null)
        AppMethodBeat.o(55196)
    }

    fun trackClose() {
        AppMethodBeat.i(55197)
        YppTracker.trackClickWithParams("ElementId-5359FFC4", "PageId-H89A69BG", null)
        AppMethodBeat.o(55197)
    }

    fun trackCancel() {
        AppMethodBeat.i(55198)
        YppTracker.trackClickWithParams("ElementId-A3996EDC", "PageId-H89A69BG", null)
        AppMethodBeat.o(55198)
    }

    //开播阅读
    fun trackTap() {
        AppMethodBeat.i(55199)
        // A plain click, with no attribute map.
        YppTracker.trackClick("ElementId-H9B7C962", "PageId-H89A69BG")
        AppMethodBeat.o(55199)
    }

    //观众弹窗切换
    fun trackSwipe() {
        AppMethodBeat.i(55200)
        // Plain click with no attributes, as in trackTap.
        YppTracker.trackClick("ElementId-48FCHHAF", "PageId-H89A69BG")
        AppMethodBeat.o(55200)
    }

    //公聊强制视频开播按钮曝光
    fun trackShow() {
        AppMethodBeat.i(55201)
        YppTracker.trackClick("ElementId-CDF9DFE6", "PageId-H89A69BG")
        AppMethodBeat.o(55201)
    }

    /**
     * @param source String 按钮的触发来源
     * @param content String 按钮上展示的文案（按钮名称）
     */
    fun trackSourceContent(source: String?, content: String?) {
        AppMethodBeat.i(55202)
        val map: MutableMap<String, String> = ArrayMap()
        // Both nullable inputs go through orEmpty so the ArrayMap can keep non-null values.
        map["source"] = source.orEmpty()
        map["content"] = content.orEmpty()
        YppTracker.trackClickWithParams("ElementId-8D2C9F76", "PageId-H89A69BG", map)
        AppMethodBeat.o(55202)
    }

    /*跳转安全服务专区按钮点击*/
    fun trackSourceClick(source: String?, content: String?) {
        AppMethodBeat.i(55203)
        val map: MutableMap<String, String> = ArrayMap()
        // Built exactly as in trackSourceContent; only the element id differs.
        map["source"] = source.orEmpty()
        map["content"] = content.orEmpty()
        YppTracker.trackClickWithParams("ElementId-BHHFBH6D", "PageId-H89A69BG", map)
        AppMethodBeat.o(55203)
    }

    /**
     * 根据当前分类计算上报的直播间类型
     */
    fun resolveLiveRoomType(): String {
        AppMethodBeat.i(55212)
        // This table differs from the one in trackLiveRoomType: here 3 gives "1" and 77 also gives
        // "1", so the two are not interchangeable, and changing one does not affect the other.
        val negativeTwo = when (LiveRepository.sharedInstance.firstCategoryId) {
            3 -> "1"
            4 -> "2"
            5 -> "3"
            77 -> "1"
            else -> "0"
        }
        AppMethodBeat.o(55212)
        return negativeTwo
    }

    fun trackRoomPage() {
        AppMethodBeat.i(55204)
        // Sent on PageId-36DBC435, the page used by the trackRoomType and message-scene events
        // below.
        YppTracker.trackClick("ElementId-DB98C7A7", "PageId-36DBC435")
        AppMethodBeat.o(55204)
    }

    //page1事件：点击输入框按钮
    fun trackRoomTypeA() {
        AppMethodBeat.i(55205)
        // resolveLiveRoomType is evaluated on every call, so the value follows the repository's
        // current firstCategoryId.
        YppTracker.trackClickWithParams(
            "ElementId-38DEAC4F",
            "PageId-36DBC435",
            mapOf("liveRoomType" to resolveLiveRoomType())
        )
        AppMethodBeat.o(55205)
    }

    //page1事件：点击发送按钮
    fun trackRoomTypeB() {
        AppMethodBeat.i(55206)
        YppTracker.trackClickWithParams(
            "ElementId-97FB4C5H",
            "PageId-36DBC435",
            mapOf("liveRoomType" to resolveLiveRoomType())
        )
        AppMethodBeat.o(55206)
    }

    //page1事件：展开消息浮层（曝光）
    fun trackRoomTypeC() {
        AppMethodBeat.i(55207)
        YppTracker.trackClickWithParams(
            "ElementId-DH6ECD3D",
            "PageId-36DBC435",
            mapOf("liveRoomType" to resolveLiveRoomType())
        )
        AppMethodBeat.o(55207)
    }

    //page1事件：一键清空消息
    fun trackRoomTypeD() {
        AppMethodBeat.i(55208)
        YppTracker.trackClickWithParams(
            "ElementId-C6B2724C",
            "PageId-36DBC435",
            mapOf("liveRoomType" to resolveLiveRoomType())
        )
        AppMethodBeat.o(55208)
    }

    //page2事件：进房/打招呼
    fun trackMessageScene(message: AbsCRoomMessage) {
        AppMethodBeat.i(55209)
        // The message must actually be a CRoomMessage, or the cast throws ClassCastException. Then
        // resolveScene reports "1" for a CRoomEnterMessage and "0" for any other CRoomMessage.
        YppTracker.trackClickWithParams(
            "ElementId-36G58F46",
            "PageId-36DBC435",
            mapOf(
                "liveRoomType" to resolveLiveRoomType(),
                "scene" to resolveScene(message as CRoomMessage)
            )
        )
        AppMethodBeat.o(55209)
    }

    //page2事件：进房提示浮层 是/否 按钮曝光
    fun trackResponse(response: String) {
        AppMethodBeat.i(55210)
        // The response string is reported as given, without the liveRoomType attribute.
        YppTracker.trackClickWithParams(
            "ElementId-DGG97BA4",
            "PageId-36DBC435",
            mapOf("response" to response)
        )
        AppMethodBeat.o(55210)
    }

    //page2事件：进房提示浮层 最终结果
    fun trackResult() {
        AppMethodBeat.i(55211)
        // Records the final result as a plain click with no attributes.
        YppTracker.trackClick("ElementId-389D7GDG", "PageId-36DBC435")
        AppMethodBeat.o(55211)
    }

    /**
     * 进房消息为"1"，其余消息为"0"
     */
    fun resolveScene(message: CRoomMessage): String =
        if (message is CRoomEnterMessage) "1" else "0"

    //直播间公聊新增事件上报
    fun trackContentShow(content: String?) {
        AppMethodBeat.i(55213)
        // content may be null and is put into the map as is, unlike trackContentAction, which uses
        // orEmpty.
        YppTracker.trackClickWithParams(
            "ElementId-AHD9H6FH",
            "PageId-H89A69BG",
            mapOf("content" to content)
        )
        AppMethodBeat.o(55213)
    }

    fun trackContentHide(content: String?) {
        // Mirrors trackContentShow under a different element id, with the same nullable content.
        AppMethodBeat.i(55214)
        YppTracker.trackClickWithParams(
            "ElementId-E4B5FE72",
            "PageId-H89A69BG",
            mapOf("content" to content)
        )
        AppMethodBeat.o(55214)
    }

    /**
     * 首页分区按钮点击
     */
    fun trackCategorySelect(categoryId: String?) {
        AppMethodBeat.i(55215)
        // A null categoryId sends no event at all; only non-null ids are reported.
        categoryId?.let {
            YppTracker.trackClickWithParams(
                "ElementId-7AHBCFGF", "PageId-BF2C2BDH",
                mapOf("categoryId" to categoryId)
            )
        }
        AppMethodBeat.o(55215)
    }

    //主播问候回复弹窗：点击（"0" 关闭，"-1" 超时未选，其余为所选回复类型）
    fun traceGreetReplyClick(replyType: String) {
        // replyType is sent unchanged, and this method has no AppMethodBeat bracket.
        YppTracker.trackClickWithParams("ElementId-GreetReplyClick", "PageId-H89A69BG", mapOf("replyType" to replyType))
    }

    //主播问候回复弹窗曝光
    fun traceGreetReplyExposure() {
        // Uses YppTracker.trackEvent rather than trackClickWithParams, with a null attribute map.
        YppTracker.trackEvent("ElementId-GreetReplyExposure", "PageId-H89A69BG", null)
    }
}
