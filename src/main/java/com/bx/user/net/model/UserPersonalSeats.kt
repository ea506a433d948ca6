/*
 * Models one seat with an empty flag, seat index, avatar and gender, all nullable, as a
 * Serializable data class. Its equals, hashCode and toString each use all four fields inside a
 * numbered AppMethodBeat.i/o pair.
 */
package com.bx.user.net.model

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

data class UserPersonalSeats(
        var empty: Boolean?,
        var seatIndex: String?,
        var avatar: String?,
        var gender: String?,
) : Serializable {


    // 重写 equals 方法
    override fun equals(other: Any?): Boolean {
        AppMethodBeat.i(17716)
        val res = when {
            this === other -> true
            other is UserPersonalSeats -> {
                // empty is a Boolean?, so null, false and true are three distinct states here. A
                // seat with empty = null never equals one with empty = false.
                empty == other.empty
                        && seatIndex == other.seatIndex
                        && avatar == other.avatar
                        && gender == other.gender
            }
            else -> false
        }
        AppMethodBeat.o(17716)
        return res
    }

    // 重写 hashCode 方法
    override fun hashCode(): Int {
        AppMethodBeat.i(17715)
        // empty contributes 0 for null, 1237 for false and 1231 for true. The other three fields
        // are then folded in with a factor of 31.
        var result = empty?.hashCode() ?: 0
        result = 31 * result + (seatIndex?.hashCode() ?: 0)
        result = 31 * result + (avatar?.hashCode() ?: 0)
        result = 31 * result + (gender?.hashCode() ?: 0)
        AppMethodBeat.o(17715)
        return result
    }

    override fun toString(): String {
        AppMethodBeat.i(17714)
        val string =
            "UserPersonalSeats(empty=$empty, seatIndex=$seatIndex, avatar=$avatar, gender=$gender)"
        AppMethodBeat.o(17714)
        return string
    }
}
