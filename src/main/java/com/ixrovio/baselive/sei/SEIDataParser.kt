/*
 * Turns a JSON object of SEI fields into typed SEIData records and passes each one to a
 * caller-supplied dispatcher, along with a text description of the raw value. Each known key holds
 * a nested JSON string. That string is compared with the last string seen for the same key, and it
 * is parsed and dispatched only when it has changed. So the parser is stateful: one instance
 * should follow one stream, and a single call can dispatch several records in a fixed key order.
 * Shark payloads go through the static parseShark. Both the top-level "shark" key and the
 * anchor-link game info use it.
 */
package com.ixrovio.baselive.sei

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ixrovio.baselive.data.entity.LinkGameType
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.sei.SEIData.LinkStateData
import com.ixrovio.baselive.sei.SEIData.ScreenPush
import com.ixrovio.baselive.sei.SEIData.SharkData
import com.ixrovio.baselive.sei.SEIData.SharkData.SharkTurn

class SEIDataParser {

    /**
     * These hold the last raw string handled for each key. They start as null, so the first
     * non-null value of every key is always dispatched. Any textual difference, even reordered
     * JSON fields, counts as a change.
     */
    private var lastLink: String? = null
    private var lastAnchorLink: String? = null
    private var lastBarrierPkInfo: String? = null
    private var lastShark: String? = null
    private var lastFlappyBoke: String? = null
    private var lastAdventure: String? = null
    private var lastVoiceLink: String? = null
    private var lastCameMg: String? = null

    //<editor-fold defaultstate="collapsed" desc="功能方法">

