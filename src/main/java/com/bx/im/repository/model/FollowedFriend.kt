/*
 * Serializable friend record carrying selection and group flags; only uid and accid decide
 * equality and hashing.
 */
package com.bx.im.repository.model

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

data class FollowedFriend(
    var uid: String?,

    /** 头像 */
    var avatar: String?,

    /** 昵称 */
    var nickname: String?,

    var accid: String?,

    var isSelected: Boolean = false,

    /** 展示用的号码 */
    var showNo: String?,

    /** 主页 scheme */
    var schema: String?,

    /** 用于显示的名字 */
    var showName: String?,

    /** 关注时的备注，可空 */
    var alias: String?,

    /** 是否在外部传入的群里 */
    var inGroup: Boolean = false,

    var groupId: String?
) : Serializable {
    // 只按 uid 和 accid 判断是否为同一好友
    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(49030)
        // Each early return calls AppMethodBeat.o via also, so it pairs with the i call above.
        if (this === other) return true.also { AppMethodBeat.o(49030) }
        if (other !is FollowedFriend) return false.also { AppMethodBeat.o(49030) }
        // Records that differ only in isSelected or inGroup compare equal; null uids on both sides
        // also match.
        val result = uid == other.uid && accid == other.accid
        AppMethodBeat.o(49030)
        return result
    }

    override fun hashCode(): Int {
        AppMethodBeat.i(49031)
        // A null uid or accid hashes to 0, so equal records keep equal hashes.
        val hash = (uid.hashCode()) * 31 + accid.hashCode()
        AppMethodBeat.o(49031)
        return hash
    }
}
