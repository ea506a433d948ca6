/*
 * Models the room message with type code 11530, which carries the noble and audience counts and a
 * short list of top audience members. parseData fills these fields, and getOnlineTopAvatar derives
 * an avatar list from topList on demand.
 */
package com.ixrovio.baselive.im.msg

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.ixrovio.baselive.extension.orEmpty
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.JsonUtil

/**
 * @desc 更新观众席加一应数据
 * */
class UpdateTopAudienceMessage : AbsCRoomMessage(11530) {

    // 贵族人数
    var nobleCount: Int? = 0
    // 观众人数
    var audienceCount: Int? = 0
    // 前几个观众信息列表
    var topList: List<SimpleAudienceInfo>? = null
    /**
     * The same mutable list is rebuilt and returned on each call, so a list returned earlier
     * changes when the method runs again.
     */
    var onlineTopMembersAvatar = arrayListOf<String>()

    override fun parseData(data: JSONObject) {
        PatchDispatcher.dispatch(arrayOf(data), this, false, 8473, 1).apply {
            if (isSupported) return
        }
        AppMethodBeat.i(19365)
        super.parseData(data)
        // runCatching swallows any failure, and values assigned before it stay. For example,
        // malformed topList JSON still leaves both counts updated and topList at its old value.
        runCatching {
            nobleCount = data.getIntValue("nobleCount")
            audienceCount = data.getIntValue("audienceCount")
            data.getString("topList")?.let {
                // The TypeToken keeps the full generic List<SimpleAudienceInfo> type for
                // deserialisation.
                val audienceType = object : TypeToken<List<SimpleAudienceInfo>>() {}.type
                topList = JsonUtil.fromJson(it, audienceType)
            }
        }
        AppMethodBeat.o(19365)
    }

    /**
     * @desc 获取前几位观众的头像列表
     */
    fun getOnlineTopAvatar(): List<String> {
        PatchDispatcher.dispatch(arrayOf(), this, false, 8473, 2).apply {
            if (isSupported) return result as List<String>
        }
        AppMethodBeat.i(19368)
        // The list is cleared first so that repeated calls do not append duplicates.
        onlineTopMembersAvatar.clear()
        topList?.let {
            // Each topList entry yields exactly one avatar string, so positions line up with
            // topList.
            onlineTopMembersAvatar.addAll(it.map { item -> item?.avatar.orEmpty() })
        }
        AppMethodBeat.o(19368)

        return onlineTopMembersAvatar
    }

    override fun needFilter(): Boolean {
        return true
    }
}
