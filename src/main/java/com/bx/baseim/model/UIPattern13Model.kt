/*
 * Exposes read-only views of the message's JSON data and of patternData's content, which are used
 * to classify the message and to get its text. Each getter wraps its body in AppMethodBeat.i and
 * AppMethodBeat.o with the same number. Each getter returns an empty string or false, not null,
 * when data, patternData or the key is absent.
 */
package com.bx.baseim.model

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField
import com.bx.soraka.trace.core.AppMethodBeat

class UIPattern13Model : TypeDataPatternModel<JSONObject, Pattern13Model>() {

    private val KEY_BURIED_CODE = "buriedCode"

    private val KEY_MSG_TAG = "msgTag"

    private val VALUE_JOIN_GROUP = "joinGroup"

    //群公告
    private val VALUE_GROUP_ANNOUNCE = "groupAnnounce"

    val buriedCode: String
        get() {
            AppMethodBeat.i(31320)
            val code = this.data?.getString(KEY_BURIED_CODE) ?: ""
            AppMethodBeat.o(31320)
            return code
        }

    @get:JSONField(serialize = false)
    val richText: String
        get() {
            AppMethodBeat.i(31317)
            val result = patternData?.content
                    ?: ""
            AppMethodBeat.o(31317)
            return result
        }

    val isGroupAnnounce: Boolean
        get() {
            AppMethodBeat.i(31323)
            // Kotlin's == on strings is null-safe, so a missing data or msgTag gives false instead
            // of throwing. isJoinGroup and isRollBackMsg rely on the same rule.
            val result = VALUE_GROUP_ANNOUNCE == this.data?.getString(KEY_MSG_TAG)
            AppMethodBeat.o(31323)
            return result
        }

    /**
     * 是否申请入群消息
     */
    val isJoinGroup: Boolean
        get() {
            AppMethodBeat.i(31321)
            val result = VALUE_JOIN_GROUP == this.data?.getString(KEY_MSG_TAG)
            AppMethodBeat.o(31321)
            return result
        }

    /**
     * 是否是撤回消息
     */
    val isRollBackMsg: Boolean
        get() {
            AppMethodBeat.i(31326)
            val type = this.data
                    ?.getString("type")
            val result = "523" == type
            AppMethodBeat.o(31326)
            return result
        }
}
