package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.entity.HMUserInfo
import com.velvatra.hermes.db.entity.HUserInfoEntity

/**
 * Mutates old in place and returns true if any field was copied.
 */
fun applyUserInfoChanges(
    old: HUserInfoEntity,
    new: HMUserInfo
): Boolean {
    AppMethodBeat.i(34737)
    val isChanged = copyChangedUserInfo(old, new)
    AppMethodBeat.o(34737)
    return isChanged
}

private fun copyChangedUserInfo(
    userInfo: HUserInfoEntity,
    newInfo: HMUserInfo
): Boolean {
    var isChanged: Boolean
    // When the dispatcher reports support, its result is returned, and no field check or beat
    // marker runs.
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(userInfo, newInfo), null, true, 9134, 0)
    if (result.isSupported) {
        return result.result as Boolean
    }
    AppMethodBeat.i(34735)
    isChanged = false
    if (!newInfo.nickName.isNullOrEmpty() && userInfo.nickName != newInfo.nickName) {
        userInfo.nickName = newInfo.nickName
        isChanged = true
    }
    // Remark names skip only null, so an empty string overwrites a stored remark. Nickname and
    // avatar skip empty values too.
    if (newInfo.remarkName != null && userInfo.remarkName != newInfo.remarkName) {
        userInfo.remarkName = newInfo.remarkName
        isChanged = true
    }
    if (newInfo.groupRemarkName != null && userInfo.groupRemarkName != newInfo.groupRemarkName) {
        userInfo.groupRemarkName = newInfo.groupRemarkName
        isChanged = true
    }
    if (!newInfo.avatar.isNullOrEmpty() && userInfo.avatar != newInfo.avatar) {
        userInfo.avatar = newInfo.avatar
        isChanged = true
    }
    AppMethodBeat.o(34735)
    return isChanged
}
