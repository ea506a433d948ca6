/*
 * Reads order-related string fields from the message's JSON data and rewrites the displayed text
 * when the message changes. Each getter looks up one key with getString and returns an empty
 * string when data or the key is missing. Each getter is also marked serialize = false, so
 * fastjson leaves it out when this model is written to JSON. updateMsg is the only mutator, and it
 * changes only patternData and pattern, never data, so the getters return the same values after
 * it.
 */
package com.bx.baseim.model

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField
import com.bx.soraka.trace.core.AppMethodBeat

import java.util.ArrayList

class UIPattern19Model : TypeDataPatternModel<JSONObject, Pattern19Model>() {

    @get:JSONField(serialize = false)
    val price: String
        get() {
            AppMethodBeat.i(31344)
            val price = this.data?.getString("price") ?: ""
            AppMethodBeat.o(31344)
            return price
        }


    @get:JSONField(serialize = false)
    val catId: String
        get() {
            AppMethodBeat.i(31341)
            val catId = this.data?.getString("catId") ?: ""
            AppMethodBeat.o(31341)
            return catId
        }

    @get:JSONField(serialize = false)
    val roundNum: String
        get() {
            AppMethodBeat.i(31346)
            val roundNum = this.data?.getString("roundNum") ?: ""
            AppMethodBeat.o(31346)
            return roundNum
        }

    @get:JSONField(serialize = false)
    val catUnit: String
        get() {
            AppMethodBeat.i(31348)
            val catUnit = this.data?.getString("catUnit") ?: ""
            AppMethodBeat.o(31348)
            return catUnit
        }

    @get:JSONField(serialize = false)
    val orderPreviewDesc: String
        get() {
            AppMethodBeat.i(31339)
            val previewDesc = this.data?.getString("orderPreviewDesc") ?: ""
            AppMethodBeat.o(31339)
            return previewDesc
        }

    @get:JSONField(serialize = false)
    val toUid: String
        get() {
            AppMethodBeat.i(31336)
            val toUid = this.data?.getString("toUid") ?: ""
            AppMethodBeat.o(31336)
            return toUid
        }
    @get:JSONField(serialize = false)
    val biggieUid: String
        get() {
            AppMethodBeat.i(31334)
            val biggieUid = this.data?.getString("biggieUid") ?: ""
            AppMethodBeat.o(31334)
            return biggieUid
        }

    @get:JSONField(serialize = false)
    val referenceOrderId: String
        get() {
            AppMethodBeat.i(31332)
            val referenceOrderId = this.data?.getString("referenceOrderId") ?: ""
            AppMethodBeat.o(31332)
            return referenceOrderId
        }

    //更新消息体
    fun updateMsg(msg: String){
        AppMethodBeat.i(31350)
        // The whole button list is replaced rather than appended to, so exactly one button
        // labelled msg remains afterwards. If patternData is null, the new list is dropped.
        val buttons = ArrayList<Button>()
        buttons.add(Button(msg, 0))
        patternData?.buttons = buttons
        // fromMsg and msg receive the same text. When pattern is null both writes are skipped,
        // while the button change above may still have been applied.
        pattern?.fromMsg = msg
        pattern?.msg = msg
        AppMethodBeat.o(31350)
    }

}
