/*
 * Groups a user's uid, skill list, biggieId and title into a Serializable value. Its equals,
 * hashCode and toString cover all four fields, each wrapped in an AppMethodBeat.i/o pair.
 */
package com.bx.user.net.model

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

data class UserSkillInfo(
    var uid: String?,   // 用户 uid
    var skills: List<UserSkillInfoItem>?,  // 技能列表
    var biggieId: String?,  // 大神 id
    var title: String?  // 标题
) : Serializable {

    // 重写 equals 方法
    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(17903)
        val res = when {
            this === other -> true
            other is UserSkillInfo -> {
                // skills uses List equality: the lists must have the same size and pairwise-equal
                // elements in the same order. A reordered list therefore makes two objects
                // unequal, and a null list equals only another null list.
                uid == other.uid
                        && skills == other.skills
                        && biggieId == other.biggieId
                        && title == other.title
            }
            else -> false
        }
        AppMethodBeat.o(17903)
        return res
    }

    // 重写 hashCode 方法
    override fun hashCode(): Int {
        AppMethodBeat.i(17901)
        var result = uid?.hashCode() ?: 0
        // The list hash depends on every element and on their order. Adding, removing or
        // reordering skills after this object is stored in a hash set changes its hash.
        result = 31 * result + (skills?.hashCode() ?: 0)
        result = 31 * result + (biggieId?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        AppMethodBeat.o(17901)
        return result
    }

    override fun toString(): String {
        AppMethodBeat.i(17899)
        val string =
            "UserSkillInfo(uid=$uid, skills=$skills, biggieId=$biggieId, title=$title)"
        AppMethodBeat.o(17899)
        return string
    }
}