    /**
     * 说明：将json转换为bean，同时调用分发数据
     * Params:data-seidata集合；dispatcher-数据转换为bean后的分发类，方便在业务层进行处理
     */
    fun parseAndDispatch(millis: Int, data: JSONObject, dispatcher: (SEIData, desc: String) -> Unit) {
        // An absent key gives null and is skipped. The stored value is kept, so a key that
        // disappears and later returns with the same text is not dispatched again.
        data.getString("link")?.let { link ->
            if (lastLink != link) {
                // The string is recorded before it is parsed. If parsing throws, the exception
                // leaves parseAndDispatch, keys later in this method are not reached, and the same
                // string is treated as already seen on later calls.
                lastLink = link
                val json = JSON.parseObject(link)
                dispatcher(
                    LinkStateData(
                        json.getIntValue("state"),
                        json.getString("ts"),
                        json.getIntValue("newFaceLink")
                    ), "linkData ==> $link"
                )
            }
        }
        //嘉宾连麦
        data.getString("anchorLink")?.let { alink ->
            if (lastAnchorLink != alink) {
                lastAnchorLink = alink
                val json = JSON.parseObject(alink)
                // The record is built first, and a game-specific info object is attached
                // afterwards when gameCode is non-zero. getIntValue yields 0 for a missing
                // "gameCode", which leaves info unset.
                SEIData.AnchorLinkData(
                    json.getString("faceId"), json.getBoolean("isOnlyAudio"),
                    json.getString("gameId"), json.getIntValue("gameCode")
                ).apply {
                    if (gameCode.intOrZero() != 0) {
                        // The code is mapped through LinkGameType.getLinkTypeByCode and compared
                        // against the linkType of four entries. A type that matches none of them
                        // leaves info unset, but the record is still dispatched.
                        when (LinkGameType.getLinkTypeByCode(gameCode.intOrZero())) {
                            LinkGameType.PK.linkType -> {
                                // The "info" field is itself a JSON string, so it is parsed a
                                // second time to fill the typed info object.
                                JSON.parseObject(json.getString("info")).also {
                                    info = (
                                        SEIData.PKLinkData(
                                            it.getIntValue("state"),
                                            it.getLongValue("startTime"),
                                            it.getIntValue("duration"),
                                            it.getString("winnerUid")
                                        )
                                    )
                                }
                            }
                            LinkGameType.BARRIER_PK.linkType -> {
                                JSON.parseObject(json.getString("info")).also {
                                    info = (
                                        SEIData.BarrierInfoSEIData(
                                            it.getIntValue("barrierStatus"),
                                            it.getIntValue("gameIndex")
                                        )
                                    )
                                }
                            }
                            LinkGameType.SHARK.linkType -> {
                                // This reuses the same parsing as the top-level "shark" key, so
                                // both paths produce identical SharkData.
                                parseShark(json.getString("info")).also {
                                    info = it
                                }
                            }
                            LinkGameType.FLAG_PK.linkType -> {
                                JSON.parseObject(json.getString("info")).also {
                                    info = (
                                        SEIData.FlagPKLinkData(
                                            it.getIntValue("state"),
                                            it.getIntValue("stage"),
                                            it.getLongValue("startTime"),
                                            it.getIntValue("duration"),
                                            it.getString("winnerUid")
                                        )
                                    )
                                }
                            }
                        }
                    }
                    // The dispatch happens after the when block whether or not info was set, so
                    // receivers must handle a null or absent info.
                    dispatcher(this, "anchorLinkData ==> $alink")
                }
            }
        }
        // 天启pk挑战赛
        data.getString("barrierInfo")?.let { baPk ->
            if (lastBarrierPkInfo != baPk) {
                lastBarrierPkInfo = baPk
                val json = JSON.parseObject(baPk)
                dispatcher(
                    SEIData.BarrierInfoSEIData(
                        json.getIntValue("barrierStatus"),
                        json.getIntValue("gameIndex")
                    ), "barrierInfo ==> $baPk"
                )
            }
        }
        // PK
        data.getString("pkInfo")?.let { pk ->  //使用barrierInfo的lastBarrierPkInfo
            if (lastBarrierPkInfo != pk) {
                // Because barrierInfo and pkInfo share one memory, present values that differ
                // overwrite each other on every call. For example, with barrierInfo "A" and pkInfo
                // "B", the value held alternates between "A" and "B", so both are dispatched on
                // each call even when unchanged. Equal strings under both keys dispatch only the
                // barrier record.
                lastBarrierPkInfo = pk
                val json = JSON.parseObject(pk)
                dispatcher(
                    SEIData.PKLinkData(
                        json.getIntValue("state"),
                        json.getLongValue("startTime"),
                        json.getIntValue("duration"),
                        json.getString("winnerUid")
                    ), "pklink ==> $pk"
                )
            }
        }
        //人声连麦
        data.getString("voicelink")?.let { vpk ->
            if (lastVoiceLink != vpk) {
                lastVoiceLink = vpk
                val json = JSON.parseObject(vpk)
                // "speakingUids" is a nested JSON array string, read as a list of strings. The
                // timestamp defaults to 0 when missing.
                dispatcher(
                    SEIData.VoiceData(
                        JSONObject.parseArray(json.getString("speakingUids"), String::class.java),
                        json.getLongValue("ts")
                    ), "voicelink ==> $vpk"
                )
            }
        }
        //开黑
        data.getString("adventure")?.let { adv ->
            if (lastAdventure != adv) {
                lastAdventure = adv
                val json = JSON.parseObject(adv)
                dispatcher(
                    SEIData.AdventureData(
                        json.getIntValue("state"),
                        json.getIntValue("point"),
                        json.getIntValue("forwardIndex")
                    ), "adventure ==> $adv"
                )
            }
        }
        //扑飞鸟
        data.getString("flappyboke")?.let { fb ->
            if (lastFlappyBoke != fb) {
                lastFlappyBoke = fb
                val json = JSON.parseObject(fb)
                // This is the only record that receives the caller's millis argument. It is passed
                // through unchanged alongside the parsed fields.
                dispatcher(
                    SEIData.FlappyBokeData(
                        json.getIntValue("state"),
                        json.getIntValue("supportCount"),
                        json.getLongValue("helpStartTime"),
                        json.getString("game"),
                        json.getString("gameId"),
                        json.getString("difficulty"),
                        json.getIntValue("clip"),
                        json.getIntValue("w"),
                        json.getIntValue("h"),
                        json.getIntValue("isPC"),
                        millis, json.getString("feeType")
                    ), "flappyboke ==> $fb"
                )
            }
        }
        //鲨鱼快跑
        data.getString("shark")?.let { shark ->
            if (lastShark != shark) {
                lastShark = shark
                // Unlike the other keys, no JSONObject is parsed here. The raw string goes
                // straight to parseShark, which does its own parsing.
                dispatcher(parseShark(shark), "shark ==> $shark")
            }
        }
        // The "cameMg" key produces a ScreenPush holding only a state and an anchor number.
        data.getString("cameMg")?.let { screenPush ->
            if (lastCameMg != screenPush) {
                lastCameMg = screenPush
                val json = JSON.parseObject(screenPush)
                dispatcher(
                    ScreenPush(json.getIntValue("state"), json.getString("anchNo")),
                    "cameMg ==> $screenPush"
                )
            }
        }
    }

    // </editor-fold>

    companion object {
        /**
         * parseShark is static, so it works without parser state and never deduplicates. "teeth"
         * is parsed as an integer list from its own JSON string. Missing boolean fields read as
         * false. A missing "currentTurn" gives a null SharkTurn, while a present one is parsed as
         * a further nested object.
         */
        fun parseShark(shark: String): SharkData {
            return JSON.parseObject(shark).let {
                SharkData(
                    it.getIntValue("state"),
                    it.getString("anchNo"),
                    JSONObject.parseArray(
                        it.getString("teeth"),
                        Int::class.java
                    ),
                    it.getBooleanValue("gameResult"),
                    it.getBooleanValue("hasRedpacket"),
                    it.getString("currentTurn")?.let { it1 ->
                        JSON.parseObject(it1)?.let { sharkTurn ->
                            SharkTurn(
                                sharkTurn.getString("uid"),
                                sharkTurn.getIntValue("state"),
                                sharkTurn.getIntValue("toothNo")
                            )
                        }
                    }
                )
            }
        }
    }
}
