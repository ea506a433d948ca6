/*
 * Gives typed access to order fields in the message's JSON data and lets a caller change the state
 * of its action button. The field keys are public constants in the companion object, so other code
 * can use the same names. Each getter reads one key with getString, returns an empty string when
 * data or the key is absent, and is hidden from fastjson serialization. updateMsgData writes only
 * to patternData and never touches data.
 */
package com.bx.baseim.model

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField
import com.bx.soraka.trace.core.AppMethodBeat

class UIPattern20Model : TypeDataPatternModel<JSONObject, Pattern20Model>() {


    companion object {
        const val KEY_TO_UID = "toUid"
        const val KEY_PRICE = "price"
        const val KEY_CAT_ID = "catId"
        const val KEY_PLAY_ID = "playId"
        const val KEY_UNIT = "unit"
        const val KEY_CAT_NAME = "catName"
    }

    @get:JSONField(serialize = false)
    val toUid: String
        get() {
            AppMethodBeat.i(31367)
            val toUid = this.data?.getString(KEY_TO_UID) ?: ""
            AppMethodBeat.o(31367)
            return toUid
        }

    @get:JSONField(serialize = false)
    val price: String
        get() {
            AppMethodBeat.i(31369)
            val price = this.data?.getString(KEY_PRICE) ?: ""
            AppMethodBeat.o(31369)
            return price
        }

    @get:JSONField(serialize = false)
    val catId: String
        get() {
            AppMethodBeat.i(31364)
            val catId = this.data?.getString(KEY_CAT_ID) ?: ""
            AppMethodBeat.o(31364)
            return catId
        }

    @get:JSONField(serialize = false)
    val playId: String
        get() {
            AppMethodBeat.i(31362)
            val playId = this.data?.getString(KEY_PLAY_ID) ?: ""
            AppMethodBeat.o(31362)
            return playId
        }

    @get:JSONField(serialize = false)
    val unit: String
        get() {
            AppMethodBeat.i(31374)
            val unit = this.data?.getString(KEY_UNIT) ?: ""
            AppMethodBeat.o(31374)
            return unit
        }

    @get:JSONField(serialize = false)
    val catName: String
        get() {
            AppMethodBeat.i(31371)
            val catName = this.data?.getString(KEY_CAT_NAME) ?: ""
            AppMethodBeat.o(31371)
            return catName
        }

    fun updateMsgData(btnName: String?, enable: Boolean) {
        AppMethodBeat.i(31359)
        // disabled is always overwritten with the inverse of enable, even when the name is left
        // alone. For example, updateMsgData(null, false) disables the button and keeps its old
        // label.
        this.patternData?.disabled = !enable
        // A null or empty name keeps the current btnName; only a non-empty value replaces it.
        if (!btnName.isNullOrEmpty()) {
            this.patternData?.btnName = btnName
        }
        AppMethodBeat.o(31359)
    }
}
