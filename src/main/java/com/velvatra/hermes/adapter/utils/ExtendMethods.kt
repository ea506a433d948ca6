/*
 * Extension helpers that give the hermes persistence entities list lookups, a check on who sent a
 * message, and session updates from server data. Each helper calls AppMethodBeat.i on entry and
 * the matching AppMethodBeat.o before every return. No helper changes the list or array it is
 * called on. updateSession is the only one that mutates its receiver.
 */
package com.velvatra.hermes.adapter.utils

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.adapter.auth.UserManager
import com.velvatra.hermes.adapter.entity.HMUserInfo
import com.velvatra.hermes.sdk.net.entity.SessionBaseInfo
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.db.entity.HSessionEntity
import com.velvatra.hermes.db.entity.HUserInfoEntity
import com.velvatra.imservice.IMUserInfo

/**
 * 扩展方法,赋予hermes持久层实体功能
 */

fun List<HMessageEntity>.removeMessageById(msgId: String?): List<HMessageEntity> {
    AppMethodBeat.i(38073)
    if (msgId.isNullOrEmpty()) {
        AppMethodBeat.o(38073)
        return this
    }
    // Only the first message whose clientMsgId matches is dropped, so ids [a, b, a] with msgId a
    // give [b, a]. The same list instance comes back when msgId is null or empty, or when nothing
    // matches. A changed result is always a new copy.
    val index = indexOfFirst { TextUtils.equals(it.clientMsgId, msgId) }
    if (index >= 0) {
        val newList = this.toMutableList()
        newList.removeAt(index)
        AppMethodBeat.o(38073)
        return newList
    }
    AppMethodBeat.o(38073)
    return this
}

/**
 * 消息是否是自己发的
 */
val HMessageEntity.isSelfMsg: Boolean
    get() {
        AppMethodBeat.i(38074)

        // An empty or null fromAccId gives false even when the current account id is also empty,
        // so such a message never counts as sent by this user.
        val isSelf = !this.fromAccId.isNullOrEmpty() && this.fromAccId == UserManager.getAccountId()
        AppMethodBeat.o(38074)
        return isSelf
    }


/**
 * Mutates this entity in place and returns the same instance for chaining. The noDisturb and top
 * ints become true only when they equal 1, so 2 gives false.
 */
fun HSessionEntity.updateSession(info: SessionBaseInfo): HSessionEntity {
    AppMethodBeat.i(38076)
    this.imSessionInfo.avatar = info.avatar
    this.imSessionInfo.name = info.nickname
    this.isNoDisturb = info.noDisturb == 1
    this.isTop = info.top == 1
    this.setType = info.setType
    this.parentSetType = info.parentType
    AppMethodBeat.o(38076)
    return this
}


/**
 * 仅支持 HMUserInfo 数组,其他类型返回 null
 */
fun Array<IMUserInfo>.getUserIds(): Array<String?>? {
    AppMethodBeat.i(38078)
    // isArrayOf checks the array's runtime component type, not each element, so an array declared
    // as IMUserInfo gives null even if every item is an HMUserInfo. When the check passes, ids
    // keep the input order and length.
    if (this.isArrayOf<HMUserInfo>()) {
        val ids = arrayOfNulls<String?>(size)
        for (i in indices) {
            val userInfo = (get(i) as HMUserInfo).userInfoEntity
            ids[i] = userInfo.id
        }
        AppMethodBeat.o(38078)
        return ids
    }
    AppMethodBeat.o(38078)
    return null
}

/**
 * Scans in order and returns the first entity with an equal id. An empty list or no match gives
 * null.
 */
fun List<HUserInfoEntity>.findUserInfoById(userId: String): HUserInfoEntity? {
    AppMethodBeat.i(38079)
    for (userInfo in this) {
        if (userInfo.id == userId) {
            AppMethodBeat.o(38079)
            return userInfo
        }
    }
    AppMethodBeat.o(38079)
    return null
}
